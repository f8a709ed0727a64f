/*
 * Stores push-notification switches as booleans in one config group, after a one-time copy of
 * values from another group. Both getSwitch and setSwitch run the copy before they read or write.
 * The copy takes the String value of each declared field of ConfigPushSwitch as a key, reads that
 * key from the group named by the empty string, and writes it into the "config_group_push_switch"
 * group. A "data_transfer" marker in the target group, cached in an AtomicBoolean, stops the copy
 * from running again.
 */
package app.push6;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.config.pushswitch.ConfigPushSwitch;
import com.netease.newsreader.common.base.log.NTTagCategory;

import app.settings.ConfigManager;

import log.LogTag;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushSwitchConfigManager {

    private static final LogTag TAG = LogTag.create(NTTagCategory.PUSH, "PushSwitchConfigManager");

    /**
     * Cached copy of the marker: it stays false until the stored marker reads as positive or a
     * copy finishes.
     */
    private AtomicBoolean transferred = new AtomicBoolean(false);

    private ConfigManager newConfigStore;
    private ConfigManager legacyConfigStore;

    public PushSwitchConfigManager() {

        // Source group of the one-time copy.
        newConfigStore = new ConfigManager(Core.context(), 1, "");
        // Target group of the copy, and the only group that switches are read from and written to
        // afterwards.
        legacyConfigStore = new ConfigManager(Core.context(), 1, "config_group_push_switch");
    }

    private void transferLegacySwitches() {
        if (!transferred.get()) {
            // The stored marker lets a new instance skip the copy; a value of 0 means the copy has
            // not run yet.
            int isTransfered = legacyConfigStore.getInt("data_transfer", 0);
            transferred.set(isTransfered > 0);
        }

        if (transferred.get()) {
            return;
        }

        // getDeclaredFields also returns private fields, which is why setAccessible is called
        // below, and the keys are read with get(null) as static field values.
        Field[] fields = ConfigPushSwitch.class.getDeclaredFields();
        NTLog.d(TAG, "transfer push switch sp start");
        long transferStartTime = System.currentTimeMillis();
        // The snapshot is taken once; a key missing from it yields null, so nothing is written for
        // it, though it is still logged.
        Map<String, ?> all = newConfigStore.getAll();
        for (Field field : fields) {
            if (null == field) {
                continue;
            }
            field.setAccessible(true);
            Object fieldValue = null;
            try {
                fieldValue = field.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (fieldValue instanceof String) {
                String switchKey = (String) fieldValue;
                if (!TextUtils.isEmpty(switchKey) && null != all) {
                    Object value = all.get(switchKey);
                    // Each value keeps its original type; values of any other type are skipped.
                    if (value instanceof String) {
                        legacyConfigStore.putString(switchKey, (String) value);
                    } else if (value instanceof Boolean) {
                        legacyConfigStore.putBoolean(switchKey, (Boolean) value);
                    } else if (value instanceof Float) {
                        legacyConfigStore.putFloat(switchKey, (Float) value);
                    } else if (value instanceof Long) {
                        legacyConfigStore.putLong(switchKey, (Long) value);
                    } else if (value instanceof Integer) {
                        legacyConfigStore.putInt(switchKey, (Integer) value);
                    }
                    NTLog.d(TAG, switchKey + " = " + value);
                }
            }
        }

        long costMill = System.currentTimeMillis() - transferStartTime;
        NTLog.d(TAG, "push switch sp transfer time = " + costMill);
        // The marker is set only after the loop, so if the copy is cut off midway, it runs again
        // and overwrites the same keys.
        transferred.set(true);
        legacyConfigStore.putInt("data_transfer", 1);
        NTLog.d(TAG, "transfer push switch sp end");
    }

    public boolean getSwitch(String key, boolean defValue) {
        transferLegacySwitches();
        // Returns defValue when the key is absent from the target group.
        boolean value = legacyConfigStore.getBoolean(key, defValue);
        NTLog.d(TAG, "from new config manager key=" + key + " value=" + value);
        return value;
    }

    public void setSwitch(String key, boolean value) {
        transferLegacySwitches();
        NTLog.i(TAG, "setValue key=" + key + " value=" + value);
        legacyConfigStore.putBoolean(key, value);
    }
}
