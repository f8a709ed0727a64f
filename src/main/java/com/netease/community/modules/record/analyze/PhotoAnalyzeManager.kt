/*
 * Runs an incremental photo-album analysis on the device and publishes grouped highlights through
 * a state flow. Each call to analyzeNextBatch loads one page of photos, drops those already
 * handled or tagged as sensitive, fills in coordinates and place names, and groups them by time
 * and location. Groups near the oldest edge of the page are held back and regrouped with the next
 * page. Settled groups then go through chunked bitmap decoding, tagging, scoring and embedding,
 * followed by clustering, selection and live-photo lookup. Paging position, deferred photos and
 * the running job are shared mutable state, so batches must run one after another; reset clears
 * them to restart from the first page.
 */
package com.netease.community.modules.record.analyze

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import com.netease.cm.core.log.NTLog
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.modules.record.analyze.loader.MediaStorePhotoLoader
import com.netease.community.modules.record.analyze.loader.PhotoPageLoader
import com.netease.community.modules.record.analyze.location.GeocoderLocationResolver
import com.netease.community.modules.record.analyze.location.LocationResolver
import com.netease.community.modules.record.analyze.model.AestheticScorer
import com.netease.community.modules.record.analyze.model.EmbeddingModelRunner
import com.netease.community.modules.record.analyze.model.TagAnalyzer
import com.netease.community.modules.record.analyze.selector.GroupIndexSelector
import com.netease.community.modules.record.analyze.selector.RemotePhotoSelector
import com.netease.community.modules.record.data.PhotoBrief
import cluster.ClusterHelper
import cluster.DefaultClusterHelper
import photo.group.PhotoGrouper
import photo.group.TimeLocationGrouper
import photogroup.GroupResult
import photogroup.PhotoGroup
import photogroup.PhotoGroupResult
import photogroup.PhotoInfo
import record.ChinaTimeUtil
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * 相册照片分析管理器
 *
 * 分批流程：
 * 1. 从设备分批加载照片
 * 2. 预处理：过滤已处理照片、恢复缓存、提取EXIF坐标、解析POI名称
 * 3. 时空分组，边界分组延后到下一批
 * 4. 模型推理（标签、评分、向量）
 * 5. 去重并选择重点照片
 */
class PhotoAnalyzeManager(private val context: Context) {

    /**
     * Source of photo pages; loadPhotosFromDevice reads from it at photoOffset and treats a short
     * page as the last one.
     */
    private val photoLoader: PhotoPageLoader = MediaStorePhotoLoader(context)
    /**
     * Used twice in preprocessing: extractFromExif fills missing coordinates, then resolve turns
     * coordinates into a location with a place name.
     */
    private val locationResolver: LocationResolver = GeocoderLocationResolver(context)
    private val grouper: PhotoGrouper = TimeLocationGrouper()

    /**
     * The three model runners below are created with the manager and closed together in release,
     * after any running job is cancelled.
     */
    private val tagAnalyzer = TagAnalyzer(context)
    private val aestheticScorer = AestheticScorer(context)
    private val imageEmbedder = EmbeddingModelRunner(context)

    /**
     * Clusters a group's photos into the display photos set at the start of
     * deduplicateAndSelectGroup.
     */
    private val clusterHelper: ClusterHelper = DefaultClusterHelper()

    private val photoSelector: GroupIndexSelector = RemotePhotoSelector()

    private val cacheRepository = PhotoAnalysisCacheRepository()
    /**
     * Shares photoSelector for cached group selection, and also decides which loaded photos are
     * already processed (see filterProcessed).
     */
    private val groupRepository = PhotoGroupRepository(photoSelector)

    /**
     * Idle doubles as the in-progress marker: doAnalyze sets it first, and analyzeNextBatch
     * refuses to start while it is the current value.
     */
    private val state = MutableStateFlow<GroupResult>(GroupResult.Empty)
    val stateFlow: StateFlow<GroupResult> = state.asStateFlow()

    /**
     * Number of photos read from the loader so far; advanced by the actual page size rather than
     * the requested one, and set back to 0 by reset.
     */
    private var photoOffset = 0
    // 分组边界处被延后的照片：所在分组的开始时间距本批最老照片不足 8 小时，
    // 本批无法确定分组边界，留待下一批合并后重新分组。
    private val pendingBoundaryPhotos = ArrayList<PhotoInfo>()
    /**
     * Becomes false as soon as a page comes back shorter than requested; from then on grouping
     * settles every group instead of deferring boundary ones.
     */
    private var hasMorePhotos = true
    /**
     * Job of the coroutineScope opened in analyzeNextBatch, kept so cancelCurrentJob can stop the
     * running analysis from outside.
     */
    private var analysisJob: Job? = null

