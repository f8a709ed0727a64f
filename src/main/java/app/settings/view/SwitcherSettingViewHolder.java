/*
 * Binds a settings row that carries a switch, an optional expand area and spoken accessibility
 * text. bindData creates a fresh SwitchBinder, inflates the expand area from its ViewStub on first
 * need when the config has a title or subtitle, builds the content description from summary and
 * check state, and installs a row click handler only when the config has a switch listener or
 * validator. A click runs onSwitcherClick, which flips the switch, notifies the listener, toggles
 * the expand area, rewrites the spoken text and logs an event.
 */
package app.settings.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.netease.cm.core.Core;
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;

import analytics.GalaxyReporter;
import res.AppLayouts;
import app.res.ViewIds;
import glide.mediastore.ImageSession;
import report.DataModelFactory;

public class SwitcherSettingViewHolder extends SettingItemHolder<SwitchSettingItemConfig> {

    private SwitchBinder switchBinder;

    private LinearLayout expandContainer;

    private TextView expandLeftText;

    private TextView expandRightText;

    /**
     * Set once the expand views are found, so later binds skip the stub lookup.
     */
    private boolean expandInflated = false;

    public SwitcherSettingViewHolder(ImageSession glide, ViewGroup view) {
        super(glide, view, AppLayouts.biz_setting_item_style_switcher_layout);
    }

    @SuppressLint("ResourceType")
    private String resolveText(String text, @StringRes int resId) {
        // Falls back to the string resource only when text is empty and resId is positive: an
        // empty text with a resource gives the resource string, while a text of "on" stays "on".
        if (TextUtils.isEmpty(text) && resId > 0
                && Core.context().getResources() != null) {
            return Core.context().getResources().getString(resId);
        }

        return text;
    }

    private void ensureExpandViews() {
        if (expandInflated) {
            return;
        }

        ViewStub stub =
                (ViewStub) findView(ViewIds.expand_container_stub);

        View v;
        // An inflated stub leaves the hierarchy, so a holder without it looks the expand views up
        // directly; the flag is set there only if the container exists, so a missing container is
        // searched for again on the next bind.
        if (stub != null) {
            v = stub.inflate();
            expandContainer =
                    v.findViewById(ViewIds.expand_container);
            expandLeftText =
                    v.findViewById(ViewIds.expand_left_text);
            expandRightText =
                    v.findViewById(ViewIds.expand_right_text);
            expandInflated = true;
        } else {
            expandContainer =
                    (LinearLayout) findView(ViewIds.expand_container);
            expandLeftText =
                    (TextView) findView(ViewIds.expand_left_text);
            expandRightText =
                    (TextView) findView(ViewIds.expand_right_text);

            if (expandContainer != null) {
                expandInflated = true;
            }
        }
    }

    private static void onExpandClick(SwitchSettingItemConfig item, View v) {
        if (item.getClickListener() != null) {
            item.getClickListener().onClick(v, item.getTitle());
        }
    }

