/*
 * Chooses which photos of a PhotoGroup to keep, returned as positions in displayPhotos. Empty and
 * one-photo groups are answered without a network call. Otherwise buildRequest turns the group
 * into an ImageFilterRequest, and callApi posts it encrypted and maps the returned ids back to
 * positions. rankTopByScore supplies up to nine of the highest-scored positions when the call
 * throws or returns no ids.
 */
package com.netease.community.modules.record.analyze.selector

import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.util3.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.res.encryptParams
import app.res.executeAndParse
import app.res.toOkHttpRequest
import photogroup.PhotoGroup
import app.request2.RequestDefine
import request.helpers.ResponseCodeChecker

class RemotePhotoSelector : GroupIndexSelector {

    /**
     * Runs on Dispatchers.IO because callApi blocks on the network; any Exception from building or
     * calling the request is caught below and answered with the score ranking.
     */
    override suspend fun selectIndices(group: PhotoGroup): List<Int> = withContext(Dispatchers.IO) {
        if (group.displayPhotos.isEmpty()) {
            NTLog.d(TAG, "No photos to select")
            return@withContext emptyList()
        }

        if (group.displayPhotos.size == 1) {
            NTLog.d(TAG, "Only one photo, selecting index 0")
            return@withContext listOf(0)
        }

        try {
            val request = buildRequest(group)
            callApi(request, group).also { 
                NTLog.d(TAG, "Selected ${it.size} photos from group ${group.groupId}")
            }
        } catch (e: Exception) {
            NTLog.e(TAG, "Failed to select photos for group ${group.groupId}: ${e.message}")
            // Fallback: return top 9 by score
            rankTopByScore(group)
        }
    }

    /**
     * Each photo's id is its position as a string, so the third photo gets "2" and the server's
     * answer can be turned back into indices; labels stay null when the photo has no tags.
     */
    private fun buildRequest(group: PhotoGroup): ImageFilterRequest {
        val images = group.displayPhotos.mapIndexed { index, photo ->
            ImageFilterItem(
                id = index.toString(),
                labels = photo.tags?.map { tag ->
                    ImageLabel(label = tag.tag, confidence = tag.confidence)
                },
                score = photo.score
            )
        }

        val location = group.location
        val poi = ImagePoi(
            poiName = location.poiName,
            country = location.country,
            pname = location.province,
            cityname = location.city,
            adname = location.district,
            address = location.street
        )

        return ImageFilterRequest(
            images = images,
            captureTime = group.startTime,
            poi = poi
        )
    }

    private fun callApi(request: ImageFilterRequest, group: PhotoGroup): List<Int> {
        val jsonString = JsonUtils.toJsonWithAdapters(request)
        NTLog.d(TAG, "callApi request: $jsonString")

        val postRequest = RequestDefine.postRecordImageFilter(jsonString.encryptParams())

        val okHttpRequest = postRequest.toOkHttpRequest()
        val ngResponse = okHttpRequest.executeAndParse { bodyStr ->
            NTLog.d(TAG, "callApi response: $bodyStr")
            JsonUtils.fromJsonToken(bodyStr, object : TypeToken<NGBaseDataBean<ImageFilterData>>() {})
        }

        // A null body or a non-success code throws through error(), which selectIndices catches
        // and turns into the score fallback.
        if (ngResponse == null) {
            NTLog.w(TAG, "callApi response is null")
            error("Image filter response is null")
        }

        if (!ResponseCodeChecker.isSuccessNgCode(ngResponse)) {
            NTLog.w(TAG, "callApi failed: code=${ngResponse.code}, message=${ngResponse.msg}")
            error(ngResponse.msg ?: "Image filter failed with code ${ngResponse.code}")
        }

        val imageIds = ngResponse.data?.images
        if (imageIds.isNullOrEmpty()) {
            // API returned empty selection, fallback to top by score
            NTLog.d(TAG, "callApi returned empty selection, using fallback")
            return rankTopByScore(group)
        }

        // Convert image IDs back to indices
        return toValidIndices(imageIds, group)
    }

    /**
     * Drops ids that are not integers or that fall outside displayPhotos, while keeping order and
     * duplicates; with four photos, ["0","7","x","3","0"] gives [0, 3, 0].
     */
    private fun toValidIndices(imageIds: List<String>, group: PhotoGroup): List<Int> {
        val maxIndex = group.displayPhotos.lastIndex
        return imageIds.mapNotNull { id ->
            id.toIntOrNull()?.takeIf { index -> index in 0..maxIndex }
        }
    }

    /**
     * A missing score counts as 0, and sortedWith is stable, so equal scores keep their original
     * order; for example, scores [0.2, null, 0.9] give [2, 0, 1]. A group with fewer than nine
     * photos returns every index.
     */
    private fun rankTopByScore(group: PhotoGroup): List<Int> {
        return group.displayPhotos
            .mapIndexed { index, photo -> index to (photo.score ?: 0f) }
            .sortedWith(PhotoRankComparator())
            .take(9)
            .map { it.first }
    }

    private class PhotoRankComparator : Comparator<Pair<Int, Float>> {
        override fun compare(a: Pair<Int, Float>, b: Pair<Int, Float>): Int {
            // The arguments are swapped so the highest score sorts first; Float.compare ranks NaN
            // above every number, so NaN scores come first.
            return java.lang.Float.compare(b.second, a.second)
        }
    }

    companion object {
        private const val TAG = "RemotePhotoSelector"
    }
}
