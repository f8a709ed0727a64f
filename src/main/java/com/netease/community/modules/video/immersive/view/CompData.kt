/*
 * Holds a list item's icon resource, title and right-area text, with no right icon.
 */
package com.netease.community.modules.video.immersive.view

import androidx.annotation.DrawableRes
import com.netease.newsreader.common.base.list.IListBean

data class CompData(@DrawableRes var resId: Int = 0 , var title: String?,var rightArea : String?) :IListBean {

}
