/*
 * Declares callbacks for an Activity being attached or detached; either argument may be null.
 */
package bridge

import android.app.Activity

interface ActivityListener {
    fun onActivityAttached(toActivity: Activity?)
    fun onActivityDetached(fromActivity: Activity?)
}