    companion object {
        private const val TAG = "PhotoAnalyzeManager"
        /**
         * Photos per inference chunk in runModelInferenceForGroup, which bounds how many decoded
         * bitmaps are held at once; for example 45 photos run as chunks of 20, 20 and 5.
         */
        private const val CHUNK_SIZE = 20
    }

    /**
     * Looks up live-photo data for each selected photo in order and returns a copy of the result
     * whose selected list holds updated copies where data was found and the unchanged photo
     * otherwise; cancellation is checked before each lookup so a long list can be interrupted.
     */
    private suspend fun attachLivePhotoInfo(result: PhotoGroupResult): PhotoGroupResult {
        val photosWithLivePhotoInfo = ArrayList<PhotoBrief>(result.selectedPhotos.size)
        for (selectedPhoto in result.selectedPhotos) {
            currentCoroutineContext().ensureActive()
            val liveInfo = NtesLivePhotoUtils.getLivePhotoInfoFromUri(context, selectedPhoto.uri)
            photosWithLivePhotoInfo.add(
                if (liveInfo != null) {
                    selectedPhoto.copy(livePhotoInfo = liveInfo)
                } else {
                    selectedPhoto
                }
            )
        }
        return result.copy(selectedPhotos = photosWithLivePhotoInfo)
    }

    /**
     * Runs the per-group tail of the pipeline: clustering, cached selection, live-photo lookup,
     * then saving the group's analysis to the cache. Only clustering and selection are timed. The
     * cache save covers only photos still in the group, which is why sensitive-info photos removed
     * earlier are saved separately in filterSensitiveInfoPhotos.
     */
    private suspend fun deduplicateAndSelectGroup(group: PhotoGroup): SelectionResult {
        // ========== Step 5.1: Deduplication ==========
        val deduplicateStart = SystemClock.elapsedRealtime()
        // The display photos are set here, before selection runs on the group.
        group.setDisplayPhotos(clusterHelper.cluster(group.photos))
        val deduplicateTime = SystemClock.elapsedRealtime() - deduplicateStart

        // ========== Step 5.2: Selection ==========
        val selectStart = SystemClock.elapsedRealtime()
        val result = groupRepository.processGroupWithCache(group)
        val selectTime = SystemClock.elapsedRealtime() - selectStart

        val deduplicateAndSelectGroup = attachLivePhotoInfo(result)

        cacheRepository.saveAnalysisCache(group.photos)

        return SelectionResult(deduplicateAndSelectGroup, deduplicateTime, selectTime)
    }

    /**
     * Runs one batch on the Default dispatcher: load, preprocess, group, infer and select, then
     * sort and publish. It returns early when there is nothing to load or nothing left to group,
     * after a state reflecting hasMorePhotos has been published.
     */
    private suspend fun doAnalyze(batchSize: Int) = withContext(Dispatchers.Default) {
        val startTime = SystemClock.elapsedRealtime()

        NTLog.i(TAG, "========== Analysis Started ==========")
        NTLog.i(TAG, "Starting analysis from offset $photoOffset, batchSize: $batchSize")

        state.value = GroupResult.Idle

        val loadedPhotos = loadPhotosFromDevice(batchSize)
        // An empty page still continues when deferred boundary photos exist: being shorter than
        // batchSize, it has just set hasMorePhotos to false, so those photos can now be settled.
        if (loadedPhotos.isEmpty() && pendingBoundaryPhotos.isEmpty()) {
            NTLog.i(TAG, "No more photos to analyze")
            emitCurrentState()
            logAnalysisFinished(startTime)
            return@withContext
        }

        // May be empty even when photos were loaded; grouping still runs so pending boundary
        // photos are not lost.
        val photosWithLocation = preprocessPhotos(loadedPhotos)

        val settledGroups = groupPhotos(photosWithLocation)
        if (settledGroups == null) {
            logAnalysisFinished(startTime)
            return@withContext
        }

        val batchResults = processSettledGroups(settledGroups)

        // Newest groups first by dateTaken; equal dates fall back to groupId so ties get a fixed
        // order.
        batchResults.sortWith(
            compareByDescending<PhotoGroupResult> { it.dateTaken }.thenBy { it.groupId }
        )

        NTLog.i(TAG, "Analysis completed, new groups: ${batchResults.size}, pending boundary photos: ${pendingBoundaryPhotos.size}")
        emitBatchResults(batchResults)
        logAnalysisFinished(startTime)
    }


