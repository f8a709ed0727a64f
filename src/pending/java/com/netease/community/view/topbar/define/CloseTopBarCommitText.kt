/*
 * Configures the text button on the right of a close top bar with the commit text, its click
 * listener, a fixed text color, a tag and a background.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 提交按钮
 *
 */
internal class CloseTopBarCommitText(private val commitText: String?, private val commitClick: View.OnClickListener?) : (TopBarElement.TextBtn) -> Unit {
    override fun invoke(textBtn: TopBarElement.TextBtn) {
        with(textBtn) {
            // A null commit text becomes an empty string, so setText always gets a non-null
            // String.
            setText(commitText ?: "")
            clickListener(commitClick)
            textColor(R.color.bee_Black33_nodark)
            tag("tag_text_image_preview")
            backgroundRes(R.drawable.base_common_button_bg)
        }
    }
}
