package adapter;

import android.view.ViewGroup;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import app.settings.view.SettingItemHolder;
import glide.mediastore.ImageSession;

/**
 * Decides the view type of a settings row and creates its holder; used by {@link SettingDataModel}.
 */
public interface AdapterDelegate {

    SettingItemHolder<? extends BaseSettingItemConfig> createViewHolder(ImageSession requestManager, ViewGroup parent, int viewType);

    int getItemViewType(BaseSettingItemConfig itemData, int position);
}
