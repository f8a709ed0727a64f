/*
 * Draws one selectable pay-method row. It inflates item_pay_method into itself and keeps an icon,
 * a label, a divider and two indicator images, of which setSelectStatus shows exactly one.
 * CommonPayDialog calls setPayMethod once per row, toggles rows with setSelectStatus, and calls
 * applyTheme when the theme changes.
 */
package com.netease.newsreader.common.pay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

import theme.ThemeManager;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ColorRes2;
import app.res.DrawableIds;

public class PayMethodView extends LinearLayout {

    private ImageView unselectedIconView;
    private ImageView selectedIconView;
    private NTESImageView2 iconView;
    private TextView labelView;
    private View dividerView;

    /**
     * Used when the view is created from XML. It passes 0 as defStyleAttr, so no default style
     * attribute is applied.
     */
    public PayMethodView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayMethodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passing this as the inflate root attaches the layout's children directly to the row, so the
     * findViewById lookups below search this row's own subtree.
     */
    private void initView() {
        inflate(getContext(), AppLayouts.item_pay_method, this);
        setOrientation(VERTICAL);
        iconView = (NTESImageView2) findViewById(ViewIds.iv_pay_type);
        labelView = (TextView) findViewById(ViewIds.tv_pay_type);
        selectedIconView = (ImageView) findViewById(ViewIds.iv_pay_type_selected);
        unselectedIconView = (ImageView) findViewById(ViewIds.iv_pay_type_unselected);
        dividerView = findViewById(ViewIds.divider);
    }

    /**
     * In dark mode the selected indicator is tinted with the default color of bee_Black33. In
     * light mode the filter is cleared so a tint from an earlier dark pass does not stay.
     */
    public void applyTheme() {
        ThemeManager.getInstance().setTextColor(labelView, ColorRes2.bee_Black33);
        ThemeManager.getInstance().setViewBackgroundDrawable(dividerView, ColorRes2.bee_Bluegrey0);
        ThemeManager.getInstance().setImageDrawable(unselectedIconView, DrawableIds.ic_pay_dialog_pay_method_unselected);
        ThemeManager.getInstance().setImageDrawable(selectedIconView, DrawableIds.ic_pay_dialog_pay_method_selected);
        if (ThemeManager.getInstance().isDarkMode()) {
            selectedIconView.setColorFilter(ThemeManager.getInstance().resolveColorStateList(getContext(), ColorRes2.bee_Black33).getDefaultColor());
        } else {
            selectedIconView.clearColorFilter();
        }
    }

    /**
     * Also resets the row to unselected, so callers must set the selection again afterwards.
     */
    public void setPayMethod(@DrawableRes int resIcon, @StringRes int resText) {
        iconView.setImageResource(resIcon);
        labelView.setText(resText);
        setSelectStatus(false);
    }

    public void setFontSize(int fontSize) {
        // Uses dip units rather than sp, so the label size does not follow the system font scale.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
    }

    public void setSelectStatus(boolean isSelected) {
        // INVISIBLE rather than GONE keeps both images' space reserved, so the row does not shift
        // when toggled.
        selectedIconView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        unselectedIconView.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
    }
}
