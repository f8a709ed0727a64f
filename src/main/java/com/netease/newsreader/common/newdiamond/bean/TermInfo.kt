/*
 * Terms text with a nullable list of TermLinks entries; both fields start null and are set by
 * assignment.
 */
package com.netease.newsreader.common.newdiamond.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

@StabilityInferred(parameters = 0)
class TermInfo: IListBean {
    var termContent: String? = null
    var termLinksContent: List<TermLinks>? = null
}
