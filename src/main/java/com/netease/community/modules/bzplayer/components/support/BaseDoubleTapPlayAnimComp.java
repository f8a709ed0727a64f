/*
 * Draws the feedback for a multi-tap on the video player. Each accepted multi-tap adds a fresh
 * full-size SVGA view that plays one quarter of a praise animation, and every fifth one also
 * floats a random text bubble up and out. Multi-taps are acted on only while the component is
 * enabled through setEnable and the player is not locked; the inner player callback tracks the
 * lock once attach has registered it. The registered touch listeners are told of each accepted tap
 * after both animations start. Bubble texts embed theme-resolved emoji drawables and are rebuilt
 * on every theme change while the view is attached to a window.
 */
package com.netease.community.modules.bzplayer.components.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import video.player.DefaultVideoCallbacks;
import player.components.OrientationControl;
import player.components.TouchOverlay;
import gesture.GestureHost;
import player.core.PlayerHost;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 双击动画
 * 点赞动画+每点击5次显示一个随机提示气泡
 *
 * @see BaseDoubleTapSupportComp
 */
public class BaseDoubleTapPlayAnimComp extends FrameLayout implements TouchOverlay, GestureHost.MultiTapCallbacks, ThemeManager2.ThemeListener {

    /**
     * Each text holds the literal marker "icon", which getSpanneableString covers with an image
     * span. The array order matches the drawables chosen there, so reordering entries changes
     * which emoji each text shows.
     */
    private static final String[] PRAISE_TEXTS = {"多多点赞会有好运喔" + "icon", "更多精彩内容来我主页" + "icon", "关注我" + "icon" + "，持续创作好内容\ufe0f", "老铁送个道具呀！" + "icon", "喜欢还不快关注我" + "icon"};

    /**
     * These listeners hear each accepted multi-tap and each isGestureEnabled query. A
     * copy-on-write set lets iteration proceed while listeners are added or cleared, and it
     * ignores duplicates.
     */
    private CopyOnWriteArraySet<TouchListener> listeners;
    private GuideStateListener listener;
    /**
     * stopSvgaAnimation acts only on this inflated view. The per-tap views added by
     * playSvgaAnimation are removed by their own playback callbacks.
     */
    private SVGAImageView svgaView;
    private PlayerHost player;

    /**
     * Counts accepted multi-taps since the last bubble. It runs from 1 to 5 and is reset to 0 when
     * the fifth tap adds a bubble.
     */
    private int tapCount = 0;
    /**
     * Counts the SVGA plays started so far. The load callback reads and increments it to pick
     * which quarter of the animation plays next.
     */
    private long svgaPlayCount = 0L;
    /**
     * Goes false while the player reports a lock, so multi-taps are ignored during the lock.
     */
    private boolean ready = true;
    private boolean enabled = false; // 是否启用双击点赞动画
    /**
     * Built in the field initializer, before any constructor body runs, so it resolves drawables
     * with the application context from Core rather than with this view's context.
     */
    private SpannableString[] bubbleTexts = getSpanneableString();

