/*
 * Gives access to a playback Site and a way to clear it.
 */
package player.core;

import com.netease.community.modules.bzplayer.api.site.Site;

public interface SiteAware {

    void clearSite();

    /**
     * 获取播放site
     *
     * @return 返回Site
     */
    Site getSite();
}
