/*
 * Checks two leanback utilities under Robolectric. A fresh default device-type check answers from
 * the current resource qualifiers, while the handler keeps its first answer once it is cached. The
 * logger drops messages until logging is turned on. Both tests restore the static state in finally
 * blocks, so later tests see an empty handler cache and a silent logger.
 */
package com.garritix.store

import androidx.leanback.util.DeviceTypeDefaultImpl
import androidx.leanback.util.DeviceTypeHandler
import androidx.leanback.util.LeanbackLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun phoneOrTelevisionFirstAnswerKept() {
        assertTrue(DeviceTypeDefaultImpl().isPhoneDevice(app))
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-xhdpi")
        assertFalse(DeviceTypeDefaultImpl().isPhoneDevice(app))
        try {
            // The cached answer is cleared by reflection so the handler asks the lambda; the
            // second lambda returns false, yet the result stays true because the first answer is
            // kept.
            ReflectionHelpers.setStaticField(DeviceTypeHandler::class.java, "sIsPhoneDevice", null)
            DeviceTypeHandler.setDeviceType { true }
            assertTrue(DeviceTypeHandler.isPhoneDevice(app))
            DeviceTypeHandler.setDeviceType { false }
            assertTrue(DeviceTypeHandler.isPhoneDevice(app))
        } finally {
            ReflectionHelpers.setStaticField(DeviceTypeHandler::class.java, "sIsPhoneDevice", null)
            DeviceTypeHandler.setDeviceType(null)
        }
    }

    @Test
    fun loggerSilentUntilLoggable() {
        // Priorities 2 to 7 run from Android's VERBOSE to ASSERT; the final check expects only
        // 2..6 in the shadow log, so priority 7 is not written even when loggable.
        fun logAll() = (2..7).forEach { LeanbackLogger.log(it, "t", "m") }
        logAll()
        assertTrue(ShadowLog.getLogsForTag("t").isEmpty())
        LeanbackLogger.setIsLoggable(true)
        try {
            logAll()
        } finally {
            LeanbackLogger.setIsLoggable(false)
        }
        assertEquals((2..6).toList(), ShadowLog.getLogsForTag("t").map { it.type })
    }
}
