/*
 * Binds the rounded-corner dialog's views from its argument bundle and routes its button clicks.
 * onLoadArguments copies the bundle into fields and keeps the owning dialog. createView then fills
 * the header, footer and close button in that order from those fields. onClick reads the same
 * fields to choose between a caller listener, a loading spinner and dismissal. Header text and
 * footer buttons can be swapped behind an optional fade-out and fade-in, all timed by one static
 * duration.
 */
package com.netease.newsreader.common.base.dialog.corner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.community.utils.AccessibilityHelper;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.common.listener.ClickListener;

import app.common.dialog.DialogViewCallback;

import app.res.ViewIds;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ResourceIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import app.touch.ViewUtils;

/**
 * 圆角弹窗的内容绑定与点击处理
 */
public class CornerDialogDelegate implements DialogViewCallback, View.OnClickListener {
    /**
     * Assigned only in onLoadArguments. onClick dereferences it, so onLoadArguments must run
     * before any click.
     */
    private BaseDialogFragment2 dialog;
    /**
     * Caller callbacks for the positive button, negative button and close button, set through the
     * builder. A callback that returns true consumes the click and skips the default handling in
     * onClick. Null means the default handling always runs.
     */
    private ClickListener negativeListener;
    private ClickListener positiveListener;
    private ClickListener closeListener;

    private String title;
    private String subtitle;
    /**
     * Applied by bindHeader only when above 0, and applyHeaderBackground replaces it right after.
     */
    private int headerBackgroundRes;
    /**
     * Header image height as a fraction of 288dp; 0 or less leaves the layout's height untouched.
     */
    private float imageRatio;
    private String imageUrl;
    @DrawableRes
    private int imageRes;
    @DrawableRes
    private int titleIcon;
    /**
     * When true, the subtitle scrolls inside a capped height and subtitleMaxLines is ignored.
     */
    private boolean subtitleScrollable;
    /**
     * 0 keeps whatever line limit the layout defines.
     */
    private int subtitleMaxLines;
    /**
     * Color resource for text inside <em> tags, resolved through ThemeManager2 in
     * buildHighlightedText; defaults to bee_Black33.
     */
    @ColorInt
    protected int customTextColor;
    @DrawableRes
    private int positiveBackground;
    @ColorInt
    private int positiveTextColor;
    private String positiveText;
    private String negativeText;
    private boolean showCloseButton;
    /**
     * When true, an unconsumed positive click shows a spinner and leaves the dialog open.
     */
    private boolean needLoading;
    private boolean contentWrapContent;
    private boolean contentGravityStart;
    /**
     * Negative means "keep the layout padding". onLoadArguments uses the same -1 default.
     */
    private int contentVerticalPadding = -1;
    /**
     * Set by bindHeaderImage: false only when neither an image URL nor an image resource is given.
     */
    private boolean headerImageShown;
    /**
     * Each flag makes its area fade out for animDuration, rebind, then fade back in.
     */
    private boolean headerAnimated;
    private boolean footerAnimated;
    /**
     * Governs only the positive and negative buttons; the close button dismisses regardless.
     */
    private boolean autoDismiss;
    /**
     * Milliseconds for each half of a fade. It is static, so every instance shares it.
     */
    private static int animDuration = 300;

    /**
     * Filled by createView; showPositiveProgress later finds its children through footerView.
     */
    private ViewGroup headerView;
    private ViewGroup footerView;

    public CornerDialogDelegate() {
    }