    /**
     * An empty result with more photos left is still published as a Success with hasMore true, so
     * the caller can ask for the next batch; only an empty final batch falls through to
     * emitCurrentState.
     */
    private fun emitBatchResults(batchResults: List<PhotoGroupResult>) {
        if (batchResults.isEmpty() && !hasMorePhotos) {
            emitCurrentState()
        } else {
            state.value = GroupResult.Success(batchResults, hasMorePhotos)
        }
    }

    /**
     * Publishes the state for a batch that produced no groups: an empty Success with hasMore true
     * while pages remain, otherwise Loading.
     */
    private fun emitCurrentState() {
        if (hasMorePhotos) {
            state.value = GroupResult.Success(emptyList(), true)
        } else {
            state.value = GroupResult.Loading
        }
    }

    /**
     * Delegates to groupRepository.filterByGroupStatus; preprocessing stops early if nothing
     * survives.
     */
    private suspend fun filterProcessed(photos: List<PhotoInfo>): List<PhotoInfo> {
        return groupRepository.filterByGroupStatus(photos)
    }

    /**
     * Removes the sensitive-tagged photos of one chunk from its group right after tagging. They
     * are saved to the analysis cache first, because the later group-level save only covers photos
     * still in the group. Their bitmaps are recycled and taken out of the map, which also makes
     * scoring and embedding skip them, since both look bitmaps up by URI key. The group's time
     * range and location are then recomputed from what is left.
     */
    private suspend fun filterSensitiveInfoPhotos(
        group: PhotoGroup,
        batch: List<PhotoInfo>,
        bitmapCache: MutableMap<String, Bitmap>?
    ) {
        val sensitiveInfoTag = "证件"

        val photosWithSensitiveInfo = batch.filter { photo ->
            val tags = photo.tags
            if (tags.isNullOrEmpty()) {
                false
            } else {
                tags.any { it.tag == sensitiveInfoTag }
            }
        }
        if (photosWithSensitiveInfo.isEmpty()) {
            return
        }

        cacheRepository.saveAnalysisCache(photosWithSensitiveInfo)

        photosWithSensitiveInfo.forEach { photo ->
            val key = photo.uri.toString()
            bitmapCache?.remove(key)?.recycle()
        }

        group.photos.removeAll(photosWithSensitiveInfo.toSet())

        updateGroupBounds(group)

        NTLog.i(
            TAG,
            "Filter sensitive-info photos in groupId=${group.groupId}: removed=${photosWithSensitiveInfo.size}, remain=${group.photos.size}"
        )
    }

    /**
     * Preprocessing counterpart of filterSensitiveInfoPhotos, applied after cached results are
     * restored: photos with null tags are kept because they have not been tagged yet, and any
     * photo carrying the sensitive-info tag is dropped before grouping.
     */
    private fun removeSensitiveInfoPhotos(photos: List<PhotoInfo>): List<PhotoInfo> {
        val sensitiveInfoTag = "证件"
        return photos.filter { photo ->
            val tags = photo.tags ?: return@filter true
            tags.none { it.tag == sensitiveInfoTag }
        }
    }

