/*
 * Always hands back the one Fragment it was built with.
 */
package com.netease.community.modules.record.list

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
