/*
 * Wraps an aspect-ratio image in an inflated item layout that also holds a tip label, a reload
 * view and an optional count overlay. The constructor inflates the layout and then looks up the
 * child views, so every setter here works on those cached references. Callers toggle and style the
 * tip, set the image's width-to-height ratio, and show or hide the count overlay through
 * updateExtraContent.
 */
package com.netease.newsreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.bun.miitmdid.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

import theme.ThemeManager;

public class TipImageView extends RelativeLayout{
    private RatioByWidthImageView imageView;
    private TextView tipsView;
    private View reloadBtn;
    private MyTextView extraText;
    private View extraContent;

    public TipImageView(Context context) {
        this(context, null);
    }

    public TipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation attaches the children to this layout and must come before initViews, because
        // every lookup there searches these children.
        inflate(context, app.R.layout.biz_news_list_three_image_item_layout, this);

        initViews();
    }

    private void initViews() {
        imageView = findViewById(R.id.image);
        tipsView = findViewById(app.R.id.tips);
        reloadBtn = findViewById(app.R.id.reload_gif);
        extraContent = findViewById(app.R.id.extra_content);
        // The extra-content block may not exist in the inflated layout; extraText is only looked
        // up inside it, so both stay null when it is missing.
        if (extraContent != null) {
            extraText = extraContent.findViewById(app.R.id.extra_text);
        }
    }

    public void setTipsVisible(boolean visible) {
        tipsView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateExtraContent(boolean show, int n) {
        // A false flag or a zero count hides the overlay and returns early. For example, show=true
        // with n=3 writes "3" plus the fixed suffix, recolors the text and then makes the block
        // visible.
        if (!show || n == 0) {
            if (extraContent != null) {
                extraContent.setVisibility(GONE);
            }
            return;
        }
        if (extraText != null) {
            extraText.setText(String.valueOf(n) + "图");
            ThemeManager.getInstance().setTextColor(extraText, app.R.color.milk_Text);
        }
        // The mask view is looked up on each call rather than cached; setting its night type to -1
        // is followed by invalidate so it redraws at once.
        NTESImageView2 imageView = findViewById(app.R.id.pic_mask);
        imageView.nightType(-1).invalidate();
        if (extraContent != null) {
            extraContent.setVisibility(VISIBLE);
        }
    }

    public RatioByWidthImageView getImageView() {
        return imageView;
    }

    public View getReloadBtn() {
        return reloadBtn;
    }

    public void setTips(String text) {
        tipsView.setText(text);
    }

    public void setTipsColor(@ColorRes int colorId) {
        ThemeManager.getInstance().setTextColor(tipsView, colorId);
    }

    public void setWHRatio(float ratio) {
        imageView.setWHRatio(ratio);
    }
}