    /**
     * Puts deferred boundary photos in front of the new ones and groups the union. Returns null,
     * after publishing the current state, when there is nothing to group. On the last page every
     * non-empty group is settled and the pending list is cleared; otherwise groups starting within
     * 8 hours of the oldest merged photo are deferred again.
     */
    private fun groupPhotos(photosWithLocation: List<PhotoInfo>): List<PhotoGroup>? {
        var allPhotos = photosWithLocation
        if (pendingBoundaryPhotos.isNotEmpty()) {
            NTLog.i(TAG, "[Step 3.1] Merging ${pendingBoundaryPhotos.size} pending boundary photos with ${allPhotos.size} new photos")
            allPhotos = pendingBoundaryPhotos.toList() + allPhotos
        }
        if (allPhotos.isEmpty()) {
            NTLog.i(TAG, "No photos with valid location in this batch")
            emitCurrentState()
            return null
        }

        val t = SystemClock.elapsedRealtime()
        val groups = grouper.groupPhotos(allPhotos)
        val validGroups = groups.filter { it.photos.isNotEmpty() }
        NTLog.i(TAG, "[Step 3.2] Grouping: ${groups.size} total, ${validGroups.size} valid (size > 0), cost ${SystemClock.elapsedRealtime() - t}ms")

        if (!hasMorePhotos) {
            pendingBoundaryPhotos.clear()
            NTLog.i(TAG, "[Step 3.3] Last batch, all ${validGroups.size} groups are settled")
            return validGroups
        }

        // 8 hours is 28,800,000 ms. With the oldest merged photo at time T, a group starting at
        // T+3h is deferred and one starting at T+9h is settled. The MAX_VALUE fallback is not
        // reached here because allPhotos was checked to be non-empty.
        val batchOldestTime = allPhotos.minOfOrNull { it.dateTaken } ?: Long.MAX_VALUE
        val boundaryThreshold = batchOldestTime + 8 * 60 * 60 * 1000L

        return splitBoundaryGroups(validGroups, batchOldestTime, boundaryThreshold)
    }

    private fun logAnalysisFinished(startTime: Long) {
        val totalTime = SystemClock.elapsedRealtime() - startTime
        NTLog.i(TAG, "========== Analysis Finished: total ${totalTime}ms (${totalTime / 1000.0}s) ==========")
    }

    /**
     * Reads one page at photoOffset. With batchSize 200, a page of 200 keeps hasMorePhotos true
     * and moves the offset by 200, while a page of 150 moves it by 150 and marks it as the last
     * page.
     */
    private suspend fun loadPhotosFromDevice(batchSize: Int): List<PhotoInfo> {
        val t = SystemClock.elapsedRealtime()
        val loadedPhotos = photoLoader.loadPhotos(offset = photoOffset, limit = batchSize)
        NTLog.i(TAG, "[Step 1] Load photos: ${loadedPhotos.size} photos, cost ${SystemClock.elapsedRealtime() - t}ms")

        photoOffset += loadedPhotos.size
        if (loadedPhotos.size < batchSize) {
            hasMorePhotos = false
        }
        return loadedPhotos
    }

    /**
     * Order matters: cached results are applied before the sensitive-info filter so restored tags
     * can exclude photos, and EXIF coordinates are filled before POI resolution, which drops every
     * photo still lacking latitude or longitude. Photos without coordinates therefore never reach
     * grouping.
     */
    private suspend fun preprocessPhotos(loadedPhotos: List<PhotoInfo>): List<PhotoInfo> {
        var t = SystemClock.elapsedRealtime()
        val filteredPhotos = filterProcessed(loadedPhotos)
        NTLog.i(TAG, "[Step 2.1] Filter processed: ${loadedPhotos.size} -> ${filteredPhotos.size} photos, cost ${SystemClock.elapsedRealtime() - t}ms")
        if (filteredPhotos.isEmpty()) {
            NTLog.i(TAG, "All photos in this batch were already processed")
            return emptyList()
        }

        // ========== Step 2.2: Load cached analysis results ==========
        t = SystemClock.elapsedRealtime()
        val cacheHitCount = cacheRepository.loadAndApplyCache(filteredPhotos)
        val nonSensitivePhotos = removeSensitiveInfoPhotos(filteredPhotos)
        NTLog.i(TAG, "[Step 2.2] Load cache: ${cacheHitCount}/${filteredPhotos.size} hits, filter sensitive info: ${filteredPhotos.size} -> ${nonSensitivePhotos.size}, cost ${SystemClock.elapsedRealtime() - t}ms")
        if (nonSensitivePhotos.isEmpty()) {
            NTLog.i(TAG, "All photos in this batch were filtered after cache recovery")
            return emptyList()
        }

        // ========== Step 2.3: Load EXIF locations ==========
        t = SystemClock.elapsedRealtime()
        // Returns a count, not a list; the photos themselves are updated in place.
        val photosWithExif = loadExifLocations(nonSensitivePhotos)
        NTLog.i(TAG, "[Step 2.3] Load EXIF locations: $photosWithExif photos, cost ${SystemClock.elapsedRealtime() - t}ms")

        // ========== Step 2.4: Resolve POI names ==========
        t = SystemClock.elapsedRealtime()
        val photosWithLocation = resolveLocations(nonSensitivePhotos)
        NTLog.i(TAG, "[Step 2.4] Resolve locations: ${photosWithLocation.size}/${nonSensitivePhotos.size} with location, cost ${SystemClock.elapsedRealtime() - t}ms")
        return photosWithLocation
    }

