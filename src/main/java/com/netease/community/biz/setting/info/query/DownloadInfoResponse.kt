/*
 * Response bean whose data payload carries the flat list of InfoItem rows that the download screen
 * shows.
 */
package com.netease.community.biz.setting.info.query

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import com.netease.newsreader.support.request.bean.BaseDataBean

class DownloadInfoResponse : BaseDataBean<DownloadInfoResponse.InfoListBean>() {
    class InfoListBean : IPatchBean, IGsonBean {
        var infoList: List<InfoItem>? = null
    }
}
