/*
 * Attaches the stored profile listener to the a_2.p_2 it is invoked with by calling j; no other
 * setup happens here.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class ReaderDetailBarLeftButton(private val profileClick: View.OnClickListener) : (a_2.p_2) -> Unit {

    override fun invoke(readerProfile: a_2.p_2) {
        readerProfile
                .j(profileClick)
    }
}
