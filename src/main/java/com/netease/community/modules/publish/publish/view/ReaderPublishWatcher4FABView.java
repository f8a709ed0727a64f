/*
 * Singleton that turns publish events into animation state for every Expandable registered in the
 * current group. publishListener callbacks post Messages to a Handler. Its handlers merge each
 * MsgObject into the shared progress, progressAlpha, drawableAlpha and enabled fields and push
 * them to listeners through invalidate. A publish start plays the expand set, which dims the
 * drawable and animates progress to 0.8. Upload callbacks then move progress between 0.8 and 1.
 * Completion plays the reveal set, which holds, brightens the drawable and fades progressAlpha to
 * 0, then re-enables the listeners, and a completion that arrives during the expand set is
 * deferred until its progress animation ends.
 */
package com.netease.community.modules.publish.publish.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import anim.AnimatorEndListener;
import stats.reporter.EventReporter;
import stats.reporter.NoOpEventReporter;
import widget.Expandable;

public class ReaderPublishWatcher4FABView {
    /**
     * progress is the value listeners see. lastProgress keeps the value reported at completion,
     * which the hold and reveal messages send.
     */
    private float progress;
    private float lastProgress;
    private int progressAlpha = MAX_ALPHA;
    private int drawableAlpha = MAX_ALPHA;
    private ConcurrentHashMap<Integer, List<Expandable>> listenersByGroup;
    private boolean enabled = true;
    private int groupKey = 1;
    private AnimatorSet expandAnimator;
    private AnimatorSet revealAnimator;
    /**
     * Set when completion arrives while the expand set is running. The progress animator's end
     * listener then starts the reveal.
     */
    private boolean pendingSpread;

