/*
 * Builds the extra device headers attached to analytics events. The oaid and, in debug builds,
 * mode are always added. Unless the user has rejected the privacy policy, a series of independent
 * probes follows: emulator status, enabled accessibility services, four fixed file paths, cameras,
 * Bluetooth, APK path, SIM state, flash support and sensors. Each probe runs in its own try block,
 * so a failing probe only leaves its own keys out and never stops the later ones.
 */
package app.stats;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Size;
import android.view.accessibility.AccessibilityManager;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.utils.antifake.AntifakeWrapper;

import crypto.sdk.StatsConfig;

import debug.DebugConfig;

import app.privacy.PrivacyManager;

import oaid.OaidManager;

import permission.PermissionManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoCollector implements StatsConfig {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>(4);

        headers.put("oaid", OaidManager.getInstance().getOaid(Core.context()));

        if (DebugConfig.debugEnabled) {
            headers.put("mode", "3");
        }

        // When privacy is rejected, only oaid and the optional mode are returned and every probe
        // below is skipped.
        if (PrivacyManager.INSTANCE.isRejected()) {
            return headers;
        }

        String emuStatus = AntifakeWrapper.getInstance().getEmulatorFlag();
        if (!TextUtils.isEmpty(emuStatus)) {
            // The value is the text of a boolean, not the raw flag: "1" gives "true" and any other
            // non-empty flag, such as "0", gives "false". An empty or null flag leaves ise out.
            headers.put("ise", ("1".equals(emuStatus)) + "");
        }

        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) Core.context().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // is_tb is stored before the list is built, so it survives if reading a service ID
            // throws below.
            headers.put("is_tb", accessibilityManager.isEnabled() ? "1" : "0");
            StringBuilder accessibilityList = new StringBuilder();
            List<AccessibilityServiceInfo> accessibilityServiceInfos = accessibilityManager.getEnabledAccessibilityServiceList(-1);
            for (int i = 0; i < accessibilityServiceInfos.size(); i++) {
                // unflattenFromString returns null for an ID it cannot parse, and the resulting
                // exception drops tb_list. Services from packages a and b give "a,b".
                accessibilityList.append(ComponentName.unflattenFromString(accessibilityServiceInfos.get(i).getId()).getPackageName());
                if (i < accessibilityServiceInfos.size() - 1) {
                    accessibilityList.append(",");
                }
            }

            headers.put("tb_list", accessibilityList.toString());
        } catch (Exception e) {
        }

        try {
            File file = new File("/system/lib/libxposed_art.so");
            File file2 = new File("/system/framework/XposedBridge.jar");
            File file3 = new File("/data/data/me.weishu.exp");
            File file4 = new File("/data/data/top.canyie.dreamland.manager");
            // "1" when any one of the four paths exists, "0" when none does.
            headers.put("is_xp", (file.exists() || file2.exists() || file3.exists() || file4.exists()) ? "1" : "0");
        } catch (Exception e) {
        }


        // Catches Throwable rather than Exception, so errors from the camera service also end only
        // this probe; keys already written for earlier cameras stay.
        try {
            if (PermissionManager.getInstance().hasCameraPermission()) {
                CameraManager manager = (CameraManager) Core.context().getSystemService(Context.CAMERA_SERVICE);
                String[] cameraIdList = manager.getCameraIdList();
                headers.put("ca_num", String.valueOf(cameraIdList.length));
                for (String id : cameraIdList) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                    StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (configurationMap != null) {
                        StringBuilder sizeList = new StringBuilder();
                        Size[] sizes = configurationMap.getOutputSizes(ImageFormat.JPEG);
                        for (int i = 0; i < sizes.length; i++) {
                            sizeList.append(sizes[i].getWidth()).append("x").append(sizes[i].getHeight());
                            if (i < sizes.length - 1) {
                                sizeList.append(",");
                            }
                        }
                        // One key per camera ID, such as ca_res_0, holding JPEG output sizes;
                        // sizes 4000x3000 and 1920x1080 give "4000x3000,1920x1080". A camera
                        // without a configuration map gets no key.
                        headers.put("ca_res_" + id, sizeList.toString());
                    }
                }
            }
        } catch (Throwable e) {
        }

        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A non-null default adapter means Bluetooth hardware is present; whether it is
            // switched on is not checked.
            headers.put("is_bt", (adapter != null) ? "1" : "0");
        } catch (Exception e) {
        }

        try {
            headers.put("apk_path", Core.context().getPackageResourcePath());
        } catch (Exception e) {
        }

        try {
            TelephonyManager tm = (TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE);
            // Any state other than absent, including unknown, counts as a SIM being present.
            headers.put("is_sim", (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) ? "1" : "0");
        } catch (Exception e) {
        }

        try {
            headers.put("is_flash", Core.context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ? "1" : "0");
        } catch (Exception e) {
        }

        try {
            SensorManager manager = (SensorManager) Core.context().getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ALL);
            StringBuilder sensorList = new StringBuilder();
            for (int i = 0; i < sensors.size(); i++) {
                sensorList.append(sensors.get(i).getName());
                if (i < sensors.size() - 1) {
                    sensorList.append(",");
                }
            }
            // A device reporting no sensors gets an empty string.
            headers.put("sensor_list", sensorList.toString());
        } catch (Exception e) {
        }

        return headers;
    }
}
