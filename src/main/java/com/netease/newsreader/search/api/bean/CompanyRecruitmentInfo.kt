/*
 * List bean of nullable company fields, all starting null; it carries both a plain icon string and
 * a RecruitmentInfoIcon logo.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.common.base.list.IListBean

class CompanyRecruitmentInfo : IListBean {
    var industry: String? = null
    var skipUrl: String? = null
    /**
     * Nullable Long, so an unset count stays null and is not the same as zero.
     */
    var jobCount: Long? = null
    var icon: String? = null
    var logo: RecruitmentInfoIcon? = null
    var companyNature: String? = null
    var name: String? = null
    var companyCode: String? = null
}