    // 去掉<em>与</em>标签，并将其中的文字着色高亮
    private CharSequence buildHighlightedText(String text) {
        // Without both tags the string is returned as is, with no span builder or color lookup.
        if (!text.contains("<em>") || !text.contains("</em>")) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Resolved once, so every highlighted run in the string gets the same color.
        int color = ThemeManager2.getInstance().resolveColorStateList(Core.context(), customTextColor).getDefaultColor();
        String replace = text;
        // Each pass takes the first tag pair in the current text. It deletes the 4-char opening
        // tag, which moves the closing tag 4 places left. It then deletes that 5-char tag and
        // colors what lay between. For "a<em>bc</em>d": start 1, end 7. After the first delete,
        // "</em>" sits at 3..8, and removing it gives "abcd". The span 1..3 then covers "bc". The
        // arithmetic relies on the opening tag coming first.
        while (replace.contains("<em>") && replace.contains("</em>")) {
            int start = replace.indexOf("<em>");
            int end = replace.indexOf("</em>");
            builder.replace(start, start + 4, "");
            builder.replace(end - 4, end + 1, "");
            builder.setSpan(new ForegroundColorSpan(color), start, end - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Re-read so the next pass indexes text whose earlier tags are already gone; the loop
            // ends when no full pair remains.
            replace = builder.toString();
        }
        return builder;
    }

    /**
     * A null or empty subtitle hides the view; otherwise the text gets the fixed subtitle color
     * plus any <em> highlights.
     */
    private void bindSubtitle(MyTextView subtitleView, String subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            ThemeManager2.getInstance().setTextColor(subtitleView, ColorRes2.bee_Black66);
            subtitleView.setText(buildHighlightedText(subtitle));
            ViewUtils.show(subtitleView);
            if (subtitleScrollable) {
                // Scrolling lifts the line cap and the ellipsis but caps the height at 40% of
                // screen height. For example, that is 800 px on a 2000 px tall screen, so long
                // text scrolls inside the dialog.
                subtitleView.setMaxLines(Integer.MAX_VALUE);
                subtitleView.setEllipsize(null);
                subtitleView.setMovementMethod(ScrollingMovementMethod.getInstance());
                subtitleView.setOverScrollMode(TextView.OVER_SCROLL_ALWAYS);
                subtitleView.setMaxHeight((int) (subtitleView.getContext().getResources().getDisplayMetrics().heightPixels * 0.4f));
            } else if (subtitleMaxLines != 0) {
                subtitleView.setMaxLines(subtitleMaxLines);
            }
        } else {
            ViewUtils.setGone(subtitleView);
        }
    }

    /**
     * Title text and title icon are handled separately: an empty title hides the text but can
     * still leave an icon visible.
     */
    private void bindTitle(MyTextView titleView, NTESImageView2 titleIconView, String title) {
        if (!TextUtils.isEmpty(title)) {
            ThemeManager2.getInstance().setTextColor(titleView, ColorRes2.bee_Black33);
            titleView.setText(buildHighlightedText(title));
            ViewUtils.show(titleView);
        } else {
            ViewUtils.setGone(titleView);
        }

        // An icon id of 0 means no icon.
        if (titleIcon == 0) {
            ViewUtils.setVisibility(titleIconView, View.GONE);
        } else {
            ViewUtils.setVisibility(titleIconView, View.VISIBLE);
            ThemeManager2.getInstance().setImageDrawable(titleIconView, titleIcon);
        }
    }

    /**
     * The click listener is attached only when the button is shown, so a hidden close button can
     * never reach onClick.
     */
    private void bindCloseButton(View closeButtonView) {
        NTESImageView2 closeView = (NTESImageView2) closeButtonView.findViewById(ViewIds.corner_dialog_close);
        if (showCloseButton) {
            ThemeManager2.getInstance().setImageDrawable(closeView, DrawableIds.biz_corner_dialog_close);
            closeView.setOnClickListener(this);
            ViewUtils.show(closeView);
        } else {
            ViewUtils.setGone(closeView);
        }
    }

    private void bindFooter(View rootView) {
        // Stored in the field for showPositiveProgress, which runs later from a click.
        footerView = (ViewGroup) rootView.findViewById(ViewIds.corner_dialog_footer);
        ViewUtils.show(footerView);
        applyFooterBackground(footerView);
        bindFooterButtons(footerView);
    }

