package anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that callers extend to act when an animation ends (override
 * onAnimationEnd); the other callbacks do nothing.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
}
