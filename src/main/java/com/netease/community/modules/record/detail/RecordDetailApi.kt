package com.netease.community.modules.record.detail

import com.netease.community.modules.record.list.RecordItem
import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * 记录详情接口定义。
 */
interface RecordDetailApi {
    /**
     * 获取记录详情。
     *
     * @param docId 记录 docId
     * @return 详情数据
     */
    suspend fun fetchRecordDetail(docId: String): NGBaseDataBean<RecordItem>?
}
