/*
 * Decides whether the running device counts as a phone using five separate heuristics: the
 * screen's physical diagonal, its configured size class, the UI mode, the telephony radio and the
 * battery state. Each check logs the value it measured through LeanbackLogger. Each one also
 * catches any Throwable and then returns false, so an error in any single check makes
 * isPhoneDevice report the device as non-phone.
 */
package androidx.leanback.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DeviceTypeDefaultImpl implements IDeviceType {
    /**
     * Reports non-phone only when the sticky battery broadcast says the battery is full and the
     * plug type is AC. If the broadcast is missing, both extras default to -1, so the result is
     * phone.
     */
    private static boolean checkBatteryIsPhone(Context cxt) {
        try {
            boolean isCharging = false;
            boolean isAcCharging = false;

            // Passing a null receiver registers nothing and returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null if none has been sent.
            Intent batteryStatus = cxt.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Are we charging / charged?
            int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
            isCharging = status == BatteryManager.BATTERY_STATUS_FULL;
            // How are we charging?
            int chargePlug = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : -1;
            isAcCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            LeanbackLogger.i("checkBatteryIsPhone isCharging:" + isCharging + ",isAcCharging:" + isAcCharging);

            boolean isPhone = !(isCharging && isAcCharging);
            return isPhone;
        } catch (Throwable t) {
            LeanbackLogger.i("checkBatteryIsPhone exp:" + Log.getStackTraceString(t));
        }

        return false;
    }

    private static boolean checkScreenIsPhone(Context cxt) {
        try {
            WindowManager windowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            // Width and height in inches are pixels divided by dots per inch on each axis, and the
            // diagonal follows from Pythagoras. xdpi is a float, so the division is not truncated.
            // Example: 1080x2340 pixels at 400 dpi gives 2.7 and 5.85 inches, and sqrt(7.29 +
            // 34.22) is about 6.44, which is under 6.5 and counts as a phone.
            double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
            double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
            double screenInches = Math.sqrt(x + y);
            LeanbackLogger.i("checkScreenIsPhone screenInches:" + screenInches);

            boolean isPhone = screenInches < 6.5;
            return isPhone;
        } catch (Throwable t) {
            LeanbackLogger.i("checkScreenIsPhone exp:" + Log.getStackTraceString(t));
        }

        return false;
    }

    private static boolean checkScreenLayoutIsPhone(Context cxt) {
        try {
            // The mask keeps only the size class. Small, normal and large pass and xlarge fails,
            // while an undefined size (0) also passes because it is below LARGE.
            int screenLayoutMode = cxt.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            LeanbackLogger.i("checkScreenLayoutIsPhone screenLayoutMode:" + screenLayoutMode);

            boolean isPhone = screenLayoutMode <= Configuration.SCREENLAYOUT_SIZE_LARGE;
            return isPhone;
        } catch (Throwable t) {
            LeanbackLogger.i("checkScreenLayoutIsPhone exp:" + Log.getStackTraceString(t));
        }

        return false;
    }

    private static boolean checkTelephonyIsPhone(Context cxt) {
        try {
            TelephonyManager tel = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
            // A null manager throws inside the try block and yields false.
            int phonetype = tel.getPhoneType();
            LeanbackLogger.i("checkTelephonyIsPhone phoneType:" + phonetype);

            // Any radio type such as GSM, CDMA or SIP passes, and only PHONE_TYPE_NONE fails.
            boolean isPhone = phonetype != TelephonyManager.PHONE_TYPE_NONE;
            return isPhone;
        } catch (Throwable t) {
            LeanbackLogger.i("checkTelephonyIsPhone exp:" + Log.getStackTraceString(t));
        }

        return false;
    }

    private static boolean checkUIModeTypeIsPhone(Context context) {
        try {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            int uiModeType = uiModeManager.getCurrentModeType();
            LeanbackLogger.i("checkUIModeTypeIsPhone uiModeType:" + uiModeType);

            // Only the television mode type fails; normal, desk, car, watch and every other mode
            // count as phone.
            boolean isPhone = uiModeType != Configuration.UI_MODE_TYPE_TELEVISION;
            return isPhone;
        } catch (Throwable t) {
            LeanbackLogger.i("checkUIModeTypeIsPhone exp:" + Log.getStackTraceString(t));
        }

        return false;
    }

    @Override
    public boolean isPhoneDevice(Context context) {
        // Every check must pass; evaluation stops at the first failing one.
        return checkScreenIsPhone(context) && checkScreenLayoutIsPhone(context) && checkUIModeTypeIsPhone(context)
                && checkTelephonyIsPhone(context) && checkBatteryIsPhone(context);
    }
}
