/*
 * Removes the animated view through QuameNiaManager.removeView when its slide-out animation ends;
 * start and repeat are ignored.
 */
package quamenia

import android.view.View
import android.view.animation.Animation

internal class RemoveOnAnimationEnd(

    private val view: View

) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {

        QuameNiaManager.removeView(view)

    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}

}
