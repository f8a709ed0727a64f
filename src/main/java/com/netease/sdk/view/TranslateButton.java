/*
 * Shows a translate button with an icon, a label, a progress spinner and an arrow, in one of three
 * states held in translateType: 0 translating, 1 translated and 2 untranslated. setTranslateType
 * picks the state and redraws the views. applyTheme recolors the views and stores the dark flag,
 * which later state changes use to pick their icons. The child views are looked up once in the
 * constructor, so every other method relies on the inflated layout supplying all five ids.
 */
package com.netease.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.sdk.h5default.ThemeResources;

import sdk.webview.DrawableRes2;
import sdk.webview.IdRes2;
import sdk.webview.LayoutRes2;
import sdk.webview.StringRes2;

public class TranslateButton extends FrameLayout {
    private View layout;
    private ImageView icon;
    private TextView text;
    private ProgressBar progress;
    private ImageView arrow;
    private boolean dark;
    /**
     * Starts at 2 (untranslated), but the views are not put into that state until setTranslateType
     * is called.
     */
    private int translateType = 2;

    public TranslateButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslateButton(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated into this frame before the findViewById calls below, or all
        // five fields would stay null.
        View.inflate(context, LayoutRes2.neweb_sdk_view_translate_button, this);

        layout = findViewById(IdRes2.translate_layout);
        icon = findViewById(IdRes2.translate_icon);
        text = findViewById(IdRes2.translate_text);
        progress = findViewById(IdRes2.translate_progress);
        arrow = findViewById(IdRes2.translate_arrow);
    }

    private void showUntranslated() {
        translateType = 2;
        progress.setVisibility(GONE);
        arrow.setVisibility(VISIBLE);
        text.setText(StringRes2.neweb_sdk_untranslate);
        icon.setImageResource(dark
                ? DrawableRes2.neweb_sdk_dark_translate_before
                : DrawableRes2.neweb_sdk_translate_before);
    }

    private void showTranslated() {
        translateType = 1;
        progress.setVisibility(GONE);
        arrow.setVisibility(VISIBLE);
        text.setText(StringRes2.neweb_sdk_translated);
        icon.setImageResource(dark
                ? DrawableRes2.neweb_sdk_dark_translate_after
                : DrawableRes2.neweb_sdk_translate_after);
    }

    /**
     * Keeps the "before" icon while the spinner replaces the arrow, so a request in flight still
     * looks untranslated.
     */
    private void showTranslating() {
        translateType = 0;
        text.setText(StringRes2.neweb_sdk_translating);
        progress.setVisibility(VISIBLE);
        arrow.setVisibility(GONE);
        icon.setImageResource(dark
                ? DrawableRes2.neweb_sdk_dark_translate_before
                : DrawableRes2.neweb_sdk_translate_before);
    }

    /**
     * Only state 1 gets the "after" icon here, and states 0 and 2 both get the "before" icon,
     * which matches the show methods. The dark flag is stored first so that later state changes
     * use the same variant.
     */
    public void applyTheme(boolean dark, @NonNull ThemeResources resources) {
        this.dark = dark;
        layout.setBackgroundResource(resources.getBtnEeBgRes(dark));
        text.setTextColor(getResources().getColor(resources.getTitleTextColorRes(this.dark)));
        progress.setIndeterminateTintList(
                getResources().getColorStateList(resources.getColor99Res(this.dark)));
        if (translateType == 1) {
            icon.setImageResource(resources.getTranslateAfterRes(this.dark));
        } else {
            icon.setImageResource(resources.getTranslateBeforeRes(this.dark));
        }
        arrow.setImageResource(resources.getArrowRightRes(this.dark));
    }

    /**
     * A value other than 0, 1 or 2 is stored but leaves the views unchanged.
     */
    public void setTranslateType(int translateType) {
        this.translateType = translateType;
        switch (translateType) {
        case 0:
            showTranslating();
            break;
        case 1:
            showTranslated();
            break;
        case 2:
            showUntranslated();
            break;
        }
    }

    public int getTranslateType() {
        return translateType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
