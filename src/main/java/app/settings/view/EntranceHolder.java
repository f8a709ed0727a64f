/*
 * Row holder for a plain entrance setting. After the shared binding it fills the label through
 * EntranceBinder, wires the row click, and lays out the title for the selected or unselected
 * state. On a click the config's listener runs unless the validator intercepts it for this title,
 * and an event name from the config is then logged when one exists. A selected row centers its
 * title, gives it weight 1 and hides the spacer; an unselected row centers the title vertically,
 * gives it weight 0 and shows the spacer.
 */
package app.settings.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.AppLayouts;
import app.res.ViewIds;
import analytics.GalaxyReporter;
import glide.mediastore.ImageSession;
import report.DataModelFactory;
import app.touch.ViewUtils;

import com.netease.newsreader.ui.setting.config.NormalConfig;

public class EntranceHolder extends SettingItemHolder<NormalConfig> {

    private EntranceBinder entranceBinder;
    private View spaceView;

    public EntranceHolder(ImageSession host, ViewGroup parent) {
        super(host, parent, AppLayouts.biz_setting_item_style_entrance_layout);
    }

    private void onItemClick(NormalConfig data, View v) {
        boolean needIntercept = data.getValidator() != null && data.getValidator().shouldInterceptClick(data.getTitle());
        // The listener receives the row view rather than v.
        if (data.getClickListener() != null && !needIntercept) {
            data.getClickListener().onClick(itemView);
        }
        // The event is logged whether or not the click was intercepted.
        String ucxEvent = DataModelFactory.getEventName(data);
        if (!TextUtils.isEmpty(ucxEvent)) {
            GalaxyReporter.logUcxEvent(ucxEvent);
        }
    }

    @Override
    public void bindData(NormalConfig data) {
        super.bindData(data);
        entranceBinder = new EntranceBinder(findView(ViewIds.slice_entrance), getAdapter());
        entranceBinder.bind(data);
        spaceView = findView(ViewIds.space);
        // Unlike the button and image rows, a listener alone is enough to make this row clickable.
        if (data.getClickListener() != null || data.getValidator() != null) {
            itemView.setOnClickListener(v -> {
                onItemClick(data, v);
            });
        } else {
            itemView.setOnClickListener(null);
        }
        // The title lookup may return null, so each use below is guarded.
        TextView tvTitle = (TextView) findView(ViewIds.tv_title);
        if (tvTitle != null) {
            tvTitle.setGravity(data.getSelected() ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        }
        if (data.getSelected()) {
            ViewUtils.setVisible(spaceView, false);
            spaceView.setVisibility(View.GONE);
            if (tvTitle != null) {
                ViewGroup.LayoutParams params = tvTitle.getLayoutParams();
                // Weight only applies when the title's parent is a LinearLayout; with weight 1 the
                // title takes the leftover width.
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = 1;
                }
            }
        } else {
            if (tvTitle != null) {
                ViewGroup.LayoutParams params = tvTitle.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = 0;
                }
            }
            ViewUtils.setVisible(spaceView, true);
        }

        // applyTheme below reads entranceBinder, so it runs after the binding.
        applyTheme(true);
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        super.applyTheme(isInitTheme);
        // entranceBinder is created only in bindData, so this needs a prior bind.
        entranceBinder.refreshTheme();
    }

}
