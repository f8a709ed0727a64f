/*
 * Wraps one Fragment in a zero-argument function that returns that same instance on every call.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }

}
