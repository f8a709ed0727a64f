/*
 * Builds the college list request and flattens its sectioned JSON response into one list. The
 * request targets RequestDefine.getUserSettings() and hands the raw response string to
 * parseColleges. parseColleges reads data.sections, converts it to CollegeListBean objects and
 * concatenates each section's items in order.
 */
package com.netease.community.verify.schoolselect

import app.net.volley.BaseRequest
import app.request2.RequestDefine
import app.util3.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.community.verify.schoolselect.bean.CollegeListBean
import com.netease.community.verify.schoolselect.bean.SelectCollegeBean
import com.netease.newsreader.support.request.bean.BaseDataBean
import request.ConfiguredRequest
import viewmodel.BaseViewModel

class CollegeViewModel : BaseViewModel() {

    /**
     * Each call builds a new request, which SchoolSelectorFragment uses from buildRequest.
     */
    fun createCollegeRequest(): BaseRequest<List<SelectCollegeBean>>? {
        return ConfiguredRequest<List<SelectCollegeBean>>(
            RequestDefine.getUserSettings()
        ) { s -> parseColleges(s) }
    }

    companion object {
        /**
         * json
         * data
         * sections(数组)
         *   title
         *   items(数组)
         * 每组第一个item带上该组的title，组内所有item的索引标签为该组的title
         * */
        private fun parseColleges(s: String): MutableList<SelectCollegeBean>? {
            JsonUtils.fromJsonToken<BaseDataBean<JsonObject>>(
                s,
                object : TypeToken<BaseDataBean<JsonObject>>() {}
            )?.data?.let { data ->
                data.getAsJsonArray("sections")?.let { array ->
                    JsonUtils.fromJsonElementToken<List<CollegeListBean>>(
                        array,
                        object : TypeToken<List<CollegeListBean>>() {}
                    )?.let { sections ->
                        val buildCollegeBeans = mutableListOf<SelectCollegeBean>()
                        // Sections that are null or have null items are skipped, and an empty
                        // items list adds nothing.
                        sections.forEachIndexed { _, section ->
                            section?.items?.let { beans ->
                                beans.firstOrNull()?.title = section.title
                                beans.forEach {
                                    // A null section title becomes an empty index tag instead of
                                    // null.
                                    it.baseIndexTag = section.title ?: ""
                                }
                                buildCollegeBeans += beans
                            }
                        }
                        // The flattened list is returned even when it ends up empty.
                        return buildCollegeBeans
                    }
                }
            }
            // Reached when the parsed body, its data or the sections array comes back null.
            return null
        }
    }
}
