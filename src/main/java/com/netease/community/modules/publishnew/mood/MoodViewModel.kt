/*
 * Holds the mood picker's observable state and builds the request that loads the mood panel. The
 * state is the selected mood plus query and hint text, which both start empty. The request targets
 * RequestDefine.getHomePage() and turns the response body into an NGBaseDataBean wrapping
 * MoodPanelList through parseResult.
 */
package com.netease.community.modules.publishnew.mood

import androidx.lifecycle.MutableLiveData
import app.net.volley.BaseRequest
import app.request2.RequestDefine
import app.util3.JsonUtils
import viewmodel.BaseViewModel
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.mood.bean.MoodBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import request.ConfiguredRequest

class MoodViewModel : BaseViewModel() {
    /**
     * Starts with no value, so observers receive nothing until a mood is set.
     */
    private var selectedMood: MutableLiveData<MoodBean> = MutableLiveData()

    private var queryText: MutableLiveData<String> = MutableLiveData("")
    private var hintText: MutableLiveData<String> = MutableLiveData("")

    /**
     * Returns the mutable holder itself, so callers can both observe it and write to it.
     */
    fun getSelectedMood(): MutableLiveData<MoodBean> {
        return selectedMood
    }

    fun getQueryText(): MutableLiveData<String> {
        return queryText
    }

    fun getHintText(): MutableLiveData<String> {
        return hintText
    }

    /**
     * Each call builds a new request, and parsing is passed in as a reference to the companion's
     * parseResult.
     */
    fun createPanelLoader(): BaseRequest<NGBaseDataBean<MoodPanelList>> {
        return ConfiguredRequest(RequestDefine.getHomePage(), MoodViewModel::parseResult)
    }

    /**
     * The subclass keeps the full generic type at runtime, so Gson can build the nested
     * MoodPanelList.
     */
    private class MoodPanelTypeToken : TypeToken<NGBaseDataBean<MoodPanelList>>() {}

    companion object {
        private fun parseResult(s: String?): NGBaseDataBean<MoodPanelList>? {
            // A null or empty body gives null without reaching the JSON parser.
            return if (s.isNullOrEmpty()) {
                null
            } else {
                JsonUtils.fromJsonToken(s, MoodPanelTypeToken())
            }
        }
    }

}
