/*
 * Holds the state of the hive apply screen in three LiveData values, for hive info, apply type and
 * reason count, and maps the apply type to the matching limit days, prompt text and network
 * request. The fragment writes hive info and type once when its view is ready, writes the count on
 * every text change, then calls submitApply. ApplyResponseCallback then reports success, or an
 * error message, back along with the current apply type.
 */
package com.netease.community.biz.hive.whiteuser

import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.biz.hive.HiveUtils
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import app.net.volley.ResponseListener
import app.res.ResourceIds
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

class WhiteUserApplyViewModel : BaseViewModel() {
    private val hiveInfo = MutableLiveData<HiveInfo>()
    private val applyType = MutableLiveData<String>()
    /**
     * Starts at 0 so the counter and the submit check have a value before any typing.
     */
    private val countData = MutableLiveData<Int>(0)

    /**
     * Any type other than the join constant, null included, uses the white-user field; without
     * hive info the result is 0.
     */
    fun getLimitDays(): Int {
        return if (applyType.value == PARAMS_TYPE_JOIN_HIVE) {
            hiveInfo.value?.joinHiveApplyLimitDays ?: 0
        } else {
            hiveInfo.value?.whiteUserApplyLimitDays ?: 0
        }
    }

    fun getApplyPrompt(): String? {
        return if (applyType.value == PARAMS_TYPE_JOIN_HIVE) {
            val prompt = hiveInfo.value?.joinHiveApplyPrompt
            // Only an empty join prompt is replaced by a fixed default text; a null prompt stays
            // null, and the white-user prompt is returned unchanged.
            if (prompt?.isEmpty() == true) "请填写申请理由" else prompt
        } else {
            hiveInfo.value?.whiteUserApplyPrompt
        }
    }

    fun getApplyTypeData(): MutableLiveData<String> = applyType

    fun getHiveInfoData(): MutableLiveData<HiveInfo> = hiveInfo

    fun getCountData(): MutableLiveData<Int> = countData

    fun submitApply(text: String?, responseWrapper: (success: Boolean, msg: String, applyType : String?) -> Unit) {
        // Falls back to an empty id when hive info is unset; the request is still made.
        val hiveId = hiveInfo.value?.hiveCode ?: ""
        val listener = ApplyResponseCallback(responseWrapper, this)
        // The join type calls joinHive; every other type, null included, goes to the other
        // HiveUtils call with the same id, text and listener.
        if (applyType.value == PARAMS_TYPE_JOIN_HIVE) {
            HiveUtils.joinHive(hiveId, text, listener)
        } else {
            HiveUtils.quitHive(hiveId, text, listener)
        }
    }

    /**
     * Reports the apply type as it is in the view model when the response arrives, not as it was
     * at submit.
     */
    class ApplyResponseCallback(
        private val responseWrapper: (success: Boolean, msg: String, applyType : String?) -> Unit,
        private val viewModel : WhiteUserApplyViewModel
    ) : ResponseListener<BaseCodeMsgBean?> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (ResponseCodeChecker.isSuccessCode(response)) {
                responseWrapper.invoke(true, "", viewModel.getApplyTypeData().value)
            } else {
                // Non-success responses pass the server msg, or the network error string when the
                // response or its msg is null; transport errors below always pass the network
                // error string.
                responseWrapper.invoke(false, response?.msg ?: Core.context().getString(ResourceIds.net_error) , viewModel.getApplyTypeData().value)
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            responseWrapper.invoke(false, Core.context().getString(ResourceIds.net_error) , viewModel.getApplyTypeData().value)
        }
    }

    companion object {
        const val KEY_PARAMS_HIVE_INFO = "KEY_PARAMS_HIVE_INFO"
        const val KEY_APPLY_TYPE = "KEY_APPLY_TYPE"
        const val PARAMS_TYPE_JOIN_HIVE = "joinHive"
    }
}
