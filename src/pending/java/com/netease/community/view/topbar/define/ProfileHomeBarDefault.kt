/*
 * Builds a callback over f_2.a_2 that hands a ProfileHomeBarLeft built from the fragment to r, a
 * ProfileHomeBarShare holding the share listener to t, then calls u with 0.
 */
package com.netease.community.view.topbar.define

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.f_2

internal class ProfileHomeBarDefault(
        private val fragment: Fragment,
        private val shareClick: View.OnClickListener
) : (f_2.a_2) -> Unit {

    override fun invoke(defaultBar: f_2.a_2) {
        defaultBar.r(ProfileHomeBarLeft(fragment))
        defaultBar.t(ProfileHomeBarShare(shareClick))
        defaultBar.u(0)
    }
}
