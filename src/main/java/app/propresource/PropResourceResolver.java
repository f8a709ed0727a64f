/*
 * Resolves downloaded image files for props and emotions into a bean that holds a day path and a
 * night path. Each public getter fixes a business type and a key and calls loadDownloadFile. The
 * bigProp and smallProp keys use beeGift, and the small, action and bg keys use emotion.
 * loadDownloadFile reads the config list from ResourceManager.INSTANCE, picks the entry for the
 * id, takes the file name stored under the key and asks ResourceManager for its paths. A failure
 * at any step gives null.
 */
package app.propresource;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.biz.RewardProp.DownloadFileBean;
import com.netease.newsreader.common.resource.ResourceBizConstants;
import com.netease.newsreader.common.resource.ResourceManager;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PropResourceResolver {
    private static String bigPropKey = "bigProp";
    private static String smallPropKey = "smallProp";
    private static String smallKey = "small";
    private static String bgDetailKey = "bg_detail";
    private static String bgPanelKey = "bg_panel";
    private static String actionKey = "action";

    public static DownloadFileBean getBigPropFile(String propId) {
        return loadDownloadFile(ResourceBizConstants.beeGift, propId, bigPropKey);
    }

    public static DownloadFileBean getSmallPropFile(String propId) {
        return loadDownloadFile(ResourceBizConstants.beeGift, propId, smallPropKey);
    }

    public static DownloadFileBean getActionFile(String smallPropId) {
        return loadDownloadFile(ResourceBizConstants.emotion, smallPropId, actionKey);
    }

    public static DownloadFileBean getBgDetailFile(String smallPropId) {
        return loadDownloadFile(ResourceBizConstants.emotion, smallPropId, bgDetailKey);
    }

    public static DownloadFileBean getBgPanelFile(String smallPropId) {
        return loadDownloadFile(ResourceBizConstants.emotion, smallPropId, bgPanelKey);
    }

    public static DownloadFileBean getSmallFile(String propId) {
        return loadDownloadFile(ResourceBizConstants.emotion, propId, smallKey);
    }

    @SuppressWarnings("unchecked")
    public static DownloadFileBean loadDownloadFile(ResourceBizConstants biz, @Nullable String id, @NonNull String fileName) {
        ResourceManager resourceManager = ResourceManager.INSTANCE;
        List<Pair<String, Object>> configs = resourceManager.getConfigList(biz);
        if (!DataUtils.valid(configs)) {
            return null;
        }
        Pair<String, Object> configItem = null;
        // The search is linear, skips null entries and stops at the first match, so a duplicate id
        // resolves to the earliest entry.
        if (!TextUtils.isEmpty(id)) {
            for (Pair<String, Object> item : configs) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.first, id)) {
                    configItem = item;
                    break;
                }
            }
        } else {//如果id为空，获取默认且第一个道具
            // With a null or empty id, the first entry is taken even when it is null, and the
            // check below then returns null.
            configItem = configs.get(0);
        }
        // The entry's first element is needed below to build paths, and its second must be a Map
        // from key to file name.
        if (configItem == null || configItem.first == null || configItem.second == null || !(configItem.second instanceof Map)) {
            return null;
        }
        Map<String, Object> propValues = (Map<String, Object>) configItem.second;
        String imageName = (String) propValues.get(fileName);
        if (TextUtils.isEmpty(imageName)) {
            return null;
        }
        String imagePath = resourceManager.getResourcePath(biz, configItem.first, imageName);
        // The night file is looked up in the same entry with a "night_" prefix, so "a.png" becomes
        // "night_a.png".
        String imagePathNight = resourceManager.getResourcePath(biz, configItem.first, "night_" + imageName);

        // The day file is required; if it is absent, nothing is returned even when a night file
        // exists.
        if (TextUtils.isEmpty(imagePath)||!new File(imagePath).exists()) {
            return null;
        }
        // A missing night file falls back to the day path, so at check time both paths in the bean
        // point to an existing file.
        if (TextUtils.isEmpty(imagePathNight)|| !new File(imagePathNight).exists()) {
            imagePathNight = imagePath;
        }
        DownloadFileBean bean = new DownloadFileBean();
        bean.setDayDownloadFilePath(imagePath);
        bean.setNightDownloadFilePath(imagePathNight);
        return bean;
    }

}