    /**
     * Unconditionally sets the fixed footer background whenever the footer exists.
     */
    private void applyFooterBackground(View footerView) {
        if (footerView != null) {
            footerView.setBackgroundResource(DrawableIds.biz_corner_dialog_footer_bg);
        }
    }

    private void bindFooterButtons(View footerView) {
        View negativeButtonView = footerView.findViewById(ViewIds.corner_dialog_negative_btn);
        View positiveButtonProgressView = footerView.findViewById(ViewIds.corner_dialog_positive_btn_progress);
        View positiveButtonView = footerView.findViewById(ViewIds.corner_dialog_positive_btn);
        // Fades all three button views out and binds the buttons only when that ends, so text,
        // width and visibility change while invisible. It then fades them back in, and with
        // animDuration 300 the whole swap takes 600 ms. Until the first fade ends, this class has
        // set no click listener on the buttons.
        if (footerAnimated) {
            ObjectAnimator negativeAnimator = ObjectAnimator.ofFloat(negativeButtonView, "alpha", 1.0f, 0.0f);
            ObjectAnimator positiveProgressAnimator = ObjectAnimator.ofFloat(positiveButtonProgressView, "alpha", 1.0f, 0.0f);
            ObjectAnimator positiveAnimator = ObjectAnimator.ofFloat(positiveButtonView, "alpha", 1.0f, 0.0f);

            AnimatorSet alphaOutAnimator = new AnimatorSet();
            alphaOutAnimator.playTogether(negativeAnimator, positiveProgressAnimator, positiveAnimator);
            alphaOutAnimator.setDuration(animDuration);
            alphaOutAnimator.setInterpolator(new DecelerateInterpolator());
            alphaOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Positive and negative buttons are bound inside the fade-out's end callback,
                    // before the fade-in starts.
                    bindPositiveButton(footerView);
                    bindNegativeButton(footerView);

                    ObjectAnimator negativeAnimator = ObjectAnimator.ofFloat(negativeButtonView, "alpha", 0.0f, 1.0f);
                    ObjectAnimator positiveProgressAnimator = ObjectAnimator.ofFloat(positiveButtonProgressView, "alpha", 0.0f, 1.0f);
                    ObjectAnimator positiveAnimator = ObjectAnimator.ofFloat(positiveButtonView, "alpha", 0.0f, 1.0f);

                    AnimatorSet alphaInAnimator = new AnimatorSet();
                    alphaInAnimator.playTogether(negativeAnimator, positiveProgressAnimator, positiveAnimator);
                    alphaInAnimator.setDuration(animDuration);
                    alphaInAnimator.setInterpolator(new AccelerateInterpolator());
                    alphaInAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alphaOutAnimator.start();
        } else {
            // Without animation the buttons are bound immediately during createView.
            bindPositiveButton(footerView);
            bindNegativeButton(footerView);
        }
    }

    /**
     * Shows the header, then binds the image before the title and subtitle content.
     */
    private void bindHeader(View rootView) {
        headerView = (ViewGroup) rootView.findViewById(ViewIds.corner_dialog_header);
        ViewUtils.show(headerView);
        if (headerBackgroundRes > 0) {
            headerView.setBackgroundResource(headerBackgroundRes);
        }
        bindHeaderImage(headerView);
        bindHeaderContent(headerView);

        // Runs after the content binding and replaces whatever header background was set above.
        applyHeaderBackground(headerView);
    }

    private void applyHeaderBackground(View headerView) {
        if (headerView != null) {
            headerView.setBackgroundResource(DrawableIds.biz_corner_dialog_header_bg);
        }
    }