    /**
     * Built with the no-arg Handler constructor, so it uses the Looper of whichever thread first
     * calls getInstance, and all state changes below run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        private void handleProgressUpdateMessage(Message message) {
            MsgObject object = (MsgObject) message.obj;
            float progress = object.progress;
            // Applies an upload update only while progress is below 1 and the new value does not
            // go backwards, so stale updates are dropped. For example, at a current 0.9 it ignores
            // 0.85 but accepts 0.93.
            if (ReaderPublishWatcher4FABView.this.progress <= progress && ReaderPublishWatcher4FABView.this.progress < 1.0f) {
                object.progress(progress);
                applyMessage(object);
                refreshListeners();
            }
        }

        private void applyMessage(MsgObject object) {
            // Negative values are the MsgObject sentinel for leaving a field unchanged. enable is
            // always copied, so every message sets enabled.
            if (object.progress >= 0f) {
                progress = object.progress;
            }
            if (object.progressAlpha >= 0) {
                progressAlpha = object.progressAlpha;
            }
            if (object.drawableAlpha >= 0) {
                drawableAlpha = object.drawableAlpha;
            }
            enabled = object.enable;
        }

        private void handleDrawableAlphaMessage(Message message) {
            MsgObject object = (MsgObject) message.obj;
            applyMessage(object);
            refreshListeners();
        }

        private void handleRevealMessage(Message message) {
            MsgObject object = (MsgObject) message.obj;
            // Overrides the sender's flag: the button counts as enabled once the drawable is fully
            // opaque or progressAlpha has reached 0.
            object.enable(object.drawableAlpha == MAX_ALPHA || object.progressAlpha == 0);
            applyMessage(object);
            refreshListeners();
        }

        private void handleProgressMessage(Message message) {
            MsgObject object = (MsgObject) message.obj;
            if (object.progress >= 0) {
                // Keeps the completion progress for the hold and reveal steps, then sets progress
                // to -1 so applyMessage leaves the visible progress alone. The alphas are also -1
                // in these messages, so only enabled changes, to false.
                lastProgress = object.progress;
            }
            object.progress = -1;
            applyMessage(object);
            spreadOrDefer();
        }

        private void handleDimMessage(Message message) {
            MsgObject object = (MsgObject) message.obj;
            applyMessage(object);
            // A new publish resets the stored completion value and drops any pending reveal from
            // the previous run before restarting the expand set.
            lastProgress = 0f;
            pendingSpread = false;
            restartExpand();
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without a MsgObject, and unknown what codes, are ignored.
            if (msg != null && msg.obj != null) {
                int what = msg.what;
                switch (what) {
                    case MSG_DIM:
                        handleDimMessage(msg);
                        break;
                    case MSG_PROGRESS:
                        handleProgressMessage(msg);
                        break;
                    case MSG_REVEAL:
                        handleRevealMessage(msg);
                        break;
                    case MSG_DRAWABLE_ALPHA:
                        handleDrawableAlphaMessage(msg);
                        break;
                    case MSG_PROGRESS_UPDATE:
                        handleProgressUpdateMessage(msg);
                        break;
                }
            }
        }
    };

    /**
     * Each callback only posts a Message, so the state itself changes on the handler's thread.
     */
    private EventReporter publishListener =
            new NoOpEventReporter<ReaderRecommendBean.ReaderPublishResultBean>() {
        @Override
        public void reportDuration(String name, long tookmillis, long tookbytes, int progress) {
            // Upload updates count only after the expand set has brought progress to 0.8 and
            // before completion.
            if (handler != null && ReaderPublishWatcher4FABView.this.progress < 1f && ReaderPublishWatcher4FABView.this.progress >= 0.8f) {
                // maps the upload ratio onto the range that starts at 0.8
                float data = (float) tookmillis / tookbytes * 0.19999999f + 0.8f;
                // For example, tookmillis 50 of tookbytes 100 gives 0.5 × 0.19999999 + 0.8 ≈ 0.9.
                // Values that reach 1 are not sent, which leaves 1 to the completion messages.
                if (data < 1f) {
                    Message message = handler.obtainMessage(MSG_PROGRESS_UPDATE, new MsgObject().progress(data)
                            .progressAlpha(progressAlpha).drawableAlpha(drawableAlpha).enable(false));
                    message.sendToTarget();
                }
            }
        }

        @Override
        public void reportDetail(String name, String title, String detail, int resultcode, ReaderRecommendBean.ReaderPublishResultBean result) {
            if (handler != null) {
                // Completes with the current progress as lastProgress, which leads to the reveal.
                Message message = handler.obtainMessage(MSG_PROGRESS, new MsgObject().progress(ReaderPublishWatcher4FABView.this
                        .progress).enable(false));
                message.sendToTarget();
            }
        }

        @Override
        public void reportItem(String name, ReaderRecommendBean.ReaderPublishResultBean item, int resultcode) {
            if (handler != null) {
                // Completes with progress 1, so the hold and reveal steps send 1.
                Message message = handler.obtainMessage(MSG_PROGRESS, new MsgObject().progress(1).enable(false));
                message.sendToTarget();
            }
        }

        @Override
        public void reportCount(String name, int progress) {
            if (handler != null) {
                // Starts a run with full alphas, progress 0 and the button disabled, then restarts
                // the expand set.
                Message message = handler.obtainMessage(MSG_DIM, new MsgObject().progress(0).progressAlpha(MAX_ALPHA)
                        .drawableAlpha(MAX_ALPHA).enable(false));
                message.sendToTarget();
            }
        }
    };
    private static final int MAX_ALPHA = 255;
    /**
     * 255 >> 1 = 127, the alpha of the dimmed drawable.
     */
    private static final int HALF_ALPHA = MAX_ALPHA >> 1;
    /**
     * Distinct bit values, used only as what codes in handleMessage.
     */
    private static final int MSG_DIM = 1;
    private static final int MSG_REVEAL = 1 << 4;
    private static final int MSG_PROGRESS = 1 << 3;
    private static final int MSG_DRAWABLE_ALPHA = 1 << 1;
    private static final int MSG_PROGRESS_UPDATE = 1 << 2;

    public static ReaderPublishWatcher4FABView getInstance() {
        // Every caller shares this one instance and its listener map.
        return ReaderPublishWatcher4FABView.Holder.getInstance();
    }

    private ReaderPublishWatcher4FABView() {
        listenersByGroup = new ConcurrentHashMap<>(1);
        expandAnimator = createExpandAnimator();
        revealAnimator = createRevealAnimator();
    }

