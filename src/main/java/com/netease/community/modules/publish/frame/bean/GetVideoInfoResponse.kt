/*
 * Wraps a GetVideoInfo under the field name GetVideoInfo for Gson parsing.
 */
package com.netease.community.modules.publish.frame.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class GetVideoInfoResponse(
    var GetVideoInfo: GetVideoInfo?
):IGsonBean
