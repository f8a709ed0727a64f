/*
 * Inflates a prompt banner, a text view over a background strip, and plays a short entrance
 * animation on show. The constructor looks up the text, container and background views that the
 * theme, text and show calls act on. onMeasure pins the height to a fixed dimension whatever the
 * parent asks for.
 */
package com.netease.newsreader.common.base.view.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ColorRes2;
import app.res.DimenIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeSetter;

public class ListPromptViewNew extends AbsListPromptView {

    private MyTextView promptView;
    private View container;
    private View bgView;

    public ListPromptViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppLayouts.base_list_prompt_new, this, true);
        promptView = findViewById(ViewIds.prompt);
        container = findViewById(ViewIds.container);
        bgView = findViewById(ViewIds.bg);
    }

    @Override
    public void applyTheme(ThemeSetter ts) {
        ts.setTextColor(promptView, ColorRes2.bee_Black33_nodark);
        ts.setViewBackground(bgView, ColorRes2.bee_Medium_Yellow);
    }

    @Override
    public void show() {
        // Resetting the translation first undoes any offset left on the container before the 100
        // ms fade from half opacity to full.
        container.setTranslationY(0);
        container.setAlpha(0.5f);
        container.animate().alpha(1).setDuration(100).setInterpolator(new DecelerateInterpolator()).start();

        // The background widens from 200dp to the view's current width over 150 ms; at density 3
        // with a 1080px width it grows from 600 to 1080. If show runs before layout, getWidth is 0
        // and the strip shrinks instead.
        ValueAnimator anim = ValueAnimator.ofInt((int) DensityUtils.dp2px(200), getWidth());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // A new centred FrameLayout.LayoutParams is set on every frame, so the strip grows
                // evenly from the middle.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(value, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                bgView.setLayoutParams(lp);
            }
        });
        anim.setDuration(150);
        anim.start();
    }

    /**
     * Read once at class load from Core.context(), so that context must exist before this class is
     * first used.
     */
    private static final int indicatorHeight = Core.context().getResources().getDimensionPixelSize(DimenIds.pull_refresh_header_indicator_height);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void setText(String s) {
        promptView.setText(s);
    }

    @Override
    public void setTextSize(float size) {
        promptView.setTextSize(size);
    }


}
