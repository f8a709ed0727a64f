package info;

import com.netease.community.utils.context.ContextKey;

import app.debug.DebugInfoLogger;

/**
 * The "other" section of the context log. The app puts its own values here (push ids, channel)
 * through ContextInfo.getAppInfo().
 */
public class CustomInfo extends DebugInfoLogger {

    @Override
    public void onInit() {
    }

    @Override
    protected String getTag() {
        return ContextKey.Custom.title.toString();
    }
}
