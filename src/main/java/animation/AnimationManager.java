/*
 * Creates float ValueAnimators and tracks each one in a list until it ends. cancelAll can then
 * stop every animator that is still tracked.
 */
package animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

import anim.AnimatorEndListener;

/**
 * 动画管理者，用于管理动画的生命周期。
 */

public class AnimationManager {

    /**
     * This list holds only animators from createAnimator that have not ended yet. The end listener
     * removes each one as it finishes.
     */
    private List<ValueAnimator> animators = new ArrayList<>();


    /**
     * 创建动画，将动画自动加入到动画管理中，在动画结束后自动清除
     */
    public ValueAnimator createAnimator(int duration) {
        // Values run from 0 to 1000 over duration milliseconds, so value / 1000 equals the
        // animated fraction.
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1000f);
        va.setDuration(duration);
        va.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A started animator that gets cancelled also ends, so it is removed here too.
                animators.remove(animation);
            }
        });
        animators.add(va);
        return va;
    }

    /**
     * 取消所有动画
     */
    public void cancelAll() {
        // The loop iterates over a copy because cancel fires the end listener, which removes
        // entries from animators during the loop.
        for (ValueAnimator va : new ArrayList<>(animators)) {
            va.removeAllUpdateListeners();
            va.cancel();
        }
        // This also drops animators that were never started, because cancelling them fires no end
        // callback.
        animators.clear();
    }
}
