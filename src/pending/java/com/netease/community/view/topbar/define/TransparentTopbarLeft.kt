/*
 * Invoked on a TopBarComponentKt, it builds a new TransparentTopbarCloseButton from the resource
 * id and listener on each call and passes it to K.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class TransparentTopbarLeft(private val closeRes: Int, private val closeClickListener: View.OnClickListener):
        (TopBarComponentKt.() -> Unit) by {
    K(TransparentTopbarCloseButton(closeRes,closeClickListener))
}
