/*
 * Holds one search result box: a type string, title, counts, routing strings and optional nested
 * info objects, on top of the inherited user fields. The search item views read it.
 */
package com.netease.newsreader.search.api.bean

import com.google.gson.annotations.SerializedName
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publish.api.bean.ImagesBean
import com.netease.community.user.UserItemBean
import com.netease.newsreader.common.biz.video.BaseVideoBean

class SearchResultBoxBean : UserItemBean() {
    companion object {
        const val TYPE_USER = "profile"
        const val TYPE_SCHOOL = "School"
        const val TYPE_SCHOOL_MATE = "schoolmate"
        const val TYPE_AI = "ai"
        const val TYPE_ALL_SCHOOL_MATE = "allSchoolmate"
        const val TYPE_COMPANY_RECRUITMENT = "companyRecruitment"
        const val TYPE_ALL_COMPANY_RECRUITMENT = "allCompanyRecruitment"
    }

    var title: String? = ""

    var type: String? = ""

    var topicViews: Long? = 0L

    var skipID: String? = ""

    var joinCount: Long? = 0
    /**
     * SearchAllSchoolFriendsItemView shows this object's icon, name and desc.
     */
    var allInfo: AllInfo? = null
    val images: MutableList<ImagesBean>? = null
    /**
     * SearchAIRNPageItemView takes the module name from this router's id query parameter and
     * appends a param query to it.
     */
    var rnRouter: String? = ""
    /**
     * SearchAIRNPageItemView URL-encodes this value into the router's param parameter.
     */
    var originalJson: String? = ""
    /**
     * Gson accepts either key spelling.
     */
    @SerializedName(value = "videoInfo", alternate = ["videoinfo"])
    val videoInfo: BaseVideoBean? = null
    var hiveInfo: HiveInfo? = null
    var schoolInfo: SchoolInfo? = null
    var companyRecruitment: CompanyRecruitmentInfo? = null
    /**
     * SearchAllCompanyRecruitmentItemView shows this object's jobCount only when it is positive.
     */
    var allCompanyRecruitment: CompanyRecruitmentInfo? = null
}