    private AnimatorSet createExpandAnimator() {
        AnimatorSet animator = new AnimatorSet();
        Animator dimAnimator = createDimAnimator();
        Animator progressAnimator = createProgressAnimator();
        // The set waits 400 ms before dimming and progress begin.
        animator.setStartDelay(400);
        animator.playTogether(dimAnimator, progressAnimator);
        return animator;
    }

    private AnimatorSet createRevealAnimator() {
        AnimatorSet animator = new AnimatorSet();
        Animator holdAnimator = createHoldAnimator();
        Animator brightenAnimator = createBrightenAnimator();
        Animator fadeOutAnimator = createFadeOutAnimator();
        AnimatorSet revealAnimator = new AnimatorSet();
        revealAnimator.playTogether(brightenAnimator, fadeOutAnimator);
        // Holds at lastProgress for 100 ms, then brightens the drawable and fades progressAlpha at
        // the same time.
        animator.playSequentially(holdAnimator, revealAnimator);
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Runs on cancel as well as on end. restartExpand cancels first and disables
                // afterwards, so its false wins.
                enabled = true;
                setListenersEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                enabled = true;
                setListenersEnabled(true);
            }
        });
        return animator;
    }

    private Animator createDimAnimator() {
        ValueAnimator animator = ValueAnimator.ofInt(MAX_ALPHA, HALF_ALPHA);
        animator.setDuration(200L);
        animator.addUpdateListener(this::onDimUpdate);
        return animator;
    }

    private Animator createBrightenAnimator() {
        ValueAnimator animator = ValueAnimator.ofInt(HALF_ALPHA, MAX_ALPHA);
        animator.setDuration(200L);
        animator.addUpdateListener(this::onBrightenUpdate);
        return animator;
    }

    private Animator createProgressAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 0.8f);
        animator.setDuration(500L);
        animator.addUpdateListener(this::onProgressUpdate);
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Starts the reveal that spreadOrDefer deferred. handleDimMessage clears
                // pendingSpread before cancelling, so cancelling a run does not trigger the
                // reveal.
                if (pendingSpread) {
                    startReveal();
                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    private Animator createHoldAnimator() {
        // The start and end values are fixed when the constructor runs. onHoldUpdate ignores them
        // and sends the current lastProgress instead.
        ValueAnimator animator = ValueAnimator.ofFloat(lastProgress, lastProgress);
        animator.setDuration(100L);
        animator.addUpdateListener(this::onHoldUpdate);
        return animator;
    }

    private Animator createFadeOutAnimator() {
        ValueAnimator animator = ValueAnimator.ofInt(MAX_ALPHA, 0);
        animator.setDuration(200L);
        animator.addUpdateListener(this::onFadeUpdate);
        return animator;
    }

    private void refreshListeners() {
        // Refreshes only the list for groupKey, which is never reassigned here and so is always
        // group 1.
        List<Expandable> listeners = listenersByGroup.get(groupKey);
        if (!DataUtils.isEmpty(listeners)) {
            for (Expandable expandable : listeners) {
                expandable.invalidate(progress, progressAlpha, drawableAlpha, enabled);
            }
        }
    }

    private void onDimUpdate(ValueAnimator animator) {
        if (handler != null) {
            int progressAlpha = (Integer) animator.getAnimatedValue();
            // The dim step keeps progressAlpha full and animates drawableAlpha from 255 down to
            // 127.
            Message message = handler.obtainMessage(MSG_DRAWABLE_ALPHA, new MsgObject().progressAlpha(MAX_ALPHA)
                    .drawableAlpha(progressAlpha).enable(false));
            message.sendToTarget();
        }
    }

    private void onBrightenUpdate(ValueAnimator animator) {
        if (handler != null) {
            int alpha = (Integer) animator.getAnimatedValue();
            // enable becomes true on the final frame at 255, and handleRevealMessage recomputes it
            // the same way.
            Message message = handler.obtainMessage(MSG_REVEAL, new MsgObject().progress(lastProgress).drawableAlpha(alpha)
                    .enable(alpha == MAX_ALPHA));
            message.sendToTarget();
        }
    }

    private void onProgressUpdate(ValueAnimator animator) {
        if (handler != null) {
            float progress = (Float) animator.getAnimatedValue();
            // Shares MSG_DRAWABLE_ALPHA with the dim step. The alphas stay at -1, so only progress
            // changes.
            Message message = handler.obtainMessage(MSG_DRAWABLE_ALPHA, new MsgObject().progress(progress).enable(false));
            message.sendToTarget();
        }
    }

    private void onHoldUpdate(ValueAnimator animator) {
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_REVEAL, new MsgObject().progress(lastProgress).enable(false));
            message.sendToTarget();
        }
    }

    private void onFadeUpdate(ValueAnimator animator) {
        if (handler != null) {
            int progressAlpha = (Integer) animator.getAnimatedValue();
            Message message = handler.obtainMessage(MSG_REVEAL, new MsgObject().progress(lastProgress).progressAlpha(progressAlpha)
                    .enable(progressAlpha == 0));
            message.sendToTarget();
        }
    }

    private void setListenersEnabled(boolean enabled) {
        List<Expandable> listeners = listenersByGroup.get(groupKey);
        if (!DataUtils.isEmpty(listeners)) {
            for (Expandable expandable : listeners) {
                expandable.setEnabled(enabled);
            }
        }
    }

    private void restartExpand() {
        expandAnimator.cancel();
        revealAnimator.cancel();
        adjustDurations();
        expandAnimator.start();
        // Disabling must come after the cancels, because cancelling the reveal set fires its
        // listener, which re-enables everything.
        enabled = false;
        setListenersEnabled(false);
    }

    private void spreadOrDefer() {
        // isStarted is already true during the 400 ms start delay, so a completion that arrives
        // then is deferred too.
        if (!expandAnimator.isStarted()) {
            startReveal();
        } else {
            pendingSpread = true;
        }
    }

    private void adjustDurations() {
        // The base is 400 ms. If a listener is spread, the first one found is shrunk over 400 ms
        // and the set gets 300 ms more, 700 ms in total. The break means only one listener is
        // shrunk.
        long expandDuration = 400;
        List<Expandable> listeners = listenersByGroup.get(groupKey);
        if (!DataUtils.isEmpty(listeners)) {
            for (Expandable spreadable : listeners) {
                if (spreadable.isSpread()) {
                    spreadable.shrink(expandDuration);
                    expandDuration += 300;
                    break;
                }
            }
        }
        // AnimatorSet.setDuration applies this to both children, replacing their own 200 ms and
        // 500 ms.
        expandAnimator.setDuration(expandDuration);
    }

    private void startReveal() {
        // Clears the deferral so a later progress end does not start the reveal a second time.
        pendingSpread = false;
        revealAnimator.start();
    }

    public void addListener(Expandable listener) {
        // Creates the group list lazily. CopyOnWriteArrayList lets refresh loops run while
        // listeners are added or removed, and the contains check keeps each listener in the list
        // only once.
        List<Expandable> listeners = listenersByGroup.get(groupKey);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            listenersByGroup.put(groupKey, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Expandable listener) {
        // Creates an empty list when none exists, so removing an unknown listener does nothing.
        List<Expandable> listeners = listenersByGroup.get(groupKey);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            listenersByGroup.put(groupKey, listeners);
        }
        if (!listeners.isEmpty()) {
            listeners.remove(listener);
        }
    }

    /**
     * Carries one update from a callback to the handler. -1 in progress or an alpha means keep the
     * current value, and enable defaults to false.
     */
    public class MsgObject implements Serializable {
        private float progress = -1f;
        private int progressAlpha = -1;
        private int drawableAlpha = -1;
        private boolean enable;

        public MsgObject progress(float progress) {
            this.progress = progress;
            return this;
        }

        public MsgObject progressAlpha(int progressAlpha) {
            this.progressAlpha = progressAlpha;
            return this;
        }

        public MsgObject drawableAlpha(int drawableAlpha) {
            this.drawableAlpha = drawableAlpha;
            return this;
        }

        public MsgObject enable(boolean enable) {
            this.enable = enable;
            return this;
        }
    }

    /**
     * The JVM initializes Holder, and with it the single instance, on the first getInstance call.
     */
    private static class Holder {
        private static final ReaderPublishWatcher4FABView INSTANCE = new ReaderPublishWatcher4FABView();

        static ReaderPublishWatcher4FABView getInstance() {
            return INSTANCE;
        }
    }
}
