/*
 * Stacks two full-size control views, BaseControlComp under key 0 and ClickPauseControlComp under
 * key 1, and keeps one of them active. Landscape or a locked player selects child 0, and portrait
 * selects child 1. attach makes the first choice through a post, and lock changes reported by
 * OrientationControl make later ones. Calls that set shared state (mode, progress, lock, buttons,
 * events) go to every child, while queries, title, auto-hide and touch forwarding go to the active
 * child only. Listeners are wrapped per child, so callbacks from an inactive child never reach the
 * caller.
 */
package com.netease.community.modules.bzplayer.components.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.touch.ViewUtils;

import gesture.GestureHost;

import player.components.ControlsView;
import player.components.OrientationControl;
import player.core.PlayerHost;

import video.player.DefaultVideoCallbacks;

import java.util.Objects;

/**
 * @Description 组合UI
 */
public class ConcatControlComp extends FrameLayout implements ControlsView, GestureHost.GestureCallbacks {

    /**
     * Children are keyed by fixed index; SparseArray keeps its keys sorted, so forEachChild visits
     * 0 before 1.
     */
    private final SparseArray<ControlsView> children = new SparseArray<>();
    private final StateListener stateListener = new StateListener();
    private PlayerHost player;
    /**
     * Null until the first switchToChild; until then every forwarding method returns its default,
     * false or null.
     */
    private ControlsView activeComp;
    /**
     * Starts at 0, so before any switch only child 0's callbacks pass the guard.
     */
    private int activeIndex;

    /**
     * Wraps a caller's listener for one child and drops each callback unless that child is active
     * when the callback fires. A later switch therefore takes effect without registering the
     * listener again.
     */
    private class IndexGuardListener implements ControlsListener{

        private final int index;
        @NonNull
        private final ControlsListener listener;

        private IndexGuardListener(int index, @NonNull ControlsListener listener) {
            this.index = index;
            this.listener = listener;
        }

        private boolean isActiveIndex(){
            return index == activeIndex;
        }

        @Override
        public void onTitleUpdated(String title, long duration) {
            if(isActiveIndex()){
                listener.onTitleUpdated(title, duration);
            }
        }

        @Override
        public void onPlayStateChanged(boolean playing, long duration) {
            if(isActiveIndex()){
                listener.onPlayStateChanged(playing, duration);
            }
        }

        @Override
        public void onSeekStart(long pos) {
            if(isActiveIndex()){
                listener.onSeekStart(pos);
            }
        }

        @Override
        public void onSeekEnd(long pos) {
            if(isActiveIndex()){
                listener.onSeekEnd(pos);
            }
        }

        @Override
        public void onAction() {
            if(isActiveIndex()){
                listener.onAction();
            }
        }

        @Override
        public void onProgressUpdate(long p, long d) {
            if(isActiveIndex()){
                listener.onProgressUpdate(p,d);
            }
        }

        @Override
        public void onBufferChanged(boolean buffering, long duration) {
            if(isActiveIndex()){
                listener.onBufferChanged(buffering,duration);
            }
        }

        @Override
        public void onTimeChanged(long currentTime) {
            if(isActiveIndex()){
                listener.onTimeChanged(currentTime);
            }
        }

        @Override
        public void onAreaChanged(boolean inArea, Rect dragArea) {
            if(isActiveIndex()){
                listener.onAreaChanged(inArea,dragArea);
            }
        }

        @Override
        public void onMuteChanged(boolean mute) {
            if(isActiveIndex()){
                listener.onMuteChanged(mute);
            }
        }

        @Override
        public void onPrepared(boolean autoPlay, long pos) {
            if(isActiveIndex()){
                listener.onPrepared(autoPlay, pos);
            }
        }

        @Override
        public void onPaused(boolean byAuto, long pos) {
            if(isActiveIndex()){
                listener.onPaused(byAuto,pos);
            }
        }

        @Override
        public void onSeekCompleted(long start, long end, boolean suc) {
            if(isActiveIndex()){
                listener.onSeekCompleted(start,end,suc);
            }
        }

        /**
         * Equality by index and wrapped listener means a child that stores listeners in a set, as
         * ClickPauseControlComp does, keeps one wrapper when the same callback is registered
         * twice.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            IndexGuardListener that = (IndexGuardListener) o;
            return index == that.index &&
                    listener.equals(that.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(index, listener);
        }
    }

    interface ChildVisitor {
        void visit(int index, ControlsView child);
    }

    public ConcatControlComp(@NonNull Context context) {
        this(context, null);
    }

    public ConcatControlComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConcatControlComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keys 0 and 1 are the indices that switchToChild, the lock handler and the orientation
        // selection rely on.
        addChild(0, new BaseControlComp(context));
        addChild(1, new ClickPauseControlComp(context));
    }

    private void addChild(int index, ControlsView child) {
        children.put(index, child);
        // Children that are not Views are tracked for forwarding but not added to the layout.
        if (child instanceof View) {
            addView(((View) child), createChildLayoutParams());
        }
    }

    private LayoutParams createChildLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void handleEvent(int event, Object param) {
        // Broadcast to all children, hidden ones included, so an inactive child is up to date when
        // it is switched in.
        forEachChild((i, child) -> child.handleEvent(event, param));

    }

    /**
     * An unknown key leaves the selection unchanged. The other children are hidden before
     * activeIndex moves, so the guard still passes their callbacks while they are hidden. Example:
     * switchToChild(1, true) on unlock in portrait hides child 0, makes child 1 active and shows
     * its view.
     */
    public void switchToChild(int refChild, boolean notifyEvent) {
        if (children.get(refChild) == null) {
            return;
        }
        final int activeRef = refChild;
        forEachChild((i,child)-> {
            if (i == activeRef) return;
            applyChildVisibility(child, false, notifyEvent);
        });

        activeIndex = activeRef;
        activeComp = children.get(refChild);
        applyChildVisibility(activeComp, true, notifyEvent);
    }

