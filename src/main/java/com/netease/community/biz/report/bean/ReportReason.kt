/*
 * Wraps a nullable list of report reason items that outside code can read but not reassign.
 */
package com.netease.community.biz.report.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class ReportReason : IPatchBean, IGsonBean {
    var items: List<ReportReasonItem>? = null
        private set
}
