/*
 * List bean for a named link; SchoolInfo keeps these in moduleList, each with an optional
 * RecruitmentInfoIcon.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.common.base.list.IListBean

class Module : IListBean {
    var icon: RecruitmentInfoIcon? = null
    var skipUrl: String? = ""
    var name: String? = ""
}