    @Override
    public void setControlsListener(ControlsView.ControlsListener callback) {
        // A null callback is skipped; each child gets its own wrapper carrying its key, which is
        // what lets the guard filter by active child.
        forEachChild((i,child)-> {
            if(callback != null){
                child.setControlsListener(new IndexGuardListener(i,callback));
            }
        });
    }

    /**
     * The controls are always hidden first, so a switched-in child starts without its overlay.
     * With notifyEvent set and visible true, they are shown again only when allowPlay is false and
     * the state is 3; this path needs an attached player. Example: unlocking in portrait with
     * allowPlay false in state 3 shows child 1's play button, unless buffering blocks it.
     */
    private void applyChildVisibility(ControlsView controls, boolean visible, boolean notifyEvent) {
        if(controls == null){
            return;
        }
        controls.setVisible(false);
        if (controls instanceof View) {
            ViewUtils.setVisible(((View) controls), visible);
        }
        if(notifyEvent){
            if(visible){
                if(!player.report().allowPlay() && player.report().state() == 3) {
                    controls.setVisible(true);
                }
            }
        }

    }

    /**
     * Walks the array by position and passes each entry's key, not its position, to the visitor.
     */
    private void forEachChild(ChildVisitor visitor) {
        for (int i = 0, size = children.size(); i < size; i++) {
            ControlsView child = children.valueAt(i);
            int index = children.keyAt(i);
            visitor.visit(index, child);
        }
    }

    @Override
    public boolean canShow(int dragType) {
        if(activeComp != null){
            return activeComp.canShow(dragType);
        }
        return false;
    }

    @Override
    public boolean isDragging() {
        if(activeComp != null){
            return activeComp.isDragging();
        }
        return false;
    }

    @Override
    public View view() {
        if(activeComp != null){
            return activeComp.view();
        }
        return null;
    }

    @Override
    public void setMode(int mode) {
        forEachChild((i,child)-> child.setMode(mode));
    }

    @Override
    public boolean isVisible() {
        if(activeComp != null){
            return activeComp.isVisible();
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        if(activeComp != null){
            activeComp.setVisible(visible);
        }
    }

    @Override
    public void setControlsVisible(boolean visible, int... hide) {
        forEachChild((i,child)-> child.setControlsVisible(visible,hide));
    }

    @Override
    public void toggleControls() {
        forEachChild((i,child)-> child.toggleControls());
    }

    @Override
    public void setTitle(String title) {
        if(activeComp != null){
            activeComp.setTitle(title);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        forEachChild((i,child)-> child.setProgress(duration,position));
    }

    @Override
    public void setupFuncButtons(int... buttons) {
        forEachChild((i,child)-> child.setupFuncButtons(buttons));
    }

    @Override
    public void setAutoHide(boolean enabled) {
        if(activeComp != null){
            activeComp.setAutoHide(enabled);
        }
    }

    @Override
    public void setLocked(boolean lock) {
        forEachChild((i,child)-> child.setLocked(lock));
    }

    /**
     * plr must be non-null and provide an OrientationControl. The first selection is posted, so it
     * runs later on the UI thread without notification.
     */
    @Override
    public void attach(PlayerHost plr) {
        this.player = plr;
        forEachChild((i,child)-> child.attach(plr));

        this.player.getComponent(OrientationControl.class).addOrientationListener(stateListener);
        post(()-> updateActiveChildFromPlayState());
    }

    @Override
    public void setShowPreViewProgress(boolean visible) {
        forEachChild((i,child)-> child.setShowPreViewProgress(visible));
    }

    @Override
    public void detach() {
        forEachChild((i,child)-> child.detach());
        // Requires an earlier attach because it reads player; player keeps its reference after
        // this.
        this.player.getComponent(OrientationControl.class).removeOrientationListener(stateListener);
    }

    /**
     * Registered as the OrientationControl listener in attach; of its callbacks, only lock changes
     * are handled.
     */
    private class StateListener extends DefaultVideoCallbacks {
        @Override
        public void onLockChanged(boolean lock) {
            super.onLockChanged(lock);
            // Locked selects child 0; unlocked selects by orientation, both with notification.
            if (lock) {
                switchToChild(0, true);
            } else {
                switchToChild(player.getComponent(OrientationControl.class).isLandscape() ? 0 : 1, true);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean dispatchTouch(MotionEvent e) {
        // Only the active child sees raw touches; with none selected the touch is reported as
        // unhandled.
        if(activeComp != null){
            return activeComp.dispatchTouch(e);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Forwards only to an active child that handles gestures; the child's result is ignored
        // and false is always returned.
        if(activeComp instanceof GestureHost.GestureCallbacks){
            ((GestureHost.GestureCallbacks)activeComp).onSingleTapConfirmed(e);
        }
        return false;
    }

    /**
     * Selects by orientation alone (landscape 0, portrait 1) and skips notification, so the switch
     * leaves the chosen child's controls hidden.
     */
    private void updateActiveChildFromPlayState() {
        OrientationControl orientationControl = player.getComponent(OrientationControl.class);
        switchToChild(orientationControl.isLandscape() ? 0 : 1, false);
    }
}
