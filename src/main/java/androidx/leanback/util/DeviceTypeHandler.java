/*
 * Computes the phone verdict lazily through a replaceable IDeviceType strategy and caches it in a
 * static field for the life of the process. Because of this cache, setDeviceType changes the
 * answer only if it is called before the first isPhoneDevice call.
 */
package androidx.leanback.util;

import android.content.Context;

public class DeviceTypeHandler {
    private static IDeviceType sDeviceType = new DeviceTypeDefaultImpl();
    private static Boolean sIsPhoneDevice;

    private DeviceTypeHandler() {
    }

    /**
     * If setDeviceType was given null, this falls back to the default heuristics.
     */
    private static IDeviceType getDeviceType() {
        if (sDeviceType == null) {
            sDeviceType = new DeviceTypeDefaultImpl();
        }
        return sDeviceType;
    }

    public static boolean isPhoneDevice(Context context) {
        if (sIsPhoneDevice == null) {
            sIsPhoneDevice = getDeviceType().isPhoneDevice(context);
        }
        return sIsPhoneDevice.booleanValue();
    }

    public static void setDeviceType(IDeviceType deviceType) {
        sDeviceType = deviceType;
    }
}
