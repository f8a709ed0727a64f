/*
 * Builds a string key for image and video timeline cards. A non-blank docid is returned as is;
 * otherwise cursor, card date, ptime, captureTime and a media URL are joined with underscores.
 */
package com.netease.community.modules.record.list

object RecordKeys {
    fun keyOf(card: TimelineItem.ImageCard): String = buildArticleKey(card)
    fun keyOf(card: TimelineItem.VideoCard): String = buildVideoKey(card)

    private fun buildArticleKey(card: TimelineItem.ImageCard): String {
        val docId = card.record.docid
        if (!docId.isNullOrBlank()) return docId
        
        val url = card.record.images?.firstOrNull()?.url
        val ts = card.record.cursor
        val date = card.date
        val ptime = card.record.ptime
        val captureTime = card.record.captureTime
        
        // Null parts print as the text null, e.g. no cursor, ptime 100 and no captureTime give
        // null_<date>_100_null_<url>.
        return "${ts}_${date}_${ptime}_${captureTime}_${url}"
    }

    private fun buildVideoKey(card: TimelineItem.VideoCard): String {
        val docId = card.record.docid
        if (!docId.isNullOrBlank()) return docId
        
        // The cover wins whenever it is non-null, even if blank.
        val url = card.record.videoInfo?.cover ?: card.record.videoInfo?.firstFrameImg
        val ts = card.record.cursor
        val date = card.date
        val ptime = card.record.ptime
        val captureTime = card.record.captureTime

        return "${ts}_${date}_${ptime}_${captureTime}_${url}"
    }
}
