/*
 * Keeps the share platform last chosen by the user, stored in the recent-share history. On
 * creation it restores that history and falls back to "weixin" when the stored value is invalid.
 * setPlatform accepts only supported platforms that are not hidden, and saves them back to the
 * history.
 */
package app.share;

import com.netease.cm.core.utils.DataUtils;

import app.history.RecentShareStore;

public class SharePlatformStore {

    private static volatile SharePlatformStore instance;

    private String platform;

    public static SharePlatformStore getInstance() {
        if (instance == null) {
            synchronized (SharePlatformStore.class) {
                if (instance == null) {
                    instance = new SharePlatformStore();
                }
            }
        }
        return instance;
    }

    private SharePlatformStore() {
        restorePlatform();
    }

    /**
     * The field is always null when the constructor calls this, so the history is always read. For
     * example, a stored "copy_url" is hidden and becomes "weixin".
     */
    private void restorePlatform() {
        /*
        如果获取不到或者不支持，则默认为微信平台
         */
        if (DataUtils.valid(this.platform)) {
            return;
        }
        this.platform = RecentShareStore.getRecentSharedHistory();
        if (!isValidPlatform(this.platform)) {
            this.platform = "weixin";
        }
    }

    /**
     * Valid means non-empty, in the supported list and not in the hidden list.
     */
    private boolean isValidPlatform(String userInputPlatform) {
        return DataUtils.valid(userInputPlatform)
                && SharePlatforms.getInstance().isSupportedPlatform(userInputPlatform)
                && !SharePlatforms.getInstance().isHiddenPlatform(userInputPlatform);
    }

    /**
     * Invalid values are ignored silently, leaving the current platform and the history unchanged.
     */
    public void setPlatform(String platform) {
        if (!isValidPlatform(platform)) {
            return;
        }
        this.platform = platform;
        RecentShareStore.setRecentSharedHistory(platform);
    }
}
