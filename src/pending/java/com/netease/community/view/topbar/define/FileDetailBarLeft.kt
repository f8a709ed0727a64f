/*
 * Fills the left area of the file detail top bar with one image button, built by
 * FileDetailBarBackImage from the back listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Description: 文件详情-Left
 *
 */
internal class FileDetailBarLeft(private val backClick: View.OnClickListener?) : (TopBarComponentKt) -> Unit {
    override fun invoke(left: TopBarComponentKt) {
        with(left) {
            imageBtn(FileDetailBarBackImage(backClick))
        }
    }
}
