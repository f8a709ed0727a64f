/*
 * Shows a bottom-centred toast for a publish task with a "pre" and a "post" layout. onViewInflated
 * binds the views, and both must be bound before onPrepare or updateConfig runs. onPrepare fills
 * the pre layout from a config. updateConfig fills the post layout and animates contentLayout's
 * width from its current width to the measured post width, cross-fading pre out and post in near
 * the end. iconType is shared by both icons and reapplied on theme refresh. Both detail buttons
 * forward clicks to the config's click listener.
 */
package com.netease.community.modules.comment.api.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.toast.BaseTaskToast;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;
import app.res.ViewIds;

import app.sysinfo.SystemUtils2;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

import anim.AnimatorEndListener;

import toplayer.TopLayerQueue;

public class PublishTaskToast extends BaseTaskToast<String> implements View.OnClickListener {
    private View contentLayout, preLayout, postLayout;
    private MyTextView preTipView, postTipView;
    private MyTextView preDetailButton, postDetailButton;
    private NTESImageView2 preIcon, postIcon;
    private int iconType;
    /**
     * Makes the cross-fade start only once per width animation; it is reset at the end so a later
     * updateConfig can cross-fade again.
     */
    private boolean postShown = false;

    public PublishTaskToast(@NonNull Context context) {
        super(context);
    }

