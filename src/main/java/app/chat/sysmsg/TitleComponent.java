/*
 * Shows a title string in its own inflated block. bind forces the text view to wrap its content
 * width, then shows the text, or hides the whole block when the string is empty or the text view
 * is missing.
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
public class TitleComponent extends BaseComponent<String> {
    public TitleComponent(View view, ImageSession imageSession, View.OnLongClickListener longClickListener) {
        super(view, imageSession, longClickListener);
    }

    @Override
    public void applyTheme() {
        ThemeManager.getInstance().setTextColor((TextView) findView(ViewIds.tv_title), ColorRes2.bee_Black33);
    }

    @Override
    public void bind(String data, Action0 unused) {
        // When inflateComponent returns false, nothing below runs and the block keeps its previous
        // state.
        if (!inflateComponent(data, ViewIds.stub_title, ViewIds.comp_title)) {
            return;
        }
        MyTextView tvText = findView(ViewIds.tv_title);
        if (tvText != null) {
            ViewGroup.LayoutParams layoutParams = tvText.getLayoutParams();
            // The width is forced to WRAP_CONTENT on every bind, overriding the layout file.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvText.setLayoutParams(layoutParams);
        }
        // An empty string still inflates the block before this hides it.
        if (TextUtils.isEmpty(data) || tvText == null) {
            ViewUtils.setGone(getInflatedView());
        } else {
            ViewUtils.show(getInflatedView());
            tvText.setText(data);
        }
    }
}
