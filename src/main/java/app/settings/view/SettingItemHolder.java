/*
 * Base view holder for settings-list rows. bindData stores the config, gives the row a view id
 * looked up from its title, then builds fresh binders for the title, description, mask, divider
 * and group header and binds each one to the config. applyTheme sets the row background and asks
 * every binder to refresh its colors. The row subclasses here call super.bindData first and
 * applyTheme after their own binding, because applyTheme reads the stored data and these binders.
 */
package app.settings.view;

import android.view.ViewGroup;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import theme.ThemeManager;
import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.setting.SettingItemIdMap;
import app.theme.ThemeManager2;

public class SettingItemHolder<D extends BaseSettingItemConfig> extends BaseViewHolder<D> implements ThemeManager2.ThemeListener {
    private SettingItemViewHolder titleHolder;
    private IntroBinder introHolder;

    private MaskBinder maskHolder;
    private DividerBinder dividerHolder;
    private GroupTitleBinder groupTitleHolder;

    public SettingItemHolder(ImageSession host, ViewGroup group, int viewRes) {
        super(host, group, viewRes);
    }

    public void bindData(D data) {
        setData2(data);
        if (data != null) {
            // A title that maps to 0 leaves the row's existing id unchanged.
            int id = SettingItemIdMap.idOf(data.getTitle());
            if (id != 0) {
                itemView.setId(id);
            }
        }
        // The binders are recreated on every bind, each scoped to its own sub-view.
        titleHolder = new SettingItemViewHolder(findView(ViewIds.slice_title), getAdapter());
        introHolder = new IntroBinder(findView(ViewIds.slice_introduction), getAdapter());
        maskHolder = new MaskBinder(findView(ViewIds.mask), getAdapter());
        dividerHolder = new DividerBinder(findView(ViewIds.slice_divider), getAdapter());
        groupTitleHolder = new GroupTitleBinder(findView(ViewIds.group_title_layout), getAdapter());
        titleHolder.bindConfig(data);
        introHolder.bind(data);
        maskHolder.bind(data);
        groupTitleHolder.bind(data);
        // A null config passes null here, which DividerBinder treats as NORMAL.
        dividerHolder.bind(data == null ? null : data.getDividerStyle());
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        // The content container gets the config's end-icon resource when it is positive, or else
        // the default list selector; getData2 must not be null, so this needs a prior bind with
        // data.
        ThemeManager.getInstance().setViewBackgroundDrawable(itemView.findViewById(ViewIds.container_content),
                getData2().getEndIconRes() > 0 ? getData2().getEndIconRes() : DrawableIds.base_list_selector);
        titleHolder.refreshColors();
        introHolder.refreshTheme();
        maskHolder.refreshTheme();
        dividerHolder.refreshTheme();
        groupTitleHolder.refreshTheme();
    }
}
