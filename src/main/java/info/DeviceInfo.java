package info;

import android.provider.Settings;

import com.netease.cm.core.Core;
import com.netease.community.utils.context.ContextKey;

import app.debug.DebugInfoLogger;

/**
 * The device section of the context log: the developer switches that change how the app behaves.
 * Identifiers that need a permission or the user's consent are not read here.
 */
public class DeviceInfo extends DebugInfoLogger {

    @Override
    public void onInit() {
    }

    @Override
    public void reset() {
        put(ContextKey.Device.devMode, Settings.Global.getInt(Core.context().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0);
        put(ContextKey.Device.alwaysFinishActivity, Settings.Global.getInt(Core.context().getContentResolver(),
                Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0);
    }

    @Override
    protected String getTag() {
        return ContextKey.Device.title.toString();
    }
}
