/*
 * Fetches region data through a body request whose parser flattens the sectioned JSON response
 * into one list of selectable entries. fetchCountryList builds the request, and parseCountryList
 * turns the raw response string into entries tagged with their section title. The parser returns
 * null whenever the envelope, its data or its "sections" array is missing.
 */
package com.netease.community.verify.countryselect

import app.net.volley.BaseRequest
import app.request2.RequestDefine
import app.util3.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.newsreader.support.request.bean.BaseDataBean
import request.BodyRequest
import viewmodel.BaseViewModel

class CountryListRepository : BaseViewModel() {

    private fun parseCountryList(data: String): List<SelectCountryBean>? {
        val model = JsonUtils.fromJsonToken(data, object : TypeToken<BaseDataBean<JsonObject>>() {})
        // The body must be a data envelope whose data is a JSON object; if parsing fails or data
        // is absent, the parser yields null.
        if (model == null || model.data == null) {
            return null
        }

        val countries = model.data?.getAsJsonArray("sections")?.let {
            JsonUtils.fromJsonElementToken(it, object : TypeToken<List<CountryListBean?>>() {})
        }
        if (countries == null) {
            return null
        }

        val resultData = ArrayList<SelectCountryBean>()
        countries.forEachIndexed { _, countryListBean ->
            if (countryListBean != null) {
                // Only each section's first item takes the section title, while every item gets it
                // as index tag, or "" if the section has none; e.g. section "A" with three items
                // sets title "A" on item one and tag "A" on all three.
                countryListBean.items.firstOrNull()?.title = countryListBean.title
                countryListBean.items.forEach {
                    it.baseIndexTag = countryListBean.title ?: ""
                }
                // Null sections are skipped, and items keep response order, section by section.
                resultData.addAll( countryListBean.items)
            }
        }

        return resultData
    }

    fun fetchCountryList(regionCode: String?): BaseRequest<List<SelectCountryBean>>? {
        return BodyRequest(RequestDefine.getRegionInfo(regionCode), { data ->
            parseCountryList(data)
        })

    }
}
