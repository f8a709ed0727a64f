/*
 * Fills the reader detail left slot with a back control tied to the fragment, then adds a reader
 * profile element.
 */
package com.netease.community.view.topbar.define

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * ReaderDetail topbar左侧
 */
internal class ReaderDetailTopBarLeft(
    private val fragment: Fragment,
    private val profileClick: View.OnClickListener
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.back(fragment)
        left.readerProfile {
            // Taps on the profile element go to profileClick from the constructor.
            setClickListener(profileClick)
        }
    }
}
