/*
 * Upload result that carries file records and a group quota summary, both null until assigned.
 */
package com.netease.newsreader.chat.session.group.file.list.bean

import com.netease.newsreader.common.base.list.IListBean

class UploadFileSuccessBean : IListBean {
    var items: List<GroupFileRecordInfo>? = null
    var summaryInfo: GroupFileSummaryInfo? = null
}
