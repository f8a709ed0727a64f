/*
 * Text-button top bar cell: a text view that hides itself when it has no text. In applyCell it
 * takes its text, click handler, tag and colour and background ids from the item, and applyTheme
 * then applies that colour and background. A background id turns it into a fixed-size, centred
 * button.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.res.DimenIds;
import app.theme.ThemeManager2;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.common.base.view.MyTextView;
import garvirex.BarItemsKtKt;
import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;

public class TextBtnCellImpl extends MyTextView implements TopBarCell<ToolbarItem.TextButtonItem> {

    private String topBarTag;

    /**
     * The colour and background ids stay 0 until applyCell, and applyTheme passes them on as they
     * are.
     */
    @ColorRes
    private int textColorRes;

    @DrawableRes
    private int backgroundRes;

    private TopBarConfig callback;

    public TextBtnCellImpl(Context context) {
        this(context, null);
    }

    public TextBtnCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBtnCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Defaults are content width, full bar height, text centred vertically, and equal left and
        // right padding.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getResources() != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenIds.base_action_bar_text_button_text_size));
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(getResources().getDimensionPixelSize(DimenIds.top_bar_btn_default_space_lr),
                0, getResources().getDimensionPixelSize(DimenIds.top_bar_btn_default_space_lr),
                0);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Null or empty text sets GONE, so an empty button takes no space in the bar. Any later
        // text shows it again.
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void adjustMargin() {
    }

    @Override
    public void applyTheme() {
        ThemeManager2.getInstance().setTextColor(this, textColorRes);
        ThemeManager2.getInstance().setViewBackgroundDrawable(this, backgroundRes);
    }

    @Override
    public String getTopBarTag() {
        return topBarTag;
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public void applyCell(ToolbarItem.TextButtonItem cellData, TopBarConfig callback) {
        setText(BarItemsKtKt.resolveText(cellData.getTextRes(), cellData.getText()));
        // The listener is built from the item's click listener together with the bar callback.
        setOnClickListener(BarItemsKtKt.bindCallback(cellData.getClickListener(), callback));
        this.topBarTag = cellData.getTag();
        this.callback = callback;
        this.textColorRes = cellData.getTextColor();
        this.backgroundRes = cellData.getBackground();
        // This replaces the vertical-only gravity set in initView.
        setGravity(Gravity.CENTER);
        //重设宽高
        if (backgroundRes != 0) {
            // Any non-zero background swaps the content-width, full-height params for a fixed 55
            // by 25 dp box, converted to pixels.
            setLayoutParams(new ViewGroup.MarginLayoutParams((int) DimensionUtils.dipToPx(55), (int) DimensionUtils.dipToPx(25)));
        }
    }
}
