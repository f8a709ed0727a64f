/*
 * Declares the suspending fetch of calendar record data for the given request parameters, wrapped
 * in NGBaseDataBean.
 */
package com.netease.community.modules.record.list.calendar

import com.netease.newsreader.support.request.bean.NGBaseDataBean

interface RecordCalendarRemoteSource {
    suspend fun fetchCalendar(params: RecordCalendarRequestParams): NGBaseDataBean<RecordCalendarData>
}
