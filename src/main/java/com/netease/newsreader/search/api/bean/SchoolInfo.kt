/*
 * List bean for a school that nests an EncyInfo and a list of Module entries; string fields start
 * empty, while nested objects and lists start null.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.common.base.list.IListBean

class SchoolInfo : IListBean {
    var encyInfo: EncyInfo? = null
    var skipUrl: String? = ""
    var slogan: String? = ""
    var moduleList: List<Module>? = null
    var desc: String? = ""
    var tagList: List<String>? = null
    var name: String? = ""
    var icon: String? = ""
    var schoolId: String? = ""
}
