/*
 * Pull-to-refresh header that shows a refresh indicator and optional prompt text at the bottom of
 * a screen-tall vertical layout. Each onTranslationChanged stores the pull distance and redraws,
 * and dispatchDraw either draws all children or only the indicator, centred in the revealed strip
 * and scaled up as the pull grows. Pull progress and refresh states drive the indicator. On state
 * 4 an exit animation shrinks and fades it and then notifies the end listener, and resetIndicator
 * restores scale and alpha. Each state change is also forwarded to the refresh state listener.
 */
package com.netease.newsreader.common.base.view.list;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.community.modules.edit.image.tools.ImageGeometry;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import anim.AnimatorEndListener;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.sysinfo.SystemUtils2;
import app.theme.ThemeManager2;

public class NRRefreshHeaderViewNew extends LinearLayout implements RefreshHeader {

    private RefreshRedIndicatorViewNew indicatorView;
    private TextView promptView;
    private NTESImageView2 imageView;
    private MyTextView titleView;
    private View indicatorLayout;
    private Rect visibleRect = new Rect();

    private boolean adViewVisible;
    private float pullDistance;

    private AbsPullRefreshLayout.RefreshStateListener refreshStateListener;
    private RefreshingEndAnimationListener refreshingEndListener;

    /**
     * Called from the three-argument constructor, which both other constructors reach, so the
     * child lookups are done before any other method can run.
     */
    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(AppLayouts.na_base_pull_nr_refresh_header_view_new, this, true);
        indicatorView = findViewById(ViewIds.indicatorView);
        promptView = (TextView) findViewById(ViewIds.prompt);
        indicatorLayout = findViewById(ViewIds.indicatorViewLayout);
    }

    /**
     * The prompt counts only when visible and non-empty; setPromptText hides it with GONE for
     * empty text.
     */
    private boolean hasPromptText() {
        return promptView != null && promptView.getVisibility() == VISIBLE && !TextUtils.isEmpty(promptView.getText());
    }

    @Override
    public void setSupportOperation(boolean support) {
        indicatorView.setSupportOperation(support);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int viewWidth = getWidth();
        // Normal child drawing is used when an ad is visible, a prompt is set, or the pull is
        // shorter than the indicator plus vertical padding. Otherwise only the translated, scaled
        // indicator is drawn.
        final boolean isBigMode = adViewVisible || hasPromptText() || (pullDistance < indicatorLayout.getHeight() + getPaddingTop() + getPaddingBottom());
        //拉出距离足够时只绘制指示器
        if (!isBigMode) {
            canvas.save();
            //绘制平移
            final float dx = (viewWidth - indicatorLayout.getWidth()) / 2f;
            // The indicator's centre is placed pullDistance/2 above the bottom edge, and it is
            // never moved above the top edge.
            final float dy = Math.max(getHeight() - pullDistance / 2f - indicatorLayout.getHeight() / 2, 0);
            canvas.translate(dx, dy);

            //绘制缩放
            float indicatorHeight = indicatorLayout.getHeight();
            // Scaling begins only with the pull beyond the indicator height; getFraction receives
            // 0, the 80dp maxPullDistance and that excess, and 1 plus its result is capped at 1.3,
            // pivoting on the indicator's centre.
            float needScaleDistance = pullDistance - indicatorHeight;
            float scaleFraction = ImageGeometry.INSTANCE.getFraction(0, maxPullDistance, needScaleDistance);
            float scale = Math.min(1 + scaleFraction, 1.3f);
            canvas.scale(scale, scale, indicatorLayout.getWidth() / 2f, indicatorLayout.getHeight() / 2f);

            indicatorLayout.draw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * 恢复指示器状态
     */
    public void resetIndicator() {
        // Scale and alpha are the properties the state-4 exit animation drives to 0, so this makes
        // the indicator visible again at full size.
        indicatorView.setScaleX(1);
        indicatorView.setScaleY(1);
        indicatorView.setAlpha(1);
    }

    @Override
    public int getAdDisplayDistance() {
        if (imageView == null) {
            return 0;
        }
        // getLocalVisibleRect returns false when none of the image is on screen, giving 0.
        if (imageView.getLocalVisibleRect(visibleRect)) {
            return visibleRect.height();
        }
        return 0;
    }

    @Override
    public int getRefreshThreshold() {
        // Measured indicator height plus bottom padding, plus 50px for a loaded banner drawable
        // and 50px for visible prompt text; e.g. 60 + 0 + 50 = 110 with a prompt only.
        int threshold = indicatorLayout.getMeasuredHeight() + getPaddingBottom(); //设置为图标高度
        if (imageView != null && imageView.getDrawable() != null) {
            threshold += 50; //增加横幅图高度
        }
        if (hasPromptText()) {
            threshold += 50; //增加标题高度
        }
        return threshold;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onTranslationChanged(float distance) {
        pullDistance = distance;
        invalidate();
    }

    @Override
    public void onPullProgress(float progress) {
        indicatorView.setPullProgress(progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(SystemUtils2.getScreenHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 3) {
            indicatorView.startRefreshing();
        } else if (state == 4) {
            // Three keyframes split the 260 ms evenly: alpha holds at 1 for the first half and
            // then fades to 0, while scale grows to 1.15 at 130 ms and then collapses to 0.
            ObjectAnimator refreshingEndAnim = ObjectAnimator.ofPropertyValuesHolder(indicatorView,
                    PropertyValuesHolder.ofFloat("alpha", 1, 1, 0),
                    PropertyValuesHolder.ofFloat("scaleX", 1, 1.15f, 0),
                    PropertyValuesHolder.ofFloat("scaleY", 1, 1.15f, 0));
            refreshingEndAnim.setDuration(260);
            refreshingEndAnim.addListener(new AnimatorEndListener() {
                // The end listener field is read only when the animation ends, so a listener set
                // during the 260 ms is still called.
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (refreshingEndListener != null) {
                        refreshingEndListener.onRefreshEnd();
                    }
                }
            });
            refreshingEndAnim.start();
        } else if (state == 5) {
            indicatorView.stopRefreshing();
        }
        // Forwarded after the indicator work for every state, including states not handled above.
        if (refreshStateListener != null) {
            refreshStateListener.onStateChanged(state);
        }
    }

    @Override
    public void refreshTheme() {
        indicatorView.refreshTheme();
        ThemeManager2.getInstance().setTextColor(promptView, ColorRes2.milk_black99);
        applyTitleColor();
    }

    @Override
    public void setAdViewStatus(boolean isVisible) {
        // Only stored; dispatchDraw reads it on the next draw to keep normal child drawing while
        // an ad is shown.
        adViewVisible = isVisible;
    }

    @Override
    public void setPromptText(String text) {
        if (TextUtils.isEmpty(text)) {
            promptView.setVisibility(GONE);
        } else {
            promptView.setText(text);
            promptView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRefreshStateListener(AbsPullRefreshLayout.RefreshStateListener l) {
        this.refreshStateListener = l;
    }

    private void applyTitleColor() {
        ThemeManager2.getInstance().setTextColor(titleView, ColorRes2.milk_blackB4);
    }

    /**
     * 80dp in pixels, passed to getFraction as the upper bound when computing the indicator scale.
     */
    private static final float maxPullDistance = DensityUtils.dp2px(80);

    public void setRefreshingEndAnimationListener(RefreshingEndAnimationListener l) {
        this.refreshingEndListener = l;
    }

    public NRRefreshHeaderViewNew(@NonNull Context context) {
        this(context, null);
    }

    public NRRefreshHeaderViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NRRefreshHeaderViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
    }

    public interface RefreshingEndAnimationListener {
        void onRefreshEnd();
    }

}
