/*
 * List item for one image URL, with a mutable background color that is set after construction.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

data class ImageBean(
    var imgUrl: String?,
) : IListBean {
    // 不参与 equals/hashCode/toString
    var bgColor: String? = null
}
