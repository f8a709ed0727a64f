/*
 * Video decoration component for the immersive comment view: it inflates a decoration layout into
 * itself and takes part in the player's gesture callbacks. It keeps the PlayerHost from attach so
 * getSourceTitle can read the current source, plus a set of GestureListeners that detach clears.
 * Of the gesture callbacks only long press does anything: it goes to every registered listener and
 * is reported as handled, while the rest return false.
 */
package com.netease.community.modules.video.immersive.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gesture.GestureHost;
import player.core.PlayerHost;
import res.AppLayouts;
import app.player.source.PlayerSource;
import video.source.VideoSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class CommentImmersedVideoDecorComp extends FrameLayout implements ImmersiveComponent, GestureHost.GestureCallbacks {

    /**
     * Set in attach and kept after detach; getSourceTitle needs attach to have run first.
     */
    protected PlayerHost host;

    /**
     * A copy-on-write set: duplicates are ignored, and listeners can be added or cleared while
     * onLongPress iterates without changing that iteration.
     */
    protected CopyOnWriteArraySet<GestureListener> listeners;

    public CommentImmersedVideoDecorComp(@NonNull Context context) {
        this(context, null);
    }

    public CommentImmersedVideoDecorComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentImmersedVideoDecorComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context)
                .inflate(AppLayouts.biz_comment_video_immersed_decorarion_layout, this);
        listeners = new CopyOnWriteArraySet<>();
        setupListeners();
    }

    private void setupListeners() {
    }

    @Override
    public View getImmersiveRootView() {
        // The component itself serves as the immersive root view.
        return this;
    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void attach(PlayerHost host) {
        this.host = host;
    }

    @Override
    public void detach() {
        // Only the listeners are dropped on detach; host stays referenced.
        this.listeners.clear();
    }

    @Override
    public void handleEvent(int event, Object extra) {

    }

    @Override
    public void addGestureListener(GestureListener listener) {
        this.listeners.add(listener);
    }


    public String getSourceTitle() {
        // These two branches return "" when there is no source or the source is not a VideoSource.
        PlayerSource source = host.report().source();
        if (source == null) {
            return "";
        }
        if (source.is(VideoSource.class)) {
            return source.as(VideoSource.class).getTitle();
        }
        return "";
    }

    @Override
    public ViewGroup getFooter() {
        return null;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent ev) {
        for (GestureListener listener : listeners) {
            listener.onLongPress(ev);
        }
        // Long press is reported as handled even when no listener is registered.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
}
