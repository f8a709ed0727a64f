/*
 * Creator fields that CollectionInfoBean reads for ownership checks and its nick and head text.
 */
package com.netease.community.biz.collection

import com.netease.newsreader.support.IdInterface.IGsonBean

data class CreatorUserInfo (
        var head:String?,
        var nick:String?,
        var nickRemark: String?,
        var userId:String?
):
        IGsonBean
