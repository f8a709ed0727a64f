/*
 * Holds a title, cover, URL and site name, each nullable and defaulting to an empty string.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

data class PublishBarBean(
    var title: String? = "",
    var cover: String? = "",
    var url: String? = "",
    var siteName: String? = "",
) : IListBean
