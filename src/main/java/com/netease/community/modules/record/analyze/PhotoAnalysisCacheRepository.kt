/*
 * Copies photo analysis results to and from a cache held by AIRecordRepository. Loading fetches
 * cache rows for all photo ids in one batch and writes each stored field onto the matching
 * PhotoInfo in place. Saving reads the analysed PhotoInfo objects, builds cache rows for those
 * that qualify and writes them in one batch. The only state shared by the two paths is the data
 * source.
 */
package com.netease.community.modules.record.analyze

import com.netease.cm.core.log.NTLog
import com.netease.community.modules.record.data.AIRecordRepository
import com.netease.community.modules.record.data.PhotoAnalysisCache

import photogroup.PhotoInfo

/**
 * 照片分析结果缓存仓库：读取缓存回填到照片，并把分析结果写入缓存。
 */
class PhotoAnalysisCacheRepository(
    private val dataSource: AIRecordRepository = AIRecordRepository.getInstance()
) {

    /**
     * A field overwrites the photo only when the cache holds it, so a row without tags leaves the
     * photo's tags unchanged; a stored location that reads back as null also leaves the photo's
     * location unchanged.
     */
    private fun applyCacheToPhoto(photo: PhotoInfo, cache: PhotoAnalysisCache) {
        if (cache.hasLocationJson()) {
            cache.getLocation()?.let { photo.location = it }
        }
        if (cache.hasTagsJson()) {
            photo.tags = cache.getTags()
        }
        if (cache.hasScore()) {
            photo.score = cache.score
        }
        if (cache.hasEmbeddingBlob()) {
            photo.embedding = cache.getEmbedding()
        }
    }

    /**
     * 批量加载缓存并应用到照片列表。
     *
     * 返回命中缓存的照片数量。
     */
    suspend fun loadAndApplyCache(photos: List<PhotoInfo>): Int {
        // An empty list returns 0 before any repository call.
        if (photos.isEmpty()) return 0

        val photoIds = photos.map { it.id }
        val cacheMap = dataSource.getPhotoAnalysisCacheBatch(photoIds)
        if (cacheMap.isEmpty()) return 0

        var hitCount = 0
        // 把缓存数据回填到照片对象上
        for (photo in photos) {
            // Photos with no cache row are skipped and not counted: 5 photos with 3 matching rows
            // return 3, and duplicate photo ids count once per entry.
            val cache = cacheMap[photo.id] ?: continue
            applyCacheToPhoto(photo, cache)
            hitCount++
        }
        return hitCount
    }

    /**
     * 把本次分析产生的数据写入缓存。
     * 没有 location，或 tags / score / embedding 都为空的照片不写入；返回写入的条数。
     */
    suspend fun saveAnalysisCache(photos: List<PhotoInfo>): Int {
        val caches = ArrayList<PhotoAnalysisCache>()
        for (info in photos) {
            // A location is required, so a photo with a score but no location is never cached.
            val location = info.location ?: continue
            val tags = info.tags
            val score = info.score
            val embedding = info.embedding

            // Example: a photo with a location but null tags, score and embedding is skipped.
            if (tags == null && score == null && embedding == null) continue

            caches.add(
                PhotoAnalysisCache.create(
                    info.id,
                    info.dateTaken,
                    location,
                    info.tags,
                    info.score,
                    info.embedding
                )
            )
        }
        
        // When no photo qualifies, nothing is written or logged and the method returns 0.
        if (caches.isNotEmpty()) {
            dataSource.savePhotoAnalysisCacheBatch(caches)
            NTLog.d("PhotoAnalysisCacheRepo", "Saved ${caches.size} photo analysis caches")
        }
        return caches.size
    }

    companion object
}
