/*
 * A full-screen overlay for an immersive video player that inflates its decoration layout, wires
 * the back button, and passes gestures from the gesture host on to registered listeners. One
 * handler object does most of the work: attach stores the player host and registers that handler
 * as player, orientation, controls and gesture listener. detach clears the gesture listeners and
 * unregisters the handler from the orientation control and the host. detach dereferences the host
 * that attach stored, so attach must come first. getSourceTitle reads the title of the current
 * source when that source is a VideoSource.
 */
package com.netease.community.modules.video.immersive.components;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.core.PlayerHost;

import player.components.ControlsView;

import player.components.OrientationControl;

import app.player.source.PlayerSource;

import java.util.concurrent.CopyOnWriteArraySet;

import video.source.VideoSource;

import app.res.ViewIds;
import res.AppLayouts;

import app.color.NoClipViewGroup;

import immersive.gesture.ImmersiveGestureListener;

import gesture.GestureHost;

public class ImmersedVideoDecorComp extends FrameLayout
        implements ImmersiveComponent,
        GestureHost.GestureCallbacks, NoClipViewGroup {
    /**
     * A single instance serves as the back button's click listener and, after attach, as the
     * player, orientation, controls and gesture listener.
     */
    protected BackClickHandler clickHandler;
    protected PlayerHost controller;
    private ViewGroup commentReplyContainer;
    /**
     * A copy-on-write set lets listeners be added or removed while a dispatch loop iterates.
     * Adding the same listener twice keeps one entry.
     */
    protected CopyOnWriteArraySet<GestureListener> gestureListeners;

    public ImmersedVideoDecorComp(@NonNull Context context) {
        this(context, null);
    }

    public ImmersedVideoDecorComp(@NonNull Context context,
                                  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersedVideoDecorComp(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(AppLayouts.biz_video_immersed_decorarion_layout, this);
        // Created before initViews because initViews sets it as the back button's listener;
        // swapping the two steps would register null.
        clickHandler = createClickHandler();
        gestureListeners = new CopyOnWriteArraySet<>();
        initViews();
    }

    private void initViews() {
        commentReplyContainer = findViewById(ViewIds.comment_reply_container);
        View back = findViewById(ViewIds.action_bar_back);
        // The back button may be absent from the layout, in which case it gets no listener.
        if (back != null) {
            back.setOnClickListener(clickHandler);
        }
    }

    @Override
    public void handleEvent(int event, Object arg) {
    }

    @Override
    public void addGestureListener(GestureListener listener) {
        gestureListeners.add(listener);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    protected BackClickHandler createClickHandler() {
        return new BackClickHandler();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Every listener gets the tap, and false leaves the event unconsumed for the gesture host.
        for (GestureListener listener : gestureListeners) {
            listener.onSingleTap(e);
        }
        return false;
    }

    @Override
    public void detach() {
        // Needs the host set by attach; without a prior attach, controller is null here.
        gestureListeners.clear();
        controller.getComponent(OrientationControl.class).removeOrientationListener(clickHandler);
        controller.removeListener(clickHandler);
    }

    @Override
    public void onTouchUp(MotionEvent e) {
        for (GestureListener listener : gestureListeners) {
            listener.onActionUp(e);
        }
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
        // Unlike the other gesture callbacks, a long press is reported as consumed.
        for (GestureListener listener : gestureListeners) {
            listener.onLongPress(e);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        for (GestureListener listener : gestureListeners) {
            listener.onScroll(e1, e2, distanceX, distanceY);
        }
        return false;
    }

    @Override
    public ViewGroup getFooter() {
        // The comment reply container found in the inflated layout, or null if the layout has
        // none.
        return commentReplyContainer;
    }

    @Override
    public View getImmersiveRootView() {
        return this;
    }

    @Override
    public void attach(PlayerHost controller) {
        // Stored first, because onClick and getSourceTitle read this field.
        this.controller = controller;
        controller.addListener(clickHandler);
        this.controller.getComponent(OrientationControl.class).addOrientationListener(clickHandler);
        this.controller.getComponent(ControlsView.class).setControlsListener(clickHandler);
        // Registering the handler here lets it receive taps, long presses and scrolls through the
        // same loops as the other listeners.
        addGestureListener(clickHandler);
    }

    @Override
    public View view() {
        return null;
    }

    public String getSourceTitle() {
        // Gives an empty string when there is no source or when the source is some other kind than
        // VideoSource.
        PlayerSource source = controller.report().source();
        if (source == null) {
            return "";
        }
        if (source.is(VideoSource.class)) {
            return source.as(VideoSource.class).getTitle();
        }
        return "";
    }


    /**
     * The back button rotates a landscape player to portrait, and in portrait leaves the page.
     * Clicks on any other view id are ignored.
     */
    protected class BackClickHandler extends ImmersiveGestureListener
            implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.action_bar_back) {
                OrientationControl orientation = ImmersedVideoDecorComp.this.controller.getComponent(OrientationControl.class);
                // A back press in landscape only rotates the player to portrait; a second press in
                // portrait leaves the page.
                if (orientation.isLandscape()) {
                    orientation.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        }

    }
}
