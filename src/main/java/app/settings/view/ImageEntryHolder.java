/*
 * Row holder for an image-entrance setting. After the shared binding it fills the image, hint and
 * arrow through a fresh ImageBinder and wires the row click. On a click the config's listener runs
 * unless the validator intercepts it for this title, and an event name from the config is then
 * logged when one exists.
 */
package app.settings.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import res.AppLayouts;
import app.res.ViewIds;
import analytics.GalaxyReporter;
import glide.mediastore.ImageSession;
import report.DataModelFactory;

import com.netease.newsreader.ui.setting.config.ImageEntranceConfig;

public class ImageEntryHolder extends SettingItemHolder<ImageEntranceConfig> {

    private ImageBinder imageBinder;

    public ImageEntryHolder(ImageSession host, ViewGroup parent) {
        super(host, parent, AppLayouts.biz_setting_item_style_image_entrance_layout);
    }

    private void onItemClick(ImageEntranceConfig data, View v) {
        boolean needIntercept = data.getValidator() != null && data.getValidator().shouldInterceptClick(data.getTitle());
        // The listener receives the row view rather than v.
        if (data.getClickListener() != null && !needIntercept) {
            data.getClickListener().onClick(itemView);
        }
        // The event is logged even when the click was intercepted or no listener is set.
        String ucxEvent = DataModelFactory.getEventName(data);
        if (!TextUtils.isEmpty(ucxEvent)) {
            GalaxyReporter.logUcxEvent(ucxEvent);
        }
    }

    @Override
    public void bindData(ImageEntranceConfig data) {
        super.bindData(data);
        // A new binder is built on every bind; it is scoped to the image-entrance sub-view.
        imageBinder = new ImageBinder(findView(ViewIds.slice_image_entrance), getAdapter());
        imageBinder.bind(data);
        // The click handler is set only when there is both a validator and a non-empty title.
        // Otherwise the listener is cleared.
        if (data.getValidator() != null && !TextUtils.isEmpty(data.getTitle())) {
            itemView.setOnClickListener(v -> {
                onItemClick(data, v);
            });
        } else {
            itemView.setOnClickListener(null);
        }

        // applyTheme reads the stored data and the binders made during binding, so it runs last.
        applyTheme(true);
    }

}
