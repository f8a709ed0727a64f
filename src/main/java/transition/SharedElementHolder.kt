package transition

import android.view.View

/**
 * A list holder that offers one of its views as a shared element, found by its key.
 */
interface SharedElementHolder {

    fun getSharedElementKey(): String?

    fun getSharedElementView(): View?
}
