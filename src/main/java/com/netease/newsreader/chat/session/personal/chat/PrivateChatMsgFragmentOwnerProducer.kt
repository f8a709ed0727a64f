/*
 * Wraps one Fragment as a no-argument function that returns that same instance on each call.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.fragment.app.Fragment

class PrivateChatMsgFragmentOwnerProducer(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
