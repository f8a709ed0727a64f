/*
 * Returns the captured fragment on every call, so that fragment can act as a no-argument producer.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
