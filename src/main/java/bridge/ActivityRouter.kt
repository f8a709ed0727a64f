/*
 * Declares a service that answers whether it handles a given Activity or Fragment, and that
 * accepts ActivityListener callbacks.
 */
package bridge

import android.app.Activity
import androidx.fragment.app.Fragment

interface ActivityRouter : BaseService {
    fun handlesActivity(activity: Activity): Boolean
    fun handlesFragment(fragment: Fragment): Boolean
    fun addListener(listener: ActivityListener)
}
