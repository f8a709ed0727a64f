/*
 * Wraps a fixed Fragment as a no-argument producer that returns it.
 */
package com.netease.newsreader.chat.util

import androidx.fragment.app.Fragment

class ParentViewModelFragmentProducer(
    private val thisViewModels: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
