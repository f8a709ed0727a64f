/*
 * Shows a sub-title string in its own inflated block. bind forces the text view to wrap its
 * content width, then shows the text, or hides the whole block when the string is empty or the
 * text view is missing.
 */
package app.chat.sysmsg;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.newsreader.common.base.view.MyTextView;

import glide.mediastore.ImageSession;

import theme.ThemeManager;

import app.res.ColorRes2;
import app.res.ViewIds;

import functional.Action0;

import app.touch.ViewUtils;

/**
 * 文本内容板块
 */
public class SubTitleComponent extends BaseComponent<String> {
    public SubTitleComponent(View view, ImageSession imageSession, View.OnLongClickListener longClickListener) {
        super(view, imageSession, longClickListener);
    }

    @Override
    public void applyTheme() {
        TextView subTitle = findView(ViewIds.tv_sub_title);
        ThemeManager.getInstance().setTextColor(subTitle, ColorRes2.bee_Black66);
    }

    @Override
    public void bind(String data, Action0 unused) {
        if (!inflateComponent(data, ViewIds.stub_sub_title, ViewIds.comp_sub_title)) {
            return;
        }
        MyTextView tvText = findView(ViewIds.tv_sub_title);
        if (tvText != null) {
            // The width is set to WRAP_CONTENT on every bind, whatever the layout declares.
            ViewGroup.LayoutParams layoutParams = tvText.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvText.setLayoutParams(layoutParams);
        }
        // An empty string still inflates the block first; this branch then hides it.
        if (TextUtils.isEmpty(data) || tvText == null) {
            ViewUtils.setGone(getInflatedView());
        } else {
            ViewUtils.show(getInflatedView());
            tvText.setText(data);
        }
    }
}
