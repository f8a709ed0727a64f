/*
 * A button that shows text with an optional left icon and, while loading, swaps that content for a
 * looping Lottie animation. The constructor reads XML attributes for the text, the enabled and
 * disabled icons, spacing, sizes and font scaling. The enabled state decides which icon is shown
 * and is mirrored to activated. Theme changes re-apply the icon and the text color. Click
 * listeners are wrapped, so clicks are dropped while loading is under way.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.netease.community.biz.font.FontManager;
import com.netease.community.biz.font.FontScaleConstants;
import com.netease.community.utils.DimensionUtils;

import app.R;
import theme.ThemeManager;
import app.touch.ViewUtils;

/**
 * 按钮点击加载
 */
public class LoadingButton extends ThemeFrameLayout {
    private final MyTextView textView;
    private final View loadingView;
    private final View buttonLayout;
    private final ImageView leftImage;
    private final Space space;
    private final NTESLottieView lottieView;
    private View.OnClickListener clickListener;
    @ColorRes
    private int textColorRes;
    private int disabledDrawable = 0;
    private int drawable = 0;
    private int drawableSize = 0;
    /**
     * Default animation size in px, used when the attribute is absent.
     */
    private int lottieSize = (int) DimensionUtils.dipToPx(13);
    private int textScaleType = FontScaleConstants.SCALE_AUTO;
    private float textMaxScale = FontManager.DEFAULT_SCALE;

    /**
     * Starts at the default scale because fields initialize in declaration order, after
     * textMaxScale.
     */
    private float textMinScale = textMaxScale;
    private int padding = 0;
    @DrawableRes
    private int iconRes = 0;
    /**
     * When true, theme changes leave the text color alone.
     */
    private boolean skipThemeColor = false;

