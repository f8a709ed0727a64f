/*
 * Shows a full-size translucent black layer with a centred white hint over an immersive video,
 * hidden until startGuide() is called. startGuide() cancels any running fade, resets alpha to 1,
 * shows the view and calls onGuideStart. dismiss() fades from the given alpha to 0 over 200 ms,
 * and only when the fade ends does it hide the view and call onGuideEnd. A tap anywhere on the
 * layer dismisses it from full opacity.
 */
package com.netease.community.modules.video.immersive.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anim.AnimatorEndListener;
import app.R;

/**
 * The switch guide over an immersive video: a dim layer with a hint. startGuide() shows it and
 * tells the listener; dismiss(alpha) fades it out from that alpha, hides it and tells the listener.
 * A tap on the layer dismisses it.
 */
public class ImmersiveGuideView extends FrameLayout {

    public interface GuideListener {

        void onGuideStart();

        void onGuideEnd();
    }

    private GuideListener listener;

    public ImmersiveGuideView(@NonNull Context context) {
        this(context, null);
    }

    public ImmersiveGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An alpha byte of 0x99 is 153 of 255, about 60% opaque black.
        setBackgroundColor(0x99000000);
        TextView hint = new TextView(context);
        hint.setText(R.string.biz_immersive_video_switch_guide_text);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(16);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Because it has a click listener, the layer handles taps itself instead of passing them
        // to views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(1f);
            }
        });
        setVisibility(GONE);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public void startGuide() {
        // Stops any fade still running before alpha is reset to 1 and the view is shown.
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onGuideStart();
        }
    }

    public void dismiss(float fromAlpha) {
        // A guide that is not visible is left alone, and the listener hears nothing.
        if (getVisibility() != VISIBLE) {
            return;
        }
        setAlpha(fromAlpha);
        animate().alpha(0f).setDuration(200).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // animate() returns the same animator object for this view each time, so the
                // listener is cleared here to keep it from firing on a later animation.
                animate().setListener(null);
                setVisibility(GONE);
                if (listener != null) {
                    listener.onGuideEnd();
                }
            }
        }).start();
    }
}
