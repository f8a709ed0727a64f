/*
 * Supplies the list request for a category key and receives the major the user chose.
 */
package com.netease.community.verify.majorselect.pager

import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import app.net.volley.BaseRequest

interface MajorRequestCallback : ResultCallback<IVerifyItem> {
    fun request(key: String?): BaseRequest<List<IVerifyItem>>?
}
