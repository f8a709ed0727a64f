package report;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

/**
 * Names the UCX event that a settings row logs when it is tapped: the row's title. A row without
 * a title logs nothing.
 */
public class DataModelFactory {

    public static String getEventName(BaseSettingItemConfig config) {
        return config == null ? null : config.getTitle();
    }
}
