/*
 * Holds a list item's icon resource, title, right-area text and an optional right icon resource.
 */
package com.netease.community.modules.video.immersive.view

import androidx.annotation.DrawableRes
import com.netease.newsreader.common.base.list.IListBean

data class CollectionCompData(@DrawableRes var resId: Int = 0 , var title: String?,var rightArea : String? , @DrawableRes var rightIcon : Int? = 0) :IListBean {

}
