/*
 * Picks a settings row's view type from the class of its config and builds the holder for that
 * type; SettingDataModel first asks getItemViewType for a position, then passes the returned
 * number to createViewHolder. The two methods share the VIEWTYPE numbers, so they must agree. A
 * null or invisible config, and a config of any class not checked here, gets type 0 and a
 * GoneHolder.
 */
package adapter;

import android.view.ViewGroup;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;
import com.netease.newsreader.ui.setting.config.ButtonEntranceConfig;
import com.netease.newsreader.ui.setting.config.CheckTickConfig;
import com.netease.newsreader.ui.setting.config.ImageEntranceConfig;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;

import app.settings.view.ButtonEntryHolder;
import app.settings.view.CheckTickHolder;
import app.settings.view.EntranceHolder;
import app.settings.view.GoneHolder;
import app.settings.view.ImageEntryHolder;
import app.settings.view.SettingItemHolder;
import app.settings.view.SwitcherSettingViewHolder;
import glide.mediastore.ImageSession;

/**
 * Maps the built-in setting configs to their holders. Hidden rows and unknown configs get a
 * {@link GoneHolder}.
 */
public class DefaultAdapterDelegate implements AdapterDelegate {

    /**
     * These numbers are what getItemViewType returns and what createViewHolder switches on; keep
     * each new type in both methods.
     */
    public static final int VIEWTYPE_GONE = 0;
    public static final int VIEWTYPE_ENTRANCE = 1;
    public static final int VIEWTYPE_SWITCH = 2;
    public static final int VIEWTYPE_CHECK_TICK = 3;
    public static final int VIEWTYPE_IMAGE_ENTRANCE = 4;
    public static final int VIEWTYPE_BUTTON_ENTRANCE = 5;

    @Override
    public SettingItemHolder<? extends BaseSettingItemConfig> createViewHolder(ImageSession requestManager, ViewGroup parent, int viewType) {
        // Any number without a case, including VIEWTYPE_GONE, falls to the default branch and
        // builds a GoneHolder, so a type added only to getItemViewType shows as a hidden row.
        switch (viewType) {
            case VIEWTYPE_ENTRANCE:
                return new EntranceHolder(requestManager, parent);
            case VIEWTYPE_SWITCH:
                return new SwitcherSettingViewHolder(requestManager, parent);
            case VIEWTYPE_CHECK_TICK:
                return new CheckTickHolder(requestManager, parent);
            case VIEWTYPE_IMAGE_ENTRANCE:
                return new ImageEntryHolder(requestManager, parent);
            case VIEWTYPE_BUTTON_ENTRANCE:
                return new ButtonEntryHolder(requestManager, parent);
            default:
                return new GoneHolder(requestManager, parent);
        }
    }

    @Override
    public int getItemViewType(BaseSettingItemConfig itemData, int position) {
        // The visibility check runs before the class checks, so an invisible NormalConfig still
        // gets VIEWTYPE_GONE, not VIEWTYPE_ENTRANCE.
        if (itemData == null || !itemData.getVisible()) {
            return VIEWTYPE_GONE;
        }
        // The first matching instanceof check wins, so if one listed config class extends another,
        // whichever check comes earlier decides its type.
        if (itemData instanceof NormalConfig) {
            return VIEWTYPE_ENTRANCE;
        }
        if (itemData instanceof SwitchSettingItemConfig) {
            return VIEWTYPE_SWITCH;
        }
        if (itemData instanceof CheckTickConfig) {
            return VIEWTYPE_CHECK_TICK;
        }
        if (itemData instanceof ImageEntranceConfig) {
            return VIEWTYPE_IMAGE_ENTRANCE;
        }
        if (itemData instanceof ButtonEntranceConfig) {
            return VIEWTYPE_BUTTON_ENTRANCE;
        }
        // A visible config of an unlisted class ends here and is laid out as hidden.
        return VIEWTYPE_GONE;
    }
}
