/*
 * Maps animation progress t to (t-1)^5+1, which rises fast and eases into 1.
 */
package app.anim

import android.view.animation.Interpolator

/***
 * 缓动动画
 */
class EaseOutQuintInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        // At t = 0.5 this gives 1 - 0.03125 = 0.96875.
        return ((input - 1.0f) * (input - 1.0f) * (input - 1.0f) *
                (input - 1.0f) * (input - 1.0f) + 1)
    }
}
