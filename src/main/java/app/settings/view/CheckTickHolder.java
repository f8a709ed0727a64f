/*
 * Row holder for a check/tick setting that toggles its own state when clicked. Each accepted click
 * builds a copy of the config with checked flipped, rebinds the tick views to that copy, and
 * re-registers the click handler with it, so the next click flips from the new state. The listener
 * is then told the row, the title and the new value.
 */
package app.settings.view;

import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.ui.setting.config.CheckTickConfig;

import res.AppLayouts;
import glide.mediastore.ImageSession;

public class CheckTickHolder extends SettingItemHolder<CheckTickConfig> {

    private CheckTickBinder checkTickBinder;

    public CheckTickHolder(ImageSession host, ViewGroup parent) {
        super(host, parent, AppLayouts.biz_setting_item_style_check_tick_layout);
    }

    private void onItemClick(CheckTickConfig data, View v) {
        // When the validator intercepts, nothing changes: there is no rebind and no callback.
        boolean needIntercept = data.getValidator() != null && data.getValidator().shouldInterceptClick(data.getTitle());
        if (!needIntercept) {
            boolean checked = !data.getChecked();
            // A new config is built, so the object given to bindData keeps its old checked value.
            CheckTickConfig updated = CheckTickConfig.toBuilder(data).setChecked(checked).build();
            checkTickBinder.bind(updated);
            // Without this, later clicks would keep reading the original data and compute the same
            // value every time.
            itemView.setOnClickListener(view -> onItemClick(updated, view));
            if (data.getListener() != null) {
                data.getListener().onCheckChanged(itemView, data.getTitle(), checked);
            }
        }
    }

    @Override
    public void bindData(CheckTickConfig data) {
        super.bindData(data);
        checkTickBinder = new CheckTickBinder(itemView, getAdapter());
        checkTickBinder.bind(data);
        // Either a listener or a validator is enough to wire clicks; with only a validator the
        // display still toggles but no one is notified.
        if (data.getListener() != null || data.getValidator() != null) {
            itemView.setOnClickListener(v -> {
                onItemClick(data, v);
            });
        } else {
            itemView.setOnClickListener(null);
        }

        applyTheme(true);
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        super.applyTheme(isInitTheme);
        // checkTickBinder is created in bindData, so this needs a prior bind.
        checkTickBinder.refreshTheme();
    }

}