    public LoadingButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.layout_loading_button);
    }

    public LoadingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int layout) {
        super(context, attrs, defStyleAttr);
        // Attributes are obtained before inflating; the final view references below are each
        // assigned once here.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        inflate(context, layout, this);
        textView = (MyTextView) findViewById(R.id.text);
        loadingView = findViewById(R.id.loading);
        buttonLayout = findViewById(R.id.button_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        space = (Space) findViewById(R.id.space);
        lottieView = (NTESLottieView) findViewById(R.id.loading_lottie);
        textColorRes = ta.getResourceId(R.styleable.LoadingButton_lbTextColor, textColorRes);
        // In the layout editor only the views and the text color id are set up; the rest is
        // skipped.
        if (isInEditMode()) {
            return;
        }
        if (textColorRes != 0) {
            ThemeManager.getInstance().setTextColor(textView, textColorRes);
        }
        String text = ta.getString(R.styleable.LoadingButton_lbText);
        if (text != null) {
            textView.setText(text);
        }

        // An empty or missing lottie attribute falls back to the bundled follow-loading animation.
        String lottie = ta.getString(R.styleable.LoadingButton_lbLottie);
        if (!TextUtils.isEmpty(lottie) && !isInEditMode()) {
            lottieView.setAnimation(lottie);
        } else {
            lottieView.setAnimation("lottie/news_follow_loading.json");
        }

        drawable = ta.getResourceId(R.styleable.LoadingButton_lbDrawable, 0);
        // Without a separate disabled icon, the enabled icon is used for both states.
        disabledDrawable = ta.getResourceId(R.styleable.LoadingButton_lbDrawableUnable, drawable);
        boolean enable = ta.getBoolean(R.styleable.LoadingButton_lbEnable, true);
        // setEnabled runs before the icon block below, which then sets the image explicitly from
        // the same enable flag.
        setEnabled(enable);
        drawableSize = ta.getDimensionPixelSize(R.styleable.LoadingButton_lbDrawableSize, 0);
        if (drawable != 0) {
            leftImage.setImageResource(enable ? drawable : disabledDrawable);
            leftImage.setVisibility(View.VISIBLE);
            if (drawableSize > 0) {
                leftImage.getLayoutParams().width = drawableSize;
                leftImage.getLayoutParams().height = drawableSize;
            }
        }

        // The attribute overrides the 13 dp default; a size of 0 leaves the layout's own size.
        lottieSize = ta.getDimensionPixelSize(R.styleable.LoadingButton_lbLottieSize, lottieSize);
        if (lottieSize > 0) {
            lottieView.getLayoutParams().width = lottieSize;
            lottieView.getLayoutParams().height = lottieSize;
        }

        // The spacer between icon and text is shown only for a non-zero padding.
        int paddingWidth = ta.getDimensionPixelSize(R.styleable.LoadingButton_lbDrawablePadding, 0);
        if (paddingWidth != 0) {
            space.setVisibility(View.VISIBLE);
            space.getLayoutParams().width = paddingWidth;
        }
        boolean isLoading = ta.getBoolean(R.styleable.LoadingButton_lbLoading, false);
        if (isLoading) {
            showLoading();
        }

        // -1 marks an absent size, so the layout's text size is kept.
        int textSize = ta.getDimensionPixelSize(R.styleable.LoadingButton_lbTextSize, -1);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        boolean bold = ta.getBoolean(R.styleable.LoadingButton_lbTextIsBold, false);
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        int maxLines = ta.getInt(R.styleable.LoadingButton_lbTextMaxLines, 0);
        if (maxLines > 0) {
            setTextMaxLines(maxLines);
        }
        // Scale type and bounds default to automatic scaling, with the minimum and maximum both at
        // the default scale.
        textScaleType = ta.getInt(R.styleable.LoadingButton_lbTextScaleType, textScaleType);
        textMaxScale = ta.getFloat(R.styleable.LoadingButton_lbTextMaxScale, textMaxScale);
        textMinScale = ta.getFloat(R.styleable.LoadingButton_lbTextMinScale, textMinScale);
        textView.setFontScaleType(textScaleType);
        textView.setFontMaxScale(textMaxScale);
        textView.setFontMinScale(textMinScale);
        ta.recycle();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(@StringRes int id) {
        textView.setText(id);
    }

    public void setTextTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setTextMaxLines(int number) {
        textView.setMaxLines(number);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * buttonLayout becomes INVISIBLE rather than GONE, so it keeps its space and the button does
     * not change size while the animation plays.
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        buttonLayout.setVisibility(INVISIBLE);
        lottieView.playAnimation();
        lottieView.loop(true);
    }

    /**
     * Restores the content, then pauses the animation and stops it from looping.
     */
    public void hideLoading() {
        loadingView.setVisibility(GONE);
        buttonLayout.setVisibility(VISIBLE);
        lottieView.pauseAnimation();
        lottieView.loop(false);
    }

    /**
     * Both conditions must hold: loadingView is visible and lottieView.isAnimating() returns true.
     */
    public boolean isLoading() {
        if (ViewUtils.isVisible(loadingView)) {
            if (lottieView != null && lottieView.isAnimating()) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        super.applyTheme(isDayMode);
        if (leftImage.getVisibility() == VISIBLE) {
            leftImage.setImageResource(isEnabled() ? drawable : disabledDrawable);
        }
        if (!skipThemeColor && textColorRes != 0) {
            ThemeManager.getInstance().setTextColor(textView, textColorRes);
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        textView.setActivated(activated);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        setActivated(enabled);
        if (leftImage.getVisibility() == VISIBLE) {
            leftImage.setImageResource(enabled ? drawable : disabledDrawable);
        }
    }

    public void setLBEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setLoadingLottie(String lottie) {
        lottieView.setAnimation(lottie);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.clickListener = l;
        super.setOnClickListener(this::dispatchClick);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        textView.setSelected(selected);
    }

    /**
     * Turning skipping on clears the stored color id. Turning it off later does not bring the id
     * back, so setTextColor must be called again before theme changes recolor the text.
     */
    public void setSkipThemeColor(boolean skip) {
        skipThemeColor = skip;
        if (skipThemeColor) {
            textColorRes = 0;
        }
    }

    /**
     * The id is kept so applyTheme can re-apply it on theme changes.
     */
    public void setTextColor(@ColorRes int textColorRes) {
        this.textColorRes = textColorRes;
        ThemeManager.getInstance().setTextColor(textView, textColorRes);
    }

    public void setTextScaleType(int textScaleType) {
        this.textScaleType = textScaleType;
        this.textView.setFontScaleType(textScaleType);
    }

    public void setTextMaxScale(float textMaxScale) {
        this.textMaxScale = textMaxScale;
        this.textView.setFontMaxScale(textMaxScale);
    }

    public void setTextMinScale(float textMinScale) {
        this.textMinScale = textMinScale;
        this.textView.setFontMinScale(textMinScale);
    }

    /**
     * An id of 0 hides both the icon and the spacer; the spacer width is set either way.
     */
    public void setLeftImage(@DrawableRes int leftImage, int spaceWidthPx) {
        if (leftImage != 0) {
            this.leftImage.setImageResource(leftImage);
            this.leftImage.setVisibility(VISIBLE);
            this.space.setVisibility(VISIBLE);
        } else {
            this.leftImage.setVisibility(GONE);
            this.space.setVisibility(GONE);
        }

        this.space.getLayoutParams().width = spaceWidthPx;
    }

    public void setLBText(String text) {
        //空实现
    }

    private void dispatchClick(View view){
        // A click is dropped while loading or when no listener is set.
        if (clickListener != null && !isLoading()) {
            clickListener.onClick(view);
        }
    }

}
