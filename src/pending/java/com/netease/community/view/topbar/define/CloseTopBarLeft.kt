/*
 * Fills the left area of a close top bar with one image button, built by CloseTopBarCloseImageBtn
 * from the stored close listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Description: 左边区域
 *
 */
internal class CloseTopBarLeft(private val closeClickListener: View.OnClickListener?) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        with(left) {
            imageBtn(CloseTopBarCloseImageBtn(closeClickListener))
        }
    }
}
