/*
 * Removes near-duplicate photos by taking the dot product of each photo's embedding with the
 * embedding of every photo kept so far. Each incoming photo is either kept, dropped, or swapped in
 * for its closest kept match when its score is higher, so the result depends on input order.
 * Photos without an embedding are left out, except that an input of one photo or none is returned
 * as a copy unchanged.
 */
package dedup

import android.os.SystemClock
import com.netease.cm.core.log.NTLog
import photogroup.PhotoInfo

/**
 * 基于特征向量相似度的图片去重器。
 *
 * 算法：
 * 遍历输入列表，跳过没有特征向量的图片；对每张图片找出已保留集合中相似度最高且不低于阈值的图片；
 * 如果存在，只保留得分更高的一张；如果不存在，则加入结果集。
 */
class VectorSimilarityDeduplicator(
    /** 相似度阈值，不低于此值认为两张图片为同一内容的重复图片。 */
    private val similarityThreshold: Float = DEFAULT_SIMILARITY_THRESHOLD
) : Deduplicator {

    companion object {
        private const val TAG = "VectorSimilarityDedup"
        /**
         * This is compared directly with raw dot products, so it acts as a cosine cutoff only when
         * the embeddings have unit length.
         */
        const val DEFAULT_SIMILARITY_THRESHOLD = 0.8f
    }

    // 两个向量的点积；长度不一致时返回 0
    private fun dotProduct(a: FloatArray, b: FloatArray): Float {
        // Vectors of different length score 0, which never reaches a positive threshold, so such
        // photos never match.
        if (a.size != b.size) return 0f
        var sum = 0f
        for (i in a.indices) {
            sum += a[i] * b[i]
        }
        return sum
    }

    /**
     * 在已保留的图片列表中找到与指定图片最相似的那张。
     *
     * @param retained 已保留的图片列表
     * @param embedding 待匹配图片的特征向量
     * @return 最相似图片与相似度（相似度已超过阈值）
     */
    private fun findBestMatch(
        retained: List<PhotoInfo>,
        embedding: FloatArray
    ): Pair<PhotoInfo?, Float> {
        var bestMatch: PhotoInfo? = null
        // Because this starts at 0, a match also needs a positive similarity, even if the
        // threshold is set lower.
        var bestSimilarity = 0f

        for (other in retained) {
            val otherEmbedding = other.embedding ?: continue
            val sim = dotProduct(embedding, otherEmbedding)
            // Strict > keeps the earliest of equally similar kept photos; for example,
            // similarities 0.85, 0.92 and 0.92 pick the second photo.
            if (sim >= similarityThreshold && sim > bestSimilarity) {
                bestSimilarity = sim
                bestMatch = other
            }
        }

        return Pair(bestMatch, bestSimilarity)
    }

    override fun deduplicate(photos: List<PhotoInfo>): List<PhotoInfo> {
        if (photos.size <= 1) {
            NTLog.d(TAG, "deduplicate: photos.size=${photos.size}, skip dedup")
            return photos.toList()
        }

        val startTime = SystemClock.elapsedRealtime()
        NTLog.d(TAG, "deduplicate: start, input=${photos.size}, threshold=$similarityThreshold")

        // 保留下来的图片。
        val retained = mutableListOf<PhotoInfo>()
        var duplicateCount = 0
        var replacedCount = 0
        var noEmbeddingCount = 0

        for (photo in photos) {
            val embedding = photo.embedding
            if (embedding == null) {
                noEmbeddingCount++
                NTLog.d(TAG, "  [SKIP] id=${photo.id}, no embedding")
                continue
            }

            // 在保留集合中寻找最相似的图片。
            val (bestMatch, similarity) = findBestMatch(retained, embedding)

            if (bestMatch != null) {
                // 找到相似图片，进行去重决策。
                duplicateCount++
                val currentScore = photo.score ?: 0f
                val existingScore = bestMatch.score ?: 0f

                // Missing scores count as 0, and a tie keeps the existing photo, so the earlier
                // one wins.
                if (currentScore > existingScore) {
                    // 替换
                    retained.remove(bestMatch)
                    retained.add(photo)
                    replacedCount++
                    NTLog.d(TAG, "  [REPLACE] id=${photo.id}(score=$currentScore) replaces id=${bestMatch.id}(score=$existingScore), similarity=${String.format("%.4f", similarity)}")
                } else {
                    // 丢掉
                    NTLog.d(TAG, "  [DROP] id=${photo.id}(score=$currentScore) similar to id=${bestMatch.id}(score=$existingScore), similarity=${String.format("%.4f", similarity)}")
                }
            } else {
                retained.add(photo)
                NTLog.d(TAG, "  [RETAIN] id=${photo.id}, score=${photo.score ?: 0f}")
            }
        }

        val cost = SystemClock.elapsedRealtime() - startTime
        NTLog.d(TAG, "deduplicate: done, input=${photos.size}, output=${retained.size}, duplicates=$duplicateCount, replaced=$replacedCount, noEmbedding=$noEmbeddingCount, elapsed=${cost}ms")

        return retained
    }
}