    /**
     * Runs inference and then deduplication and selection for each settled group in order, summing
     * per-step times for the log. A group emptied by the sensitive-info filter is skipped, and a
     * group whose selection comes back empty adds nothing to the results.
     */
    private suspend fun processSettledGroups(settledGroups: List<PhotoGroup>): MutableList<PhotoGroupResult> {
        val batchResults = ArrayList<PhotoGroupResult>()
        var bitmapLoadTotal = 0L
        var taggingTotal = 0L
        var scoringTotal = 0L
        var embeddingTotal = 0L
        var deduplicateTotal = 0L
        var selectTotal = 0L

        settledGroups.forEachIndexed { index, group ->
            // 协程取消检查：每个分组处理前检查取消状态
            currentCoroutineContext().ensureActive()

            val groupStart = SystemClock.elapsedRealtime()
            NTLog.d(TAG, "Processing group ${index + 1}/${settledGroups.size}: ${group.location.displayName()}, photos: ${group.photos.size}")

            // Run model inference before group selection
            // Step 4.1/4.2/4.3/4.4: Bitmap loading + Tag + Score + Embedding
            // Sensitive-info photos are removed from the group right after tagging,
            // so they don't take part in group selection (deduplicate/select)
            val batchTimings = runModelInferenceForGroup(group)
            bitmapLoadTotal += batchTimings.bitmapLoadTime
            taggingTotal += batchTimings.taggingTime
            scoringTotal += batchTimings.scoringTime
            embeddingTotal += batchTimings.embeddingTime

            // 协程取消检查：Step 4 结束后检查
            currentCoroutineContext().ensureActive()
            
            if (group.photos.isEmpty()) {
                // When all photos are filtered by sensitive-info tag
                // skip selection
                NTLog.i(TAG, "[Step 4] Skip groupId=${group.groupId}, all photos filtered by sensitive-info tag")
            } else {
                val poi = group.location.displayName()
                val timeStr = ChinaTimeUtil.formatDate(group.startTime, "yyyy-MM-dd HH:mm:ss")
                NTLog.d(TAG, "[Step 4] Finished groupId=${group.groupId}, photoCount=${group.photos.size}, poi=$poi, date=$timeStr")

                // dedup && select photos to show
                group.photos.forEach { photo ->
                    val photoId = photo.id
                    val date = ChinaTimeUtil.formatDate(photo.dateTaken, "yyyy-MM-dd HH:mm:ss")
                    val photoPoi = photo.location?.displayName()
                    val lat = photo.location?.latitude
                    val lng = photo.location?.longitude
                    NTLog.d(TAG, "  Photo: id=$photoId, date=$date, poi=$photoPoi, lat=$lat, lng=$lng")
                }
                val result = deduplicateAndSelectGroup(group)
                deduplicateTotal += result.deduplicateTime
                selectTotal += result.selectTime
                if (result.selection.selectedPhotos.isNotEmpty()) {
                    batchResults.add(result.selection)
                    val photoIds = result.selection.photoIds
                    NTLog.i(TAG, "[Step 5] Finished groupId=${group.groupId}, selectCount=${result.selection.selectedPhotos.size}, selectIds=$photoIds")
                }
                val groupTime = SystemClock.elapsedRealtime() - groupStart
                NTLog.d(TAG, "  Group ${index + 1} completed: dedup=${result.deduplicateTime}ms, select=${result.selectTime}ms, total=${groupTime}ms")
            }
        }

        NTLog.i(TAG, "[Step 4.1] Bitmap loading: total ${bitmapLoadTotal}ms")
        NTLog.i(TAG, "[Step 4.2] Tagging: total ${taggingTotal}ms")
        NTLog.i(TAG, "[Step 4.3] Scoring: total ${scoringTotal}ms")
        NTLog.i(TAG, "[Step 4.4] Embedding: total ${embeddingTotal}ms")
        NTLog.i(TAG, "[Step 5.1] Deduplication: total ${deduplicateTotal}ms")
        NTLog.i(TAG, "[Step 5.2] Selection: total ${selectTotal}ms")
        return batchResults
    }

    /**
     * Carries one group's selection plus the time spent clustering and selecting, for the totals
     * in processSettledGroups.
     */
    private data class SelectionResult(
        val selection: PhotoGroupResult,
        val deduplicateTime: Long,
        val selectTime: Long
    )

