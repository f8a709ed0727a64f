/*
 * Guesses whether the app runs in an emulator by combining four checks: a missing or unnamed
 * Bluetooth adapter, no light sensor, emulator-like Build fields, and known emulator pipe files.
 * isEmulator reads the answer through the NLazy holder built from detectEmulator. Each check
 * catches its own exceptions and then answers false, so a failing check counts as a real device.
 */
package com.netease.urs;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.utils.LogcatUtils;

import java.io.File;

public class EmulatorDetector {

    private static final String logTag = "p0";
    /**
     * Holder whose value comes from detectEmulator; isEmulator reads it through get().
     */
    private static final NLazy<Boolean> emulatorCache = new NLazy<Boolean>(() -> detectEmulator());
    private static final String[] emulatorPipePaths = new String[]{"/dev/socket/qemud", "/dev/qemu_pipe"};

    private static Boolean hasNoLightSensor(Context context) {
        try {
            // Type 5 is Sensor.TYPE_LIGHT; a null context or missing SensorManager throws here, is
            // caught below and yields false.
            Sensor ligthSensor = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(5);
            if (ligthSensor == null) {
                LogcatUtils.i(logTag, "notHasLightSensorManager, sensor is null");
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean hasEmulatorBuildFeatures() {
        try {
            // && binds tighter than ||, so the BRAND and DEVICE generic prefixes must both hold to
            // count, while every other test stands alone; the FINGERPRINT generic prefix test is
            // case-sensitive, unlike the lower-cased contains tests.
            if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("vbox") || Build.FINGERPRINT.toLowerCase().contains("emulator") || Build.FINGERPRINT.toLowerCase().contains("test-keys") || Build.MODEL.toLowerCase().contains("google_sdk") || Build.MODEL.toLowerCase().contains("emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || Build.DEVICE.toLowerCase().contains("emulator") || "google_sdk".equals(Build.PRODUCT)) {
                LogcatUtils.i(logTag, "isFeatures, contains emulator feature");
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isEmulator() {
        return emulatorCache.get().booleanValue();
    }

    private static Boolean detectEmulator() {
        try {
            // Short-circuits in this order, so later checks run only when earlier ones return
            // false; a device with no Bluetooth adapter reports true without touching sensors,
            // Build or files.
            return hasNoBluetooth() || hasNoLightSensor(AbstractSDKInstance.APPLICATION_CONTEXT) || hasEmulatorBuildFeatures() || hasEmulatorPipes();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean hasNoBluetooth() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                LogcatUtils.i(logTag, "notHasBlueTooth, bluetoothAdapter is null");
                return true;
            } else if (TextUtils.isEmpty(bluetoothAdapter.getName())) {
                LogcatUtils.i(logTag, "notHasBlueTooth, bluetoothAdapter is empty");
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogcatUtils.e(logTag, e.getMessage());
            return false;
        }
    }

    private static boolean hasEmulatorPipes() {
        try {
            String[] paths = emulatorPipePaths;
            int count = paths.length;

            for (int index = 0; index < count; ++index) {
                String pipe = paths[index];
                // The first path that exists ends the scan with true.
                if ((new File(pipe)).exists()) {
                    LogcatUtils.i(logTag, "checkPipes, find pipes");
                    return true;
                }
            }

            LogcatUtils.i(logTag, "Not Find pipes!");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
