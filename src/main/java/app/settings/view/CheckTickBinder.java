/*
 * Shows a setting row's check state in one of two ways, either as a tick icon or as a description
 * text, chosen by the config's tick flag.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.ui.setting.config.CheckTickConfig;

import glide.mediastore.ImageSession;
import app.touch.ViewUtils;
import app.res.ViewIds;

class CheckTickBinder extends BaseBinder<CheckTickConfig> {

    private ImageView tickIcon;
    private ImageTextView tickText;

    public CheckTickBinder(View parent, ImageSession host) {
        super(parent, host);
    }

    public void refreshTheme() {
    }

    public void bind(CheckTickConfig config) {
        tickIcon = findView(ViewIds.check_tick_icon);
        tickText = findView(ViewIds.check_tick_text_view);
        // A null config only refreshes the cached view references and leaves both views as they
        // were.
        if (config != null) {
            // The icon shows only for a checked item whose tick flag is off, while the text shows
            // whenever the flag is on; e.g. checked=true with tickEnabled=true shows the text
            // alone.
            ViewUtils.setVisible(tickIcon, config.getChecked() && !config.getTickEnabled());
            ViewUtils.setVisible(tickText, config.getTickEnabled());
            // A null description clears the text.
            tickText.setText(config.getDescription() != null ? config.getDescription() : "");
        }
    }
}
