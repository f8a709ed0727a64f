/*
 * Callback that configures a top bar text button with a fixed text and click listener, both
 * captured when the callback is built.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

private class WebViewTextButton(private val btnText: String, private val onClick: View.OnClickListener) : (TopBarElement.TextButton) -> Unit {
    override fun invoke(textBtn: TopBarElement.TextButton) {
        textBtn.setText(btnText)
        textBtn.clickListener(onClick)
    }
}