    /**
     * Recomputes the group's start and end from its remaining photos in time order. The location
     * starts as the earliest photo's location, or the current group location if that photo has
     * none. It is replaced by the first later location with a display name only while the current
     * one has none. An empty group is left unchanged.
     */
    private fun updateGroupBounds(group: PhotoGroup) {
        if (group.photos.isEmpty()) return
        val sortedByTime = group.photos.sortedBy { it.dateTaken }
        group.startTime = sortedByTime.first().dateTaken
        group.endTime = sortedByTime.last().dateTaken
        var bestLocation = sortedByTime.first().location ?: group.location
        for (photo in sortedByTime) {
            val loc = photo.location ?: continue
            if (bestLocation.displayName() == null && loc.displayName() != null) {
                bestLocation = loc
            }
        }
        group.location = bestLocation
    }

    /**
     * Fills coordinates from EXIF only for photos that have no location yet and counts how many
     * got one; photos for which extraction yields null are left as they were.
     */
    private suspend fun loadExifLocations(photos: List<PhotoInfo>): Int {
        if (photos.isEmpty()) return 0
        var count = 0
        for (p in photos) { currentCoroutineContext().ensureActive(); if (p.location == null) { locationResolver.extractFromExif(p.uri)?.let { p.location = it; count++ } } }
        return count
    }

    /**
     * Keeps only photos whose location has both latitude and longitude. A photo that already has a
     * POI name is returned as is; otherwise the resolver's result replaces its location, falling
     * back to the existing one when the resolver returns null. Locations are updated in place on
     * the PhotoInfo objects.
     */
    private suspend fun resolveLocations(photos: List<PhotoInfo>): List<PhotoInfo> {
        if (photos.isEmpty()) return emptyList()
        return photos.mapNotNull { p ->
            currentCoroutineContext().ensureActive()
            val loc = p.location ?: return@mapNotNull null
            val lat = loc.latitude ?: return@mapNotNull null
            val lng = loc.longitude ?: return@mapNotNull null
            if (!loc.poiName.isNullOrEmpty()) p else { p.location = locationResolver.resolve(lat, lng) ?: loc; p }
        }
    }

    /**
     * Tags, scores and embeds one group's photos in chunks of CHUNK_SIZE. chunked copies the photo
     * list up front, so removing sensitive photos from group.photos mid-loop does not disturb the
     * chunks still to come. A photo whose bitmap fails to load keeps its missing results and stays
     * in the group.
     */
    private suspend fun runModelInferenceForGroup(group: PhotoGroup): BatchTimings {
        var totalBitmapLoadTime = 0L
        var totalTaggingTime = 0L
        var totalScoringTime = 0L
        var totalEmbeddingTime = 0L

        val batches = group.photos.chunked(CHUNK_SIZE)
        batches.forEachIndexed { batchIndex, batch ->
            currentCoroutineContext().ensureActive()

            // Step 4.1: Bitmap loading
            // Bitmaps are loaded only for photos still missing tags, score or embedding
            val photosNeedingInference = batch.filter { it.tags == null || it.score == null || it.embedding == null }

            val bitmapCache = mutableMapOf<String, Bitmap>()
            try {
                val bitmapStart = SystemClock.elapsedRealtime()
                photosNeedingInference.forEach { photo ->
                    currentCoroutineContext().ensureActive()
                    val key = photo.uri.toString()
                    loadBitmap(photo)?.let { bitmapCache[key] = it }
                }
                val bitmapElapsed = SystemClock.elapsedRealtime() - bitmapStart
                totalBitmapLoadTime += bitmapElapsed
                currentCoroutineContext().ensureActive()

                // Step 4.2: Tagging, then drop sensitive-info photos from the group
                val taggingStart = SystemClock.elapsedRealtime()
                // Tags must be set before filterSensitiveInfoPhotos, which reads them; scoring and
                // embedding run afterwards, so removed photos get neither.
                analyzeTagsForBatch(batch, bitmapCache)
                filterSensitiveInfoPhotos(group, batch, bitmapCache)
                val taggingElapsed = SystemClock.elapsedRealtime() - taggingStart
                totalTaggingTime += taggingElapsed
                currentCoroutineContext().ensureActive()

                // Sensitive-info filtering may have emptied the group
                if (group.photos.isNotEmpty()) {
                    // Step 4.3: Scoring (only if not cached)
                    val scoringStart = SystemClock.elapsedRealtime()
                    scorePhotosForBatch(batch, bitmapCache)
                    val scoringElapsed = SystemClock.elapsedRealtime() - scoringStart
                    totalScoringTime += scoringElapsed
                    currentCoroutineContext().ensureActive()

                    // Step 4.4: Embedding (only if not cached)
                    val embeddingStart = SystemClock.elapsedRealtime()
                    computeEmbeddingsForBatch(batch, bitmapCache)
                    val embeddingElapsed = SystemClock.elapsedRealtime() - embeddingStart
                    totalEmbeddingTime += embeddingElapsed

                    NTLog.d(TAG, "  Batch ${batchIndex + 1}/${batches.size}: ${bitmapCache.size} bitmaps, load=${bitmapElapsed}ms, tag=${taggingElapsed}ms, score=${scoringElapsed}ms, embed=${embeddingElapsed}ms")
                } else {
                    NTLog.i(TAG, "  Batch ${batchIndex + 1}/${batches.size}: all photos filtered by sensitive-info tag")
                }
            } finally {
                // Runs even on cancellation or failure, so every bitmap still held for this chunk
                // is recycled; bitmaps of sensitive photos were already recycled and removed from
                // the map.
                bitmapCache.values.forEach { it.recycle() }
                bitmapCache.clear()
            }
        }

        return BatchTimings(totalBitmapLoadTime, totalTaggingTime, totalScoringTime, totalEmbeddingTime)
    }

