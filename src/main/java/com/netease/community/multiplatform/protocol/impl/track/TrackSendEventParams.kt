/*
 * Carries an event id, tag, du value and key-value map, each nullable, as an IGsonBean data class.
 */
package com.netease.community.multiplatform.protocol.impl.track

import com.netease.newsreader.support.IdInterface.IGsonBean

data class TrackSendEventParams(
    val eventId: String?,
    val tag: String?,
    val du: String?,
    val kv: Map<String, Any>?
):IGsonBean
