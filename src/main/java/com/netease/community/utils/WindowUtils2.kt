/*
 * Removes a view through the window manager taken from Core.context(), catching and ignoring any
 * exception from the lookup or removal so that callers never see a failure.
 */
package com.netease.community.utils

import android.content.Context
import android.view.View
import android.view.WindowManager
import com.netease.cm.core.Core

class WindowUtils2 {

    companion object WindowHelper {
        fun removeViewSafely(view: View?) {
            try {
                val manager =
                        Core.context().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                manager.removeView(view)
            } catch (ignore: Exception) {
            }
        }
    }
}
