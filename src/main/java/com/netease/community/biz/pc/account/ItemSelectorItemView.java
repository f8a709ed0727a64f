/*
 * One row of a bottom-sheet option list: it inflates its layout once, bind fills in the title,
 * weight, text color and optional icon and picks one of two dividers, and refreshTheme paints both
 * dividers with the stored divider color. Every constructor funnels into the four-argument one, so
 * the children are found once per instance.
 */
package com.netease.community.biz.pc.account;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import theme.ThemeManager;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeRefreshable;

public class ItemSelectorItemView extends FrameLayout implements ThemeRefreshable {

    private NTESImageView2 iconView;
    private MyTextView titleView;
    private View dividerView;
    private View tallDividerView;
    @ColorRes
    private int dividerColor = ColorRes2.bee_Bluegrey0;
    @ColorRes
    private int textColor;
    public ItemSelectorItemView(Context context) {
        this(context, null);
    }

    public ItemSelectorItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemSelectorItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * The four-argument FrameLayout constructor needs API 21 or later.
     */
    public ItemSelectorItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * bind assumes the inflated layout has all four IDs; a missing one leaves its field null and
     * bind then throws.
     */
    private void initViews() {
        View.inflate(getContext(), AppLayouts.biz_avatar_selector_item, this);
        iconView = findViewById(ViewIds.icon);
        titleView = findViewById(ViewIds.text);
        dividerView = findViewById(ViewIds.divider);
        tallDividerView = findViewById(ViewIds.divider_tall);
    }

    public void bind(String title, boolean setBold, @ColorRes int textColor, String iconUrl, boolean showTallDivider) {
        titleView.setText(title);
        // Both branches set a typeface, so a row bound as bold and then rebound as plain does not
        // keep the bold face.
        if (setBold) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            titleView.setTypeface(Typeface.DEFAULT);
        }
        this.textColor = textColor;
        ThemeManager.getInstance().setTextColor(titleView, this.textColor);

        // A null or empty URL hides the icon with GONE, so it takes no space in the row.
        if (! TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(VISIBLE);
            iconView.loadImage(iconUrl);
        } else {
            iconView.setVisibility(GONE);
        }

        // Exactly one of the two dividers is visible after each bind.
        dividerView.setVisibility(showTallDivider ? GONE : VISIBLE);
        tallDividerView.setVisibility(showTallDivider ? VISIBLE : GONE);
        // Paints the dividers with the current divider color, so a setDividerColor call made
        // before bind takes effect here.
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        ThemeManager.getInstance().setViewBackground(dividerView, dividerColor);
        ThemeManager.getInstance().setViewBackground(tallDividerView, dividerColor);
    }

    /**
     * Only stores the color resource; it shows after the next refreshTheme or bind.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
