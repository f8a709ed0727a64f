/*
 * Returns the fragment it was built with, on every call.
 */
package com.netease.community.biz.pc

import androidx.fragment.app.Fragment

class FragmentProducer1(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
