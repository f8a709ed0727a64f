/*
 * A right-side panel for choosing playback speed in landscape. A speed click delivered to
 * SpeedPlayerListener builds the list once from a string array; later clicks only recolor it and
 * slide it back in. Choosing an item sets the speed through SpeedCallback when one is set,
 * otherwise through the host, and then slides the panel out. Clicks on the frame, some host events
 * and some states also slide it out. getCurrentSpeed reads from the same two sources with 1.0 as
 * fallback, and items are matched to it within 0.01.
 */
package com.netease.community.modules.bzplayer.components.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

import player.core.PlayerHost;

import player.components.ControlsView;
import player.components.PlayerFeature;

import app.res.ArrayIds;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;

import app.touch.ViewUtils;

import video.player.DefaultVideoCallbacks;

public class BaseLandscapeSpeedChooseComp extends FrameLayout implements PlayerFeature {

    private PlayerHost player;
    private LinearLayout speedList;
    private final SpeedPlayerListener playerListener = new SpeedPlayerListener();

    @Nullable
    private SpeedCallback speedCallback;

    public BaseLandscapeSpeedChooseComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseLandscapeSpeedChooseComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLandscapeSpeedChooseComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts INVISIBLE; hideIfShown only acts on VISIBLE, so nothing animates until the list
        // has been shown.
        setVisibility(View.INVISIBLE);
        // A click that lands on the frame itself slides the panel out.
        setOnClickListener(this::onSelfClicked);
    }

    private void buildSpeedList() {
        // Reuse path: a list that already has items is only recolored and shown, so items are
        // inflated once.
        if (speedList != null && speedList.getChildCount() != 0) {
            updateSpeedColors();
            showSpeedList();
            return;
        }

        speedList = new LinearLayout(getContext());
        speedList.setOrientation(LinearLayout.VERTICAL);
        speedList.setGravity(Gravity.CENTER);
        speedList.setBackgroundResource(ColorRes2.black00_50);

        // The panel is 200dp wide and full height, pinned to the right edge on the black00_50
        // background.
        int panelWidth = (int) ScreenUtils.dp2px(200f);
        LayoutParams panelParams = new LayoutParams(panelWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        panelParams.gravity = Gravity.RIGHT;
        addView(speedList, panelParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        String[] speedValues = getContext().getResources().getStringArray(ArrayIds.immersive_video_speed_values);
        float currentSpeed = getCurrentSpeed();

        int selectedColor = ContextCompat.getColor(getContext(), ColorRes2.bee_Medium_Yellow_nodark);
        int defaultColor = ContextCompat.getColor(getContext(), ColorRes2.bee_WhiteFF_nodark);

        // Walks the array from last to first, so the last value ends up at the top. Entries that
        // do not parse as a float are skipped; for example, "1.5" gives 1.5 and the label "1.5x".
        for (int i = speedValues.length - 1; i >= 0; i--) {
            String speedStr = speedValues[i];
            float speed;
            try {
                speed = Float.parseFloat(speedStr);
            } catch (NumberFormatException e) {
                continue;
            }

            View itemView = inflater.inflate(AppLayouts.bzplayer_component_landscape_speed_choose_item, speedList, false);
            // The tag keeps the parsed speed as a Float, which updateSpeedColors reads back to
            // recolor the item.
            itemView.setTag(speed);

            TextView text = itemView.findViewById(ViewIds.text);
            text.setText(speedStr + "x");
            // Float tolerance: current 1.25 and item 1.25 differ by 0, which is below 0.01, so the
            // item is highlighted.
            boolean isSelected = Math.abs(currentSpeed - speed) < 0.01f;
            text.setTextColor(isSelected ? selectedColor : defaultColor);

            itemView.setOnClickListener(view -> selectSpeed(speed, view));

            speedList.addView(itemView);
        }

        // Deferred with post so showSpeedList runs after this call returns, not right after
        // addView while the new panel's width is still 0.
        post(this::refreshSpeedList);
    }

    private void showSpeedList() {
        if (speedList == null) {
            return;
        }

        // Starts one panel width to the right and slides to 0. setListener(null) drops the
        // slide-out listener, whose onAnimationEnd would otherwise set the view GONE at the end of
        // this animation.
        speedList.setTranslationX(speedList.getWidth());
        ViewUtils.show(this);
        speedList.animate()
                .translationX(0)
                .setListener(null)
                .start();
    }

    private void updateSpeedColors() {
        if (speedList == null) {
            return;
        }

        float currentSpeed = getCurrentSpeed();
        int selectedColor = ContextCompat.getColor(getContext(), ColorRes2.bee_Medium_Yellow_nodark);
        int defaultColor = ContextCompat.getColor(getContext(), ColorRes2.bee_WhiteFF_nodark);

        for (int i = 0; i < speedList.getChildCount(); i++) {
            View itemView = speedList.getChildAt(i);
            Object tag = itemView.getTag();
            TextView text = itemView.findViewById(ViewIds.text);
            if (text != null) {
                // Items without a Float tag get the default color.
                if (tag instanceof Float) {
                    boolean isSelected = Math.abs(currentSpeed - (Float) tag) < 0.01f;
                    text.setTextColor(isSelected ? selectedColor : defaultColor);
                } else {
                    text.setTextColor(defaultColor);
                }
            }
        }
    }

    private void hideIfShown() {
        if (getVisibility() == View.VISIBLE) {
            slideOutSpeedList();
        }
    }

    private void slideOutSpeedList() {
        if (speedList == null) {
            return;
        }

        // Slides right by the panel width and sets the whole component GONE when the animation
        // ends.
        speedList.animate()
                .translationX(speedList.getWidth())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewUtils.setGone(BaseLandscapeSpeedChooseComp.this);
                    }
                })
                .start();
    }

    private void refreshSpeedList() {
        updateSpeedColors();
        showSpeedList();
    }

    private void selectSpeed(float speed, View itemView) {
        float current = getCurrentSpeed();
        // Picking the current speed does nothing and leaves the panel open.
        if (Math.abs(current - speed) < 0.01f) {
            return;
        }

        // A SpeedCallback, when set, takes the value in place of the host.
        if (speedCallback != null) {
            speedCallback.setSpeed(speed);
        } else if (player != null) {
            player.setPlaybackSpeed(speed, true);
        }

        slideOutSpeedList();
    }

    private float getCurrentSpeed() {
        if (speedCallback != null) {
            return speedCallback.getSpeed();
        }
        if (player != null) {
            return player.report().getSpeed();
        }
        // Default when neither source is available.
        return 1.0f;
    }

    private void onSelfClicked(View view) {
        hideIfShown();
    }

    private class SpeedPlayerListener extends DefaultVideoCallbacks {
        @Override
        public void onStateChanged2(int state) {
            super.onStateChanged2(state);
            // States 4 and 1 close the panel if it is visible.
            if (state == 4 || state == 1) {
                hideIfShown();
            }
        }

        @Override
        public void onSpeedClicked() {
            super.onSpeedClicked();
            buildSpeedList();
        }

        @Override
        public void onSpeedChanged(float speed, boolean changedByUser) {
            super.onSpeedChanged(speed, changedByUser);
            updateSpeedColors();
        }
    }

    @Override
    public void handleEvent(int type, @Nullable Object payload) {
        switch (type) {
            case 5:
            // Events 5, 8 and 9 close the panel if it is visible.
            case 8:
            case 9: {
                hideIfShown();
                break;
            }
        }
    }

    @Override
    public void detach() {
        if (player != null) {
            // Removes only the host registration.
            player.removeListener(playerListener);
        }
    }

    @Override
    public void attach(PlayerHost host) {
        player = host;
        // Registers the listener with the host and also as the ControlsView's controls listener,
        // so callbacks from both reach SpeedPlayerListener; the host must provide a ControlsView.
        player.addListener(playerListener);
        player.getComponent(ControlsView.class).setControlsListener(this.playerListener);
    }

    @Override
    public View view() {
        return this;
    }

    public interface SpeedCallback {
        void setSpeed(float speed);
        float getSpeed();
    }

    /**
     * Pass null to return to reading and setting the speed on the host.
     */
    public void setSpeedBizCallback(@Nullable SpeedCallback callback) {
        this.speedCallback = callback;
    }

}