    /**
     * Estimates the post-state width by adding the text width, the button text width and the icon
     * width, each with its padding and margins where present. It then adds contentLayout's
     * horizontal padding and caps the sum at screen width minus contentLayout's own margins.
     */
    private int measureTipWidth(String tipText, String buttonText, int iconRes){
        int tipWidth = 0;
        if(!TextUtils.isEmpty(tipText)){
            tipWidth += postTipView.getPaint().measureText(tipText);
            tipWidth += postTipView.getPaddingLeft() + postTipView.getPaddingRight();

            ViewGroup.LayoutParams params = postTipView.getLayoutParams();
            if(params instanceof ViewGroup.MarginLayoutParams){
                tipWidth += ((ViewGroup.MarginLayoutParams) params).leftMargin;
                tipWidth += ((ViewGroup.MarginLayoutParams) params).rightMargin;
            }
        }
        if(!TextUtils.isEmpty(buttonText)){
            tipWidth += postDetailButton.getPaint().measureText(buttonText);
            tipWidth += postDetailButton.getPaddingLeft() + postDetailButton.getPaddingRight();

            ViewGroup.LayoutParams params = postDetailButton.getLayoutParams();
            if(params instanceof ViewGroup.MarginLayoutParams){
                tipWidth += ((ViewGroup.MarginLayoutParams) params).leftMargin;
                tipWidth += ((ViewGroup.MarginLayoutParams) params).rightMargin;
            }
        }
        // iconRes 0 means no icon, matching applyIconTheme, which hides both icons for type 0.
        if(iconRes != 0){
            tipWidth += postIcon.getLayoutParams().width;
        }

        tipWidth += contentLayout.getPaddingLeft() + contentLayout.getPaddingRight();

        int margin = (contentLayout.getLayoutParams()instanceof ViewGroup.MarginLayoutParams)
                ? ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).leftMargin + ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).rightMargin
                : 0;
        // Example: screen 1080 with margins 32 + 32 leaves 1016, so an estimate of 1100 becomes
        // 1016.
        if(SystemUtils2.getScreenWidth() - margin <= tipWidth){
            tipWidth = SystemUtils2.getScreenWidth() - margin;
        }
        return tipWidth;
    }

    /**
     * Non-zero iconType shows both icons with its themed drawable; zero hides them.
     */
    private void applyIconTheme(){
        if(iconType != 0){
            ViewUtils.show(preIcon);
            ViewUtils.show(postIcon);
            ThemeManager2.getInstance().setImageDrawable(preIcon, iconType);
            ThemeManager2.getInstance().setImageDrawable(postIcon, iconType);
        }else{
            ViewUtils.setGone(preIcon);
            ViewUtils.setGone(postIcon);
        }
    }

    @Override
    public void updateConfig(TopLayerQueue.LayerConfig config) {
        // A missing config or empty tip text leaves the toast untouched, with no animation.
        if(config == null || TextUtils.isEmpty(config.getButtonText())){
            return ;
        }
        setConfig(config);

        int[] value = new int[2];

        final String tipText = config.getButtonText();
        String subTip = config.getHint();
        int iconRes = config.getIconRes();
        int tipWidth = measureTipWidth(tipText, subTip, iconRes);
        int firstWidth = contentLayout.getWidth();

        postTipView.setText(tipText);
        // Pinning the pre tip to the start width with weight 0 keeps its text from reflowing while
        // the container changes width; the weight goes back to 1 when the animation ends.
        preTipView.getLayoutParams().width = firstWidth;
        value[0] = firstWidth;
        value[1] = tipWidth;

        ((LinearLayout.LayoutParams)preTipView.getLayoutParams()).weight = 0;
        postDetailButton.setText(subTip);
        ViewUtils.setVisible(postDetailButton, !TextUtils.isEmpty(subTip));

        withClickListener(config.getClickListener());

        iconType = iconRes;
        applyIconTheme();

        // Example: from 300 to 600 px over 400 ms. At play time 350 the post layout fades in and
        // the pre layout fades out over 150 ms, so the cross-fade ends after the width animation.
        ValueAnimator animator = ValueAnimator.ofInt(value).setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentLayout.getLayoutParams().width = (int) animation.getAnimatedValue();
                contentLayout.requestLayout();

                if(animation.getCurrentPlayTime() >= 350 && !postShown){
                    postShown = true;

                    // Alpha is zeroed before showing, so the post layout does not flash at full
                    // opacity.
                    postLayout.setAlpha(0);
                    ViewUtils.show(postLayout);
                    postLayout.animate().alpha(1).setDuration(150).start();
                    preLayout.animate().alpha(0).setDuration(150).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Set to GONE after the fade so the pre layout no longer takes space.
                            preLayout.setVisibility(View.GONE);
                        }
                    }).start();
                }
            }
        });
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((LinearLayout.LayoutParams)preTipView.getLayoutParams()).weight = 1;
                postShown = false;
            }
        });
        animator.start();
    }

    @Override
    protected void onPrepare(TopLayerQueue.LayerConfig config) {
        if(config == null || TextUtils.isEmpty(config.getButtonText())){
            return ;
        }
        preTipView.setText(config.getButtonText());
        preDetailButton.setText(config.getHint());
        ViewUtils.setVisible(preDetailButton, !TextUtils.isEmpty(config.getHint()));

        // Only stored here; the icons change when applyIconTheme runs from updateConfig or
        // refreshTheme.
        iconType = config.getIconRes();
        withClickListener(config.getClickListener());
    }

    @Override
    protected void onViewInflated(View taskView) {
        if(taskView == null){
            return ;
        }
        contentLayout = taskView.findViewById(ViewIds.content_layout);
        preLayout = taskView.findViewById(ViewIds.pre_layout);
        postLayout = taskView.findViewById(ViewIds.post_layout);
        preIcon = taskView.findViewById(ViewIds.pre_layout_icon);
        postIcon = taskView.findViewById(ViewIds.post_layout_icon);
        preTipView = taskView.findViewById(ViewIds.pre_layout_publish_tip);
        postTipView = taskView.findViewById(ViewIds.post_layout_publish_tip);
        preDetailButton = taskView.findViewById(ViewIds.pre_layout_view_detail_btn);
        postDetailButton = taskView.findViewById(ViewIds.post_layout_view_detail_btn);

        preDetailButton.setOnClickListener(this);
        postDetailButton.setOnClickListener(this);
    }

    @Override
    protected FrameLayout.LayoutParams createLayerParams() {
        // Width wraps its content, so contentLayout's animated width decides the toast's width;
        // toastHeight and bottomMargin come from the base class.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, toastHeight);
        params.gravity = Gravity.getAbsoluteGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
        params.bottomMargin = bottomMargin;
        return params;
    }

    @Override
    protected int getLayoutRes() {
        return AppLayouts.biz_reader_publish_toast_layout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // announce the tip text for accessibility
        if(preTipView != null && !TextUtils.isEmpty(preTipView.getText())){
            announceForAccessibility(preTipView.getText());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on other views are ignored.
        if(id == ViewIds.pre_layout_view_detail_btn
            || id == ViewIds.post_layout_view_detail_btn){
            if(clickListener != null){
                clickListener.onClick(v);
            }
        }
    }

    @Override
    public void refreshTheme() {
        this.applyIconTheme();
    }
}
