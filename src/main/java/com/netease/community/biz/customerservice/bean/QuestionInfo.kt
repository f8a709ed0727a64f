/*
 * Holds one question's id, title, category id, links and answer text as nullable strings.
 * @SerializedName pins categoryId's JSON key, so renaming the property keeps that key.
 */
package com.netease.community.biz.customerservice.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean

class QuestionInfo : IGsonBean {

    var id: String? = null
    var title: String? = null

    @SerializedName("categoryId")
    var categoryId: String? = null
    var link: String? = null
    var detailUrl: String? = null
    var answerContent: String? = null
}
