/*
 * Lets the current fragment receive the new fragment arguments bundle.
 */
package com.netease.newsreader.chat.session.basic

import android.os.Bundle

interface IOnNewIntentListener {
    fun onNewIntent(intent : Bundle?)
}