    /**
     * Looks up the title icon outside the content view but the title and subtitle inside it.
     */
    private void bindHeaderContent(View headerView) {
        NTESImageView2 titleIconView = (NTESImageView2) headerView.findViewById(ViewIds.corner_dialog_header_title_icon);
        View contentView = headerView.findViewById(ViewIds.corner_dialog_content);
        LinearLayout contentLayout = ((LinearLayout) contentView);

        if (contentLayout != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayout.setLayoutParams(params);
            // Top and bottom get the same raw pixel value; the side padding keeps its current
            // values.
            if (contentVerticalPadding >= 0) {
                contentLayout.setPaddingRelative(contentLayout.getPaddingLeft(), contentVerticalPadding, contentLayout.getPaddingRight(), contentVerticalPadding);
            }
        }
        // The content fades out, then its title and subtitle are bound as the fade-in starts, so
        // the old text never visibly changes.
        if (headerAnimated) {
            AlphaAnimation animationOut = new AlphaAnimation(1.0f, 0.0f);
            animationOut.setDuration(animDuration);
            animationOut.setInterpolator(new DecelerateInterpolator());
            contentView.startAnimation(animationOut);
            animationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentView.startAnimation(createFadeIn());
                    bindTitle(((MyTextView) contentView.findViewById(ViewIds.corner_dialog_header_title)), titleIconView, title);
                    bindSubtitle(((MyTextView) contentView.findViewById(ViewIds.corner_dialog_header_subtitle)), subtitle);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            bindTitle(((MyTextView) contentView.findViewById(ViewIds.corner_dialog_header_title)), titleIconView, title);
            bindSubtitle(((MyTextView) contentView.findViewById(ViewIds.corner_dialog_header_subtitle)), subtitle);
        }
        // Runs immediately even on the animated path; only the subtitle's gravity changes, not the
        // title's.
        if (contentGravityStart) {
            ((MyTextView) contentView.findViewById(ViewIds.corner_dialog_header_subtitle)).setGravity(Gravity.START);
        }
    }