    public BaseDoubleTapPlayAnimComp(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BaseDoubleTapPlayAnimComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseDoubleTapPlayAnimComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor ends here. Both listener objects must exist before attach or
     * setTouchListener is called, and onViewsReady runs last so subclasses see the inflated
     * children.
     */
    private void initViews() {
        View.inflate(getContext(), AppLayouts.common_player_multi_tap_anim, this);
        svgaView = ViewUtils.findView(this, ViewIds.svga);
        listener = new GuideStateListener();
        listeners = new CopyOnWriteArraySet<>();
        onViewsReady();
    }

    /**
     * Package-level accessors for the SVGA load callback, which uses the count modulo 4 to choose
     * a quarter.
     */
    long getPlayCount() {
        return svgaPlayCount;
    }

    void setPlayCount(long count) {
        svgaPlayCount = count;
    }

    /**
     * 播放svga表情动画
     */
    private void playSvgaAnimation() {
        // A new view per tap lets overlapping taps play side by side. Each view is added at full
        // width and height, but lifted 230dp from the bottom.
        SVGAImageView imageView = new SVGAImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.bottomMargin = (int) ScreenUtils.dp2px(230);
        addView(imageView, params);

        SVGAParser parser = new SVGAParser(getContext());
        ThemeManager2.getInstance().isDarkMode();
        // Decoding is asynchronous. The callback receives both this component and the new view, so
        // it can play the chosen range and later remove the view.
        parser.decodeFromAssets("svga/biz_video_multi_praise.svga", new SvgaLoadCallback(this, imageView));
    }

    /**
     * 每点击5次添加一个随机提示气泡
     */
    private void addBubble() {
        // Example: taps one to four only raise the count. The fifth makes 5 % 5 == 0, adds a
        // bubble anchored at the bottom left, 20dp in and 230dp up, and resets the count.
        tapCount++;
        if (tapCount % 5 == 0) {
            TextView bubble = createBubbleView();

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = (int) ScreenUtils.dp2px(230);
            params.leftMargin = (int) ScreenUtils.dp2px(20);
            addView(bubble, params);
            animateBubble(bubble);
            tapCount = 0;
        }
    }

    /**
     * 播放气泡动画
     */
    private void animateBubble(View bubble) {
        // The bubble starts 20dp below its slot and rises while fading in over 480ms. It then
        // rises 60dp over 720ms, and finally rises another 20dp while fading out over 600ms,
        // 1800ms in all.
        ObjectAnimator translationYIn = ObjectAnimator.ofFloat(bubble, "translationY", ScreenUtils.dp2px(20), 0);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(bubble, "alpha", 0, 1);
        AnimatorSet enterSet = new AnimatorSet();
        enterSet.setDuration(480);
        enterSet.playTogether(translationYIn, alphaIn);

        ObjectAnimator translationYDur = ObjectAnimator.ofFloat(bubble, "translationY", 0, -ScreenUtils.dp2px(60));
        translationYDur.setDuration(720);

        ObjectAnimator translationYOut = ObjectAnimator.ofFloat(bubble, "translationY", -ScreenUtils.dp2px(60), -ScreenUtils.dp2px(80));
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(bubble, "alpha", 1, 0);
        AnimatorSet exitSet = new AnimatorSet();
        exitSet.setDuration(600);
        exitSet.playTogether(translationYOut, alphaOut);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(enterSet, translationYDur, exitSet);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The bubble is removed whether the sequence ends or is cancelled, so finished
                // bubbles do not stay in the layout.
                ViewUtils.removeViewSafely(BaseDoubleTapPlayAnimComp.this, bubble);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ViewUtils.removeViewSafely(BaseDoubleTapPlayAnimComp.this, bubble);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private TextView createBubbleView() {
        TextView textView = new TextView(getContext());
        // A new Random on each call picks one of the five prebuilt texts uniformly.
        int index = new Random().nextInt(bubbleTexts.length);
        textView.setText(bubbleTexts[index]);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        ThemeManager2.getInstance().setTextColor(textView, ColorRes2.milk_white);
        textView.setIncludeFontPadding(false);
        textView.setPadding((int) ScreenUtils.dp2px(12), (int) ScreenUtils.dp2px(12), (int) ScreenUtils.dp2px(12), (int) ScreenUtils.dp2px(12));
        textView.setBackground(getResources().getDrawable(DrawableIds.biz_video_praise_bubble_bg));
        return textView;
    }

    /**
     * 生成带表情图片的气泡文案，"icon"占位处替换为图片
     */
    private SpannableString[] getSpanneableString() {
        // Each text gets a bottom-aligned ImageSpan over its "icon" marker, with the drawable
        // sized to its intrinsic bounds. In entries 0, 1, 3 and 4 the marker ends the string, so
        // the span runs from the marker to the end.
        SpannableString[] textArr = new SpannableString[5];
        SpannableString spannableString = new SpannableString(PRAISE_TEXTS[0]);
        Drawable drawable = ThemeManager2.getInstance().resolveDrawable(Core.context(),DrawableIds.biz_video_praise_bubble_eemo_smile);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, PRAISE_TEXTS[0].indexOf("icon"), PRAISE_TEXTS[0].length(), 0);
        textArr[0] = spannableString;

        spannableString = new SpannableString(PRAISE_TEXTS[1]);
        drawable = ThemeManager2.getInstance().resolveDrawable(Core.context(),DrawableIds.biz_video_praise_bubble_eemo_heart);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, PRAISE_TEXTS[1].indexOf("icon"), PRAISE_TEXTS[1].length(), 0);
        textArr[1] = spannableString;

        spannableString = new SpannableString(PRAISE_TEXTS[2]);
        drawable = ThemeManager2.getInstance().resolveDrawable(Core.context(),DrawableIds.biz_video_praise_bubble_eemo_smile_heart);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // Entry 2 has text after its marker, so here the span ends at the marker index plus 4 and
        // leaves the trailing text as plain text.
        spannableString.setSpan(imageSpan, PRAISE_TEXTS[2].indexOf("icon"), PRAISE_TEXTS[2].indexOf("icon") + 4, 0);
        textArr[2] = spannableString;

        spannableString = new SpannableString(PRAISE_TEXTS[3]);
        drawable = ThemeManager2.getInstance().resolveDrawable(Core.context(),DrawableIds.biz_video_praise_bubble_eemo_gift);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, PRAISE_TEXTS[3].indexOf("icon"), PRAISE_TEXTS[3].length(), 0);
        textArr[3] = spannableString;

