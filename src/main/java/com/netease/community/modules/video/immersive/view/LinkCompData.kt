/*
 * Holds the image URL and title for a link view, usable as a list item.
 */
package com.netease.community.modules.video.immersive.view

import com.netease.newsreader.common.base.list.IListBean

data class LinkCompData(val imgUrl: String?, val title: String?) : IListBean
