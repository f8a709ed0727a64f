/*
 * List bean with nullable daytime and darkmode icon strings, used by both Module and
 * CompanyRecruitmentInfo.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.common.base.list.IListBean

class RecruitmentInfoIcon : IListBean {
    var daytime: String? = null
    var darkmode: String? = null
}