        spannableString = new SpannableString(PRAISE_TEXTS[4]);
        drawable = ThemeManager2.getInstance().resolveDrawable(Core.context(),DrawableIds.biz_video_praise_bubble_eemo_heart);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, PRAISE_TEXTS[4].indexOf("icon"), PRAISE_TEXTS[4].length(), 0);
        textArr[4] = spannableString;
        return textArr;
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        // Rebuilding resolves the emoji drawables again for the new theme. Bubbles already on
        // screen keep their old spans.
        bubbleTexts = getSpanneableString();
    }

    @Override
    public void setTouchListener(TouchListener listener) {
        // Listeners are only added here, and they are all removed together in detach.
        listeners.add(listener);
    }

    @Override
    public void handleEvent(int code, Object extra) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onMultiTap(MotionEvent event) {
        // Both gates must hold: enabled starts false, and ready drops while the player is locked.
        if(ready && enabled) {
            playSvgaAnimation();
            addBubble();
            // Listeners are notified only after both animations have started.
            for (TouchListener l : listeners) {
                l.onTouch(event);
            }
        }
        return false;
    }

    public void onViewsReady() {
    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void attach(PlayerHost player) {
        this.player = player;
        player.addListener(listener);
        player.getComponent(OrientationControl.class).addOrientationListener(listener);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean isGestureEnabled() {
        // Each query stops and clears the inflated SVGA view, then calls canHandleTouch on every
        // listener, before reporting gestures as enabled.
        stopSvgaAnimation();
        for (TouchListener l : listeners) {
            l.canHandleTouch();
        }
        return true;
    }

    /**
     * 停止播放并清除svga动画
     */
    public void stopSvgaAnimation() {
        if (svgaView != null) {
            svgaView.stopAnimation();
            svgaView.setVisibility(GONE);
            svgaView.clear();
        }
    }

    @Override
    public void detach() {
        // Must follow attach, since player is used here without a null check. removeAllViews also
        // drops the inflated SVGA view and any bubble or per-tap view still on screen.
        listeners.clear();
        player.removeListener(listener);
        stopSvgaAnimation();
        player.getComponent(OrientationControl.class).removeOrientationListener(listener);
        removeAllViews();
    }

    /**
     * 设置可用状态
     * @param enable 是否启用
     */
    public void setEnable(boolean enable) {
        // enabled starts false, so no multi-tap animation plays until this is called with true.
        enabled = enable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment and pairs with the removal in
        // onDetachedFromWindow, so theme changes rebuild the bubble texts only while the view is
        // attached.
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager2.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * attach registers this callback with both the player and its orientation control. Only lock
     * changes are handled: a lock disables multi-tap animations until the player unlocks.
     */
    private class GuideStateListener extends DefaultVideoCallbacks {
        @Override
        public void onLockChanged(boolean isLock) {
            super.onLockChanged(isLock);
            ready = !isLock;
        }
    }
}
