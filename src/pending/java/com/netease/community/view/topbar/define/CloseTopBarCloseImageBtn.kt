/*
 * Implements a function type: invoke configures a close-bar image button with the close drawable
 * and attaches the given listener, which may be null.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 关闭按钮
 *
 */
internal class CloseTopBarCloseImageBtn(private val closeClickListener: View.OnClickListener?) : (TopBarElement.ImageBtn) -> Unit {
    override fun invoke(imageBtn: TopBarElement.ImageBtn) {
        with(imageBtn) {
            iconRes(R.drawable.base_actionbar_close)
            // The nullable listener is passed on unchanged.
            clickListener(closeClickListener)
        }
    }
}