    private void setExpandVisible(boolean show) {
        if (expandContainer != null) {
            expandContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void onSwitcherClick(SwitchSettingItemConfig item, String content, View v) {
        // With no validator the click is allowed; a validator that intercepts the title stops
        // everything below, including the announcement and the event log.
        boolean allow = item.getValidator() != null ?
                !item.getValidator().shouldInterceptClick(item.getTitle()) : true;

        if (allow) {
            // switchThisTime is the state before this click, so a checked item flips to false; the
            // item's own checked flag is not changed here.
            boolean switchThisTime = item.isChecked();
            boolean switchTo = !switchThisTime;
            // A disabled item keeps the switch as drawn, yet the listener below is still told the
            // new state.
            if (item.isEnabled()) {
                switchBinder.setChecked(switchTo);
            }

            if (item.getSwitchListener() != null) {
                item.getSwitchListener().onSwitchChanged(itemView, item.getTitle(), switchTo);
            }

            if (item.hasTitleOrSubtitle()) {
                setExpandVisible(switchTo);
            }

            // An item that was checked gets 已关闭 in its spoken text, describing the state after
            // this click; bindData builds the same wording from isChecked.
            String after =
                    content + (switchThisTime ? "已关闭" : "已打开")
                            + "按钮，轻点两下切换设置";

            String orgText = resolveText(item.getText(), item.getTextRes());

            if (!TextUtils.isEmpty(orgText)) {
                after += orgText;
            }
            itemView.setContentDescription(after);

            itemView.announceForAccessibility(content + (switchThisTime ? "已关闭" : "已打开"));

            // An event is logged only when the item maps to a non-empty event name, with 关闭 or 打开
            // appended for the new state.
            String prefix = DataModelFactory.getEventName(item);
            if (!TextUtils.isEmpty(prefix)) {
                GalaxyReporter.logUcxEvent(prefix + (switchThisTime ? "关闭" : "打开"));
            }
        }
    }

    private void bindExpandText(SwitchSettingItemConfig item) {
        if (expandContainer != null && item != null) {
            // The expand area follows the current check state, and each text line is hidden when
            // its string is empty.
            setExpandVisible(item.isChecked());

            if (expandLeftText != null) {
                String sub4 = item.getTitle6();
                if (!TextUtils.isEmpty(sub4)) {
                    expandLeftText.setText(sub4);
                    expandLeftText.setVisibility(View.VISIBLE);
                } else {
                    expandLeftText.setVisibility(View.GONE);
                }
            }

            if (expandRightText != null) {
                String sub5 = item.getSubtitle3();
                if (!TextUtils.isEmpty(sub5)) {
                    expandRightText.setText(sub5);
                    expandRightText.setVisibility(View.VISIBLE);
                } else {
                    expandRightText.setVisibility(View.GONE);
                }
            }

            expandContainer.setOnClickListener(v ->
                    onExpandClick(item, v));
        }
    }

    @Override
    public void bindData(SwitchSettingItemConfig config) {
        super.bindData(config);

        // A new SwitchBinder is made on every bind, replacing the one from the previous config
        // that onSwitcherClick and applyTheme read.
        switchBinder = new SwitchBinder(findView(ViewIds.slice_switcher), getAdapter());
        switchBinder.bind(config);

        if (config != null && config.hasTitleOrSubtitle()) {
            ensureExpandViews();
            bindExpandText(config);
        } else {
            // Rows without title or subtitle hide an expand area left visible by an earlier bind;
            // before the first inflation expandContainer is null and this does nothing.
            setExpandVisible(false);
        }

        String content = "";
        if (config != null) {
            content = config.getSummary();
            // The summary falls back to its string resource the same way resolveText does.
            if (TextUtils.isEmpty(config.getSummary()) && config.getSummaryRes() > 0
                    && Core.context().getResources() != null) {
                content = Core.context().getResources().getString(config.getSummaryRes());
            }
            String after =
                    content + (config.isChecked() ? "已打开" : "已关闭")
                            + "按钮，轻点两下切换设置";
            String orgText = resolveText(config.getText(), config.getTextRes());
            if (!TextUtils.isEmpty(orgText)) {
                after += orgText;
            }
            itemView.setContentDescription(after);
        }

        if (config != null && (config.getSwitchListener() != null
                || config.getValidator() != null)) {
            // The resolved summary is captured so later clicks announce the label from this bind.
            final String text = content;
            itemView.setOnClickListener(v -> onSwitcherClick(config, text, v));
        } else {
            // Clearing the listener stops a recycled row from toggling a config bound earlier.
            itemView.setOnClickListener(null);
        }

        applyTheme(true);
    }

    @Override
    public void applyTheme(boolean isInit) {
        super.applyTheme(isInit);

        switchBinder.refreshTheme();
    }

}
