/*
 * Strategy contract for deciding whether a Context's device is a phone, installed through
 * DeviceTypeHandler.
 */
package androidx.leanback.util;

import android.content.Context;

public interface IDeviceType {
    boolean isPhoneDevice(Context context);
}
