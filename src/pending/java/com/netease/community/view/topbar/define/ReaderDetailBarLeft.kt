/*
 * Given a TopBarComponentKt, it calls q with the stored fragment first, then passes a
 * ReaderDetailBarLeftButton wrapping the profile listener to R.
 */
package com.netease.community.view.topbar.define

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class ReaderDetailBarLeft(
        private val fragment: Fragment,
        private val profileClick: View.OnClickListener
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.q(fragment)
        left.R(ReaderDetailBarLeftButton(profileClick))
    }
}
