/*
 * One link entry inside TermInfo, holding a link string and a link value, both nullable and null
 * by default.
 */
package com.netease.newsreader.common.newdiamond.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

@StabilityInferred(parameters = 0)
class TermLinks: IListBean {
    var termLinkString: String? = null
    var termLink: String? = null
}