    private void bindHeaderImage(View headerView) {
        // Assumed shown first, and reset below only when no image source exists.
        headerImageShown = true;
        NTESImageView2 imageView = (NTESImageView2) headerView.findViewById(ViewIds.corner_dialog_header_img);
        // Height scales the fixed 288dp dialog width: a ratio of 0.5 gives 144dp. The width is
        // left as the layout sets it.
        if (imageRatio > 0) {
            imageView.getLayoutParams().height = (int) (ScreenUtils.dp2px(288.0f) * imageRatio);
        }
        // A URL takes priority over imageRes, and only the top two corners are rounded, by 10dp.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.cornerRadius(ScreenUtils.dp2pxInt(10.0f), ScreenUtils.dp2pxInt(10.0f), 0, 0);
            imageView.loadImage(imageUrl);
            ViewUtils.show(imageView);
        } else if (imageRes != 0) {
            // A local drawable uses its own size, overriding any ratio height set above, and gets
            // a 19dp top margin. The cast needs margin-capable layout params from the image's
            // parent.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            marginLayoutParams.topMargin = (int) ScreenUtils.dp2px(19.0f);
            imageView.setLayoutParams(marginLayoutParams);
            ThemeManager2.getInstance().setImageDrawable(imageView, imageRes);
            ViewUtils.show(imageView);
        } else {
            ViewUtils.setGone(imageView);
            headerImageShown = false;
        }
    }

    private void bindNegativeButton(View footerView) {
        ViewGroup negativeButtonContainer = (ViewGroup) footerView.findViewById(ViewIds.corner_dialog_negative_btn_container);
        TextView negativeButton = (MyTextView) footerView.findViewById(ViewIds.corner_dialog_negative_btn);
        // Empty text hides the whole container. The listener goes on the container, which is the
        // id onClick checks for.
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
            ThemeManager2.getInstance().setTextColor(negativeButton, ColorRes2.bee_Black33);
            negativeButtonContainer.setBackgroundResource(DrawableIds.biz_corner_dialog_negative_btn_selector);
            negativeButtonContainer.setOnClickListener(this);
            ViewUtils.show(negativeButton);
            ViewUtils.show(negativeButtonContainer);
        } else {
            ViewUtils.setGone(negativeButtonContainer);
        }
    }

    private void bindPositiveButton(View footerView) {
        ViewGroup positiveButtonContainer = (ViewGroup) footerView.findViewById(ViewIds.corner_dialog_positive_btn_container);
        TextView positiveButton = (MyTextView) footerView.findViewById(ViewIds.corner_dialog_positive_btn);
        ProgressBar positiveButtonProgressBar = (ProgressBar) footerView.findViewById(ViewIds.corner_dialog_positive_btn_progress);
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
            ThemeManager2.getInstance().setTextColor(positiveButton, positiveTextColor);
            ThemeManager2.getInstance().setViewBackgroundDrawable(positiveButtonContainer, positiveBackground);
            // A lone positive button is 173dp wide; next to a negative button it is 117dp.
            if (TextUtils.isEmpty(negativeText)) {
                ViewGroup.LayoutParams layoutParams = positiveButtonContainer.getLayoutParams();
                layoutParams.width = (int) ScreenUtils.dp2px(173.0f);
                positiveButtonContainer.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = positiveButtonContainer.getLayoutParams();
                layoutParams.width = (int) ScreenUtils.dp2px(117.0f);
                positiveButtonContainer.setLayoutParams(layoutParams);
            }
            positiveButtonContainer.setOnClickListener(this);
            ViewUtils.show(positiveButton);
            // Every bind hides the spinner and shows the label again.
            ViewUtils.setGone(positiveButtonProgressBar);
            ViewUtils.show(positiveButtonContainer);
        } else {
            ViewUtils.setGone(positiveButtonContainer);
        }
    }

    @Override
    public void onViewInit(Context context, ThemeSetter setter, View rootView) {
        return;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // Accessibility setup only; all content binding happens later in createView.
        AccessibilityHelper.setAccessibilityDelegate((MyTextView) rootView.findViewById(ViewIds.corner_dialog_positive_btn));
        AccessibilityHelper.setAccessibilityDelegate((MyTextView) rootView.findViewById(ViewIds.corner_dialog_negative_btn));
        NTESImageView2 closeView = (NTESImageView2) rootView.findViewById(ViewIds.corner_dialog_close);
        String closeDescription = Core.context().getString(ResourceIds.biz_visually_impaired_dialog_close);
        closeView.setContentDescription(closeDescription);
        AccessibilityHelper.announceAccessibilityWarning(rootView.getContext());
    }

    /**
     * Must run before createView and any click: it stores the dialog that onClick dismisses and
     * fills every field the bind methods read. Missing keys fall back to the defaults written
     * here.
     */
    @Override
    public void onLoadArguments(@NonNull Bundle arguments, BaseDialogFragment2 dialog) {
        this.dialog = dialog;
        imageUrl = arguments.getString(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_IMAGE_URL);
        imageRes = arguments.getInt(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_IMAGE_RES, 0);
        title = arguments.getString(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_TITLE);
        titleIcon = arguments.getInt(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_TITLE_ICON, 0);
        subtitle = arguments.getString(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_SUBTITLE);
        subtitleMaxLines = arguments.getInt(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_SUBTITLE_MAX_LINES, 0);
        customTextColor = arguments.getInt(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_CUSTOM_TEXT_COLOR, ColorRes2.bee_Black33);
        positiveBackground = arguments.getInt(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_POSITIVE_BACKGROUND, DrawableIds.biz_corner_dialog_positive_btn_selector);
        positiveTextColor = arguments.getInt(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_POSITIVE_TEXT_COLOR, ColorRes2.bee_Black33_nodark);
        positiveText = arguments.getString(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_POSITIVE_TEXT);
        negativeText = arguments.getString(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_NEGATIVE_TEXT);
        needLoading = arguments.getBoolean(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_NEED_LOADING, false);
        footerAnimated = arguments.getBoolean(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_FOOTER_NEED_ANIMATION, false);
        headerAnimated = arguments.getBoolean(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_HEADER_NEED_ANIMATION, false);
        showCloseButton = arguments.getBoolean(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_SHOW_CLOSE_BTN, false);
        // Read by a literal key rather than a CornerDialogBuilder constant; absent means true.
        autoDismiss = arguments.getBoolean("params_dialog_auto_dismiss", true);
        contentWrapContent = arguments.getBoolean(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_CONTENT_WRAP_CONTENT, false);
        contentGravityStart = arguments.getBoolean(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_CONTENT_GRAVITY_START, false);
        subtitleScrollable = arguments.getBoolean(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_SUBTITLE_SCROLLABLE, false);
        // getFloat without a default returns 0 when the key is absent, which leaves the image
        // height alone.
        imageRatio = arguments.getFloat(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_IMAGE_RATIO_BY_WITH);
        contentVerticalPadding = arguments.getInt(StandardCornerDialog.CornerDialogBuilder.PARAMS_DIALOG_CONTENT_VERTICAL_PADDING, -1);
    }

    /**
     * Returns null without binding anything when either argument is null.
     */
    @Override
    public View createView(View rootView, Context context) {
        if (rootView == null || context == null) {
            return null;
        }
        // Header, footer, then close button; bindFooter also stores footerView for later loading
        // clicks.
        bindHeader(rootView);
        bindFooter(rootView);
        bindCloseButton(rootView);
        return rootView;
    }

    /**
     * Swaps the positive label for a spinner and makes the container unclickable, so repeat taps
     * do nothing while loading. The dialog stays open.
     */
    private void showPositiveProgress() {
        ProgressBar bar = (ProgressBar) footerView.findViewById(ViewIds.corner_dialog_positive_btn_progress);
        // Tints the spinner with the same no-dark color used as the positive text default.
        bar.getIndeterminateDrawable().setColorFilter(ThemeManager2.getInstance().resolveColorStateList(bar.getContext(), ColorRes2.bee_Black33_nodark).getDefaultColor(), PorterDuff.Mode.SRC_IN);
        ViewUtils.show(bar);
        ViewUtils.setGone(footerView.findViewById(ViewIds.corner_dialog_positive_btn));
        footerView.findViewById(ViewIds.corner_dialog_positive_btn_container).setClickable(false);
    }

    @Override
    public void onClick(View v) {
        // Compares against the container ids and the close image id, since those are the views
        // this class gives its listener.
        int id = v.getId();
        if (id == ViewIds.corner_dialog_positive_btn_container) {
            // A positive listener returning true stops both the loading state and dismissal.
            if (positiveListener != null && positiveListener.onClick(v)) {
                return;
            }
            // Loading takes priority over autoDismiss, so the dialog stays open with its spinner.
            if (needLoading) {
                showPositiveProgress();
                return;
            }
            if (autoDismiss) {
                dialog.dismissSelf();
            }
        } else if (id == ViewIds.corner_dialog_negative_btn_container) {
            if (negativeListener != null && negativeListener.onClick(v)) {
                return;
            }
            if (autoDismiss) {
                dialog.dismissSelf();
            }
        } else if (id == ViewIds.corner_dialog_close) {
            if (closeListener != null && closeListener.onClick(v)) {
                return;
            }
            // Close dismisses whenever its listener does not consume the click, ignoring
            // autoDismiss.
            dialog.dismissSelf();
        }
    }


    @Override
    public void onDestroy() {

    }

    /**
     * Called only by the builder, so listeners live on this delegate instance rather than in the
     * bundle.
     */
    void setNegativeListener(ClickListener listener) {
        negativeListener = listener;

    }

    void setPositiveListener(ClickListener listener) {
        positiveListener = listener;
    }

    void setCloseListener(ClickListener closeClickListener) {
        closeListener = closeClickListener;
    }

    /**
     * Builds a new fade-in on each call, with the same duration as the decelerating fade-out but
     * an accelerating curve.
     */
    private AlphaAnimation createFadeIn() {
        AlphaAnimation lastAnimation = new AlphaAnimation(0.0f, 1.0f);
        lastAnimation.setDuration(animDuration);
        lastAnimation.setInterpolator(new AccelerateInterpolator());
        return lastAnimation;
    }
}
