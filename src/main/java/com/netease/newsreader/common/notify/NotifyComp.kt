/*
 * Owns a view attacher and a dismisser and forwards each activity change to both, holding the
 * activity only through a weak reference.
 */
package com.netease.newsreader.common.notify

import android.app.Activity
import java.lang.ref.WeakReference

class NotifyComp : NotifyCompProvider {
    private var attacher: NotifyViewAttacher? = NotifyViewAttacher(this)

    private var dismisser: NotifyDismisser? = NotifyDismisser(this)

    private var weakActivity: WeakReference<Activity?>? = null
    fun onActivityChanged(activity: Activity?) {
        weakActivity = WeakReference(activity)
        attacher?.setActivity(activity)
        dismisser?.onActivityChanged(activity)
    }

}
