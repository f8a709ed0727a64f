/*
 * Wraps a fragment in a no-argument function that returns that same fragment on every call.
 */
package com.netease.newsreader.chat.session.group.chatNim

import androidx.fragment.app.Fragment

internal class SpecialViewModelsDefault1(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
