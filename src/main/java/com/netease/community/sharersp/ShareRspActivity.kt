/*
 * Receives an external share intent, parses it with BeeShareRspUtils, hands any result to
 * DispatchController and finishes in onCreate. On post-resume, a lazily created ActivityFinisher
 * is asked to finish the activity if needed.
 */
package com.netease.community.sharersp

import android.app.Activity
import android.os.Bundle
import bee.share.BeeShareRspUtils
import app.lifecycle.ActivityFinisher
import com.netease.community.App
import com.netease.community.biz.DispatchController

class ShareRspActivity : Activity() {

    private var shareHelper: ActivityFinisher? = null

    /**
     * The helper is created on first use and reused after that.
     */
    private fun getShareHelper(): ActivityFinisher {
        if (shareHelper == null) {
            shareHelper = ActivityFinisher(this)
        }
        return shareHelper!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.getInstance().setEnabled(false)
        super.onCreate(savedInstanceState)
        val outerData = BeeShareRspUtils.parseShareCall(this, intent)
        // A null parse result skips dispatch, but the activity still finishes.
        outerData?.let {
            DispatchController.handleOuterCalled(this, it)
        }
        finish()
    }

    override fun onPostResume() {
        super.onPostResume()
        getShareHelper().finishIfNeeded()
    }

}
