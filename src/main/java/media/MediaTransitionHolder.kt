package media

import android.view.View

/**
 * A list holder whose media view is where the preview transition starts; null falls back to the
 * clicked view.
 */
interface MediaTransitionHolder {

    fun getTransitionView(): View?
}
