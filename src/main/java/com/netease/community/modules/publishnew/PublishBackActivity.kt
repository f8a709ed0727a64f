/*
 * Reuses ReaderPublishActivity and, when relaunched with a new intent, rebuilds its fragment from
 * that intent via resetFragment.
 */
package com.netease.community.modules.publishnew

import android.content.Intent

class PublishBackActivity : ReaderPublishActivity() {

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        resetFragment(intent)
    }

}
