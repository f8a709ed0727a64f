/*
 * Holds the fixed lists of supported and hidden share platform ids, and maps ids to display names.
 * Both lists are filled once in the singleton's constructor and are only read afterwards.
 */
package app.share;

import com.netease.cm.core.Core;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;

public class SharePlatforms {

    private static volatile SharePlatforms instance;
    /**
     * Supported ids. "copy_url" is in both lists, so it is supported but hidden.
     */
    private List<String> platforms;
    private List<String> hiddenPlatforms;

    private SharePlatforms() {
        platforms = new ArrayList<>();
        hiddenPlatforms = new ArrayList<>();
        initPlatforms();
        initHiddenPlatforms();
    }

    public static SharePlatforms getInstance() {
        if (instance == null) {
            synchronized (SharePlatforms.class) {
                if (instance == null) {
                    instance = new SharePlatforms();
                }
            }
        }
        return instance;
    }

    /**
     * "im" and "share_chat" return a fixed literal, and the other known ids return localized
     * strings. Unknown ids, and null, return "", because each comparison calls equals on the
     * literal.
     */
    public static String getPlatformName(String platform) {
        if ("im".equals(platform) || "share_chat".equals(platform)) {
            return "站内聊天";
        } else if ("sina".equals(platform)) {
            return Core.context().getString(ResourceIds.biz_sns_type_name_sina);
        } else if ("weixin".equals(platform)) {
            return Core.context().getString(ResourceIds.biz_sns_type_name_weixin);
        } else if ("qzone".equals(platform)) {
            return Core.context().getString(ResourceIds.biz_sns_type_name_qzone);
        } else if ("weixin_timeline".equals(platform)) {
            return Core.context().getString(ResourceIds.biz_sns_type_name_weixin_timeline);
        } else if ("qq".equals(platform)) {
            return Core.context().getString(ResourceIds.biz_sns_type_name_qqfriends);
        } else if ("more".equals(platform)) {
            return Core.context().getString(ResourceIds.bis_sns_type_name_more);
        }
        return "";
    }

    private void initHiddenPlatforms() {
        hiddenPlatforms.add("copy_url");
    }

    private void initPlatforms() {
        platforms.add("weixin");
        platforms.add("weixin_timeline");
        platforms.add("qq");
        platforms.add("qzone");
        platforms.add("sina");
        platforms.add("more");
        platforms.add("copy_url");
        platforms.add("share_chat");
        platforms.add("im");
    }

    /**
     * Membership uses List.contains, so a null id gives false.
     */
    public boolean isHiddenPlatform(String platform) {
        return hiddenPlatforms.contains(platform);
    }

    public boolean isSupportedPlatform(String platform){
        return platforms.contains(platform);
    }
}
