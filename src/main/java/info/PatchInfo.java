package info;

import com.netease.community.utils.context.ContextKey;

import app.debug.DebugInfoLogger;

/**
 * The patch section of the context log. The app applies no patches here, so only the header is
 * written.
 */
public class PatchInfo extends DebugInfoLogger {

    @Override
    public void onInit() {
    }

    @Override
    protected String getTag() {
        return ContextKey.Patch.title.toString();
    }
}
