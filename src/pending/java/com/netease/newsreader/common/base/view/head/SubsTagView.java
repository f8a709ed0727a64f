/*
 * Styles a small text label. Both constructors run init, which sets 4 dp horizontal and 1 dp
 * vertical padding, an 11 sp text size and fixed text from a string resource. refreshTheme, from
 * ThemeAware, sets the text color and background drawable through ThemeManager. Neither
 * constructor calls it, so those colors apply only once something invokes refreshTheme.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DensityUtils;
import app.R;
import com.netease.newsreader.common.base.view.MyTextView;

import theme.ThemeAware;
import theme.ThemeManager;

public class SubsTagView extends MyTextView implements ThemeAware {
    public SubsTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubsTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setPadding((int) DensityUtils.dp2px(4), (int) DensityUtils.dp2px(1), (int) DensityUtils.dp2px(4), (int) DensityUtils.dp2px(1));
        setTextSize(11);
        setText(R.string.biz_pc_main_wangyihao);
    }

    @Override
    public void refreshTheme() {
        ThemeManager.getInstance().setTextColor(this, R.color.milk_black99);
        ThemeManager.getInstance().setViewBackgroundDrawable(this, R.drawable.biz_motif_label_bg);
    }
}
