/*
 * One page of join requests plus the cursor that the audit list fragment stores for fetching the
 * next page.
 */
package com.netease.newsreader.chat.session.group.manager.join

import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class AuditListResponse(
    var items: ArrayList<AuditItemBean>,
    var cursor: String? = null
) : IPatchBean, IListBean
