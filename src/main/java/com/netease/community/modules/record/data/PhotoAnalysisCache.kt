/*
 * Holds one photo's analysis results in a storable form. create turns a location and tags into
 * JSON text and an embedding into little-endian float bytes, and stamps processedAt with the
 * current time. The get methods decode these fields back and return null when a field is absent or
 * fails to parse.
 */
package com.netease.community.modules.record.data

import app.util3.JsonUtils
import photogroup.TagResult

data class PhotoAnalysisCache(
    val photoId: String,
    val dateTaken: Long,
    val locationJson: String?,
    val tagsJson: String?,
    val score: Float?,
    val embeddingBlob: ByteArray?,
    val processedAt: Long
) {
    fun hasLocationJson(): Boolean = locationJson != null
    fun hasTagsJson(): Boolean = tagsJson != null
    fun hasEmbeddingBlob(): Boolean = embeddingBlob != null
    fun hasScore(): Boolean = score != null

    fun getLocation(): RecordLocation? =
        locationJson?.let {
            try {
                // A parse failure is caught and returns null, so a malformed location reads the
                // same as no location.
                JsonUtils.fromJsonClass(it, RecordLocation::class.java)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * A blob whose length is not a multiple of 4 drops the leftover bytes; for example, 10 bytes
     * decode to 2 floats.
     */
    fun getEmbedding(): FloatArray? =
        embeddingBlob?.let { it.bytesToFloats() }

    fun getTags(): List<TagResult>? =
        tagsJson?.let {
            try {
                JsonUtils.fromJsonClass(it, Array<TagResult>::class.java)?.toList()
            } catch (e: Exception) {
                null
            }
        }

    // Identity is the photo id only.
    override fun equals(other: Any?): Boolean = if (this === other) true else if (other === null || this::class != other::class) false else photoId == (other as PhotoAnalysisCache).photoId
    /**
     * Hashing only photoId keeps hashCode consistent with equals, so entries for the same photo
     * with different results act as one key in sets and maps.
     */
    override fun hashCode(): Int = photoId.hashCode()

    companion object Factory {
        fun create(
            photoId: String,
            dateTaken: Long,
            location: RecordLocation?,
            tags: List<TagResult>?,
            score: Float?,
            embedding: FloatArray?
        ): PhotoAnalysisCache {
            return PhotoAnalysisCache(
                photoId = photoId,
                dateTaken = dateTaken,
                locationJson = location?.let { JsonUtils.toJson(it) },
                tagsJson = tags?.let { JsonUtils.toJson(it) },
                score = score,
                embeddingBlob = embedding?.let { it.floatsToBytes() },
                processedAt = System.currentTimeMillis()
            )
        }
    }
}