    /**
     * Per-group inference times in milliseconds, added into the batch totals.
     */
    private data class BatchTimings(
        val bitmapLoadTime: Long,
        val taggingTime: Long,
        val scoringTime: Long,
        val embeddingTime: Long
    )

    /**
     * Decodes twice: first bounds only, to read the size, then with a power-of-two sample size so
     * neither side exceeds 512, before cropping to the model input. If the bounds pass reads
     * nothing, the sample size stays 1. Any exception is logged and yields null, as does a URI
     * that cannot be opened on the second pass.
     */
    private fun loadBitmap(photo: PhotoInfo): Bitmap? = try {
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(photo.uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
        val sampleSize = calculateSampleSize(opts.outWidth, opts.outHeight, 512)
        BitmapFactory.Options().apply { inSampleSize = sampleSize }.let { decodeOpts ->
            context.contentResolver.openInputStream(photo.uri)?.use { BitmapFactory.decodeStream(it, null, decodeOpts) }
        }?.let { cropToModelInput(it) }
    } catch (e: Exception) {
        NTLog.e(TAG, "Failed to load bitmap: ${photo.uri}, error: ${e.message}")
        null
    }

    /**
     * Doubles the sample size until both sides divided by it fit maxSize. For 4000x3000 and 512,
     * the values 1, 2 and 4 still leave a side above 512, while 8 gives 500x375, so 8 is returned.
     */
    private fun calculateSampleSize(width: Int, height: Int, maxSize: Int): Int {
        var sampleSize = 1
        while (width / sampleSize > maxSize || height / sampleSize > maxSize) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /**
     * Scores only photos that have no score yet and still have a bitmap in the map; others,
     * including removed sensitive photos, are skipped.
     */
    private suspend fun scorePhotosForBatch(
        unprocessedPhotos: List<PhotoInfo>,
        bitmapCache: Map<String, Bitmap>
    ) {
        unprocessedPhotos.forEach { photo ->
            currentCoroutineContext().ensureActive()
            if (photo.score == null) {
                val key = photo.uri.toString()
                bitmapCache[key]?.let { photo.score = aestheticScorer.score(it) }
            }
        }
    }

    /**
     * Embeds only photos that have no embedding yet and still have a bitmap in the map, so cached
     * embeddings and removed sensitive photos are skipped.
     */
    private suspend fun computeEmbeddingsForBatch(
        unprocessedPhotos: List<PhotoInfo>,
        bitmapCache: Map<String, Bitmap>
    ) {
        unprocessedPhotos.forEach { photo ->
            currentCoroutineContext().ensureActive()
            if (photo.embedding == null) {
                val key = photo.uri.toString()
                bitmapCache[key]?.let { photo.embedding = imageEmbedder.embed(it) }
            }
        }
    }

    /**
     * Tags each photo that has no tags yet and has a decoded bitmap; cancellation is checked per
     * photo.
     */
    private suspend fun analyzeTagsForBatch(
        unprocessedPhotos: List<PhotoInfo>,
        bitmapCache: Map<String, Bitmap>
    ) {
        unprocessedPhotos.forEach { photo -> currentCoroutineContext().ensureActive(); if (photo.tags == null) { bitmapCache[photo.uri.toString()]?.let { photo.tags = tagAnalyzer.tag(it) } } }
    }

    // Scales the short side to 256 and center-crops to 224x224
    private fun cropToModelInput(bitmap: Bitmap): Bitmap {
        // Worked example: a 1024x768 bitmap gives s = 256/768, a 341x256 scaled copy, and a
        // 224x224 crop from offset (58, 16). The input and scaled bitmaps are recycled only when a
        // new bitmap was actually returned, since both create calls may hand back the same
        // instance.
        val w = bitmap.width; val h = bitmap.height; val s = 256f / min(w, h)
        val sw = (w * s).toInt(); val sh = (h * s).toInt()
        val scaled = Bitmap.createScaledBitmap(bitmap, sw, sh, true)
        if (scaled != bitmap && !bitmap.isRecycled) bitmap.recycle()
        return Bitmap.createBitmap(scaled, ((sw - 224) / 2).coerceAtLeast(0), ((sh - 224) / 2).coerceAtLeast(0), 224.coerceAtMost(scaled.width), 224.coerceAtMost(scaled.height)).also {
            if (it != scaled && !scaled.isRecycled) scaled.recycle()
        }
    }

    /**
     * Strictly later starts are settled and returned; the other groups' photos go back into
     * pendingBoundaryPhotos. The pending list is cleared first because its previous contents were
     * already merged into the groups passed in.
     */
    private fun splitBoundaryGroups(groups: List<PhotoGroup>, batchOldestTime: Long, boundaryThreshold: Long): List<PhotoGroup> {
        val settled = groups.filter { it.startTime > boundaryThreshold }
        val boundary = groups.filter { it.startTime <= boundaryThreshold }
        pendingBoundaryPhotos.clear()
        if (boundary.isNotEmpty()) {
            val deferred = boundary.sumOf { it.photos.size }
            boundary.forEach { pendingBoundaryPhotos.addAll(it.photos) }
            NTLog.i(TAG, "[Step 3.3] Split groups: ${settled.size} settled, ${boundary.size} boundary ($deferred photos deferred), batchOldestTime=$batchOldestTime")
        } else {
            NTLog.i(TAG, "[Step 3.3] All ${groups.size} groups are settled (no boundary)")
        }
        return settled
    }

    /**
     * Cancels any running analysis before closing the three model runners.
     */
    fun release() {
        cancelCurrentJob()
        tagAnalyzer.close(); aestheticScorer.close(); imageEmbedder.close()
        NTLog.i(TAG, "Resources released")
    }

    /**
     * Cancels the running job and rewinds paging, so the next analyzeNextBatch starts from the
     * first page with no deferred photos.
     */
    fun reset() {
        cancelCurrentJob()
        photoOffset = 0; pendingBoundaryPhotos.clear(); hasMorePhotos = true
        state.value = GroupResult.Empty
        NTLog.i(TAG, "Analysis state reset")
    }

    /**
     * Entry point for one batch; it is rejected while the state is Idle. The coroutineScope's Job
     * is stored so cancelCurrentJob can cancel it. Cancellation is caught before the general
     * Exception branch because it is itself an Exception: it resets the state to Empty and is
     * rethrown so coroutine cancellation still propagates. Any other failure becomes an Error
     * state carrying the message.
     */
    suspend fun analyzeNextBatch(batchSize: Int = 200) {
        if (state.value is GroupResult.Idle) {
            NTLog.w(TAG, "Analysis already in progress")
            return
        }
        try {
            coroutineScope { analysisJob = coroutineContext[Job]; doAnalyze(batchSize) }
        } catch (e: CancellationException) {
            NTLog.i(TAG, "Analysis cancelled")
            state.value = GroupResult.Empty
            throw e
        } catch (e: Exception) {
            NTLog.e(TAG, "Analysis failed: ${e.message}")
            state.value = GroupResult.Error(e.message ?: "Unknown error")
        }
    }

    /**
     * Cancels the stored job, if any, and drops the reference; it logs even when nothing was
     * running.
     */
    fun cancelCurrentJob() {
        analysisJob?.cancel()
        analysisJob = null
        NTLog.i(TAG, "Analysis cancelled")
    }
}
