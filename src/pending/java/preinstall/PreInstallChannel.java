/*
 * Writes the system channel id under the pre-install key into the prefs sink, after selecting the
 * internal base directory as channel and calling edit.
 */
package preinstall;

import com.netease.community.utils.context.ContextKey;

import app.cache3.CacheDirectories;
import app.sysinfo.SystemUtils;

import theme.ThemeManager;

public class PreInstallChannel {

    public static void reportPreInstallChannel() {
        ThemeManager.getInstance().getChannelBuilder().withChannel(CacheDirectories.getInternalBaseDir()).edit().getPrefs()
                .put(ContextKey.App.preInstallChannelId, SystemUtils.getSysSoChannelId());
    }
}
