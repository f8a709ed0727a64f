/*
 * Pull-to-refresh header that stacks a prompt text and a progress indicator at the bottom of a
 * screen-tall vertical layout. The pull-refresh layout reports the pulled distance through
 * onTranslationChanged, which redraws. dispatchDraw then either draws all children or, once the
 * pull exceeds the indicator plus padding, only the indicator centred in the revealed strip. Pull
 * progress and refresh states go to the indicator view, and each state change is then forwarded to
 * an optional listener.
 */
package com.netease.newsreader.common.base.view.list;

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

import androidx.annotation.ColorRes;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.sysinfo.SystemUtils2;
import app.theme.ThemeManager2;

public class NRRefreshHeaderView extends LinearLayout implements RefreshHeader {

    /**
     * 8dp above and below, also counted in the pull length that switches dispatchDraw to
     * indicator-only drawing.
     */
    private static final int verticalPadding = (int) DensityUtils.dp2px(8);

    private RefreshRedIndicatorView indicatorView;
    private TextView promptTextView;
    private NTESImageView2 imageView;
    private MyTextView titleView;
    private View indicatorViewLayout;
    private Rect visibleRect = new Rect();

    private boolean adViewVisible;
    /**
     * Latest distance from onTranslationChanged in pixels; read only by dispatchDraw.
     */
    private float pullDistance;

    private AbsPullRefreshLayout.RefreshStateListener refreshStateListener;

    public NRRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppLayouts.na_base_pull_list_msg_layout, this, true);

        setOrientation(VERTICAL);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        indicatorView = findViewById(ViewIds.indicatorView);
        promptTextView = findViewById(ViewIds.prompt);
        indicatorViewLayout = findViewById(ViewIds.indicatorViewLayout);

        setPadding(0, verticalPadding, 0, verticalPadding);
        setGravity(Gravity.BOTTOM);
    }

    private boolean hasTitleText() {
        return titleView != null && !TextUtils.isEmpty(titleView.getText());
    }

    private void setIndicatorViewScale(float scale) {
        indicatorViewLayout.setScaleX(scale);
        indicatorViewLayout.setScaleY(scale);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Normal child drawing stays while an ad is visible, a title has text, or the pull is
        // shorter than the indicator plus both paddings; a 40px indicator with 8dp padding at
        // density 3 needs a pull of 40 + 24 + 24 = 88px.
        final boolean isBigMode = adViewVisible || hasTitleText() || (pullDistance < indicatorViewLayout.getHeight() + getPaddingTop() + getPaddingBottom());
        //拉出距离足够时只绘制指示器
        if (!isBigMode) {
            canvas.save();
            //绘制平移
            final float dx = (getWidth() - indicatorViewLayout.getWidth()) / 2f;
            // Centres the indicator in the bottom strip of length pullDistance: height 2000, pull
            // 300 and indicator 40 give dy = 2000 - 150 - 20 = 1830; a negative result is clamped
            // to 0.
            final float dy = Math.max(getHeight() - pullDistance / 2f - indicatorViewLayout.getHeight() / 2, 0);
            canvas.translate(dx, dy);
            indicatorViewLayout.draw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public int getAdDisplayDistance() {
        if (imageView == null) {
            return 0;
        }
        // getLocalVisibleRect returns false when no part of the image is on screen, and the
        // distance is then 0.
        if (imageView.getLocalVisibleRect(visibleRect)) {
            return visibleRect.height();
        }
        return 0;
    }

    @Override
    public int getRefreshThreshold() {
        // Pull needed to trigger a refresh: measured indicator height plus bottom padding, plus
        // 50px each for a loaded banner drawable and for title text; e.g. 40 + 24 + 50 = 114 with
        // a banner only.
        int threshold = indicatorViewLayout.getMeasuredHeight() + getPaddingBottom(); //设置为图标高度
        if (imageView != null && imageView.getDrawable() != null) {
            threshold += 50; //增加横幅图高度
        }
        if (hasTitleText()) {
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
        // invalidate makes dispatchDraw run again with the new distance on every translation step.
        pullDistance = distance;
        invalidate();
    }

    @Override
    public void onPullProgress(float progress) {
        indicatorView.setProgress(progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the full screen height whatever the parent's spec; with bottom
        // gravity the content sits at the bottom of this tall view, the edge dispatchDraw's
        // offsets count from.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(SystemUtils2.getScreenHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public void onStateChanged(int state) {
        // Only states 3 and 5 touch the indicator animation; every state, these included, still
        // reaches the listener afterwards.
        if (state == 3) {
            indicatorView.startAnimation();
        } else if (state == 5) {
            indicatorView.stopAnimation();
        }
        if (refreshStateListener != null) {
            refreshStateListener.onStateChanged(state);
        }
    }

    @Override
    public void refreshTheme() {
        indicatorView.refreshTheme();
        ThemeManager2.getInstance().setTextColor(promptTextView, ColorRes2.milk_black99);
        applyTitleColor();
    }

    @Override
    public void setAdViewStatus(boolean isVisible) {
        adViewVisible = isVisible;
        if (adViewVisible) {
            setIndicatorViewScale(1);
        } else {
            setIndicatorViewScale(1f);
        }
    }

    public void setIndicatorViewColorRes(@ColorRes int colorResId) {
        indicatorView.setColorRes(colorResId);
    }

    @Override
    public void setPromptText(String text) {
        // Null or empty text hides the prompt with GONE so it takes no space in the vertical
        // layout.
        if (TextUtils.isEmpty(text)) {
            promptTextView.setVisibility(GONE);
        } else {
            promptTextView.setText(text);
            promptTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRefreshStateListener(AbsPullRefreshLayout.RefreshStateListener l) {
        this.refreshStateListener = l;
    }

    private void applyTitleColor() {
        ThemeManager2.getInstance().setTextColor(titleView, ColorRes2.milk_blackB4);
    }

    @Override
    public void setSupportOperation(boolean support) {
    }
}
