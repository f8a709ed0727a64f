/*
 * Drives a screen that applies an image template effect to one source picture and exposes every
 * result through StateFlows. An init method records the picture, and prepareImageInfo sorts it
 * into one of five kinds: local LivePhoto, network LivePhoto, network GIF, plain network image, or
 * local image. startUploadAndLoadCategory then makes the picture reachable by URL, by extracting
 * or downloading LivePhoto parts and converting and uploading where needed, and afterwards loads
 * the categories. Effect generation needs that URL in imageUrl, so templates chosen before the
 * upload finishes end in an error state. buildEditData and composeLivePhoto read the state that
 * these steps leave behind.
 */
package com.netease.community.modules.edit.image.imagetemplate

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateCategoryBean
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateData
import com.netease.community.modules.edit.image.pintu.ImageLayoutItem
import com.netease.community.modules.edit.image.tools.ImageTool
import com.netease.community.utils.MediaDownloadHelper
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.common.thirdsdk.api.uploader.uploadFilesAndAwait
import app.file.FileTypeUtils
import app.io.FileUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.community.CommunityUploadConfig

/**
 * 图片模版 ViewModel
 *
 * 管理分类、模版选中、效果生成等状态
 */
class ImageTemplateViewModel : ViewModel() {

    companion object {}

    /**
     * Idle is the initial and post-clear state. Generating is set while a generation request is
     * running.
     */
    sealed class EffectState {
        object Generating : EffectState()
        object Idle : EffectState()
        /**
         * Holds the generated image URL; generateEffect writes the same value to effectUrl at the
         * same time.
         */
        data class Success(val imageUrl: String) : EffectState()

        /**
         * The message is the repository failure's message, a fallback text, or the "image not
         * uploaded" text when imageUrl is empty.
         */
        data class Error(val message: String) : EffectState()
    }

    /**
     * The usual order is Uploading (only when something must be prepared), then Loading, then
     * Success; Error comes from an empty upload result, a thrown exception or a failed category
     * fetch, and retryLoadCategories acts only in Error.
     */
    sealed class UploadState {
        object Idle : UploadState()
        object Loading : UploadState()
        /**
         * This class only creates Uploading with the default progress of 0.
         */
        data class Uploading(val progress: Int = 0) : UploadState()
        object Success : UploadState()
        data class Error(val message: String) : UploadState()
    }

    /**
     * Both repository calls return a Result, which is consumed with onSuccess and onFailure.
     */
    private val repository = ImageTemplateRepository()
    private val _uploadState = MutableStateFlow<UploadState>(UploadState.Idle)
    val uploadState: StateFlow<UploadState> = _uploadState.asStateFlow()

    /**
     * Holds the newest generation coroutine; it is cancelled by a new generateEffect, by
     * clearEffect and by onCleared, so only one generation writes state at a time.
     */
    private var generateJob: Job? = null

    /** 分类列表 */
    private val _categories = MutableStateFlow<List<ImageTemplateCategoryBean>>(emptyList())
    val categories: StateFlow<List<ImageTemplateCategoryBean>> = _categories.asStateFlow()

    /** 当前选中的分类 ID */
    private val _selectedCategoryId = MutableStateFlow<String?>(null)
    /**
     * Written when categories load (the target id or "recommend"), by selectTemplate without
     * generation, and by a successful generation of the staged template.
     */
    val categoryIdFlow: StateFlow<String?> = _selectedCategoryId.asStateFlow()

    /** 当前选中的模版 */
    private val _selectedTemplate = MutableStateFlow<ImageTemplateBean?>(null)
    val selectedTemplate: StateFlow<ImageTemplateBean?> = _selectedTemplate.asStateFlow()

    /** 效果生成状态 */
    private val _effectState = MutableStateFlow<EffectState>(EffectState.Idle)
    val effectState: StateFlow<EffectState> = _effectState.asStateFlow()

    /** 生成的效果图 URL */
    private val _effectUrl = MutableStateFlow<String?>(null)
    /**
     * In edit mode it starts as the original image URI; otherwise only a successful generation
     * sets it, and composeLivePhoto downloads whatever it holds.
     */
    val effectUrl: StateFlow<String?> = _effectUrl.asStateFlow()

    /** 图片 URL（上传后或网络图片的地址） */
    var imageUrl: String? = null
        /**
         * This is the URL sent for generation: set directly for network images and network
         * LivePhotos, or by a successful upload.
         */
        private set

    /** 是否有源图片（本地图片或网络图片） */
    private var hasSourceImage: Boolean = false

    /** 原始图片（用于构建 editData） */
    private var originalImage: AlbumFile? = null

    /** 待上传的图片 URI */
    private var sourceImageUri: String? = null

    /** LivePhoto 视频本地路径 */
    private var livePhotoPath: String? = null

    /** 当前缓存的编辑数据 */
    var editData: ImageTemplateData? = null
        /**
         * Non-null only after initWithEditData; buildEditData mutates this same instance and
         * returns it.
         */
        private set

    /** 本地 LivePhoto 标记 */
    private var isLocalLivePhoto: Boolean = false

    /** 网络 LivePhoto 标记 */
    private var isNetLivePhoto: Boolean = false

    /** 待生成效果的模板（生成成功后才正式选中） */
    private var pendingTemplate: ImageTemplateBean? = null

    /** 待生成效果的分类 ID */
    private var categoryId: String? = null

    /** 是否需要将 GIF 转换为 JPG */
    private var needsGifConversion: Boolean = false

    /**
     * 使用 AlbumFile 初始化数据
     */
    fun initWithImage(origImage: AlbumFile, editAsJPG: Boolean) {
        NTLog.i(
            "ImageTemplateVM",
            "initWithImage: uri=${origImage.mediaUri}, path=${origImage.mediaPath}, " +
                    "isNet=${origImage.isNet}, editAsJPG=$editAsJPG"
        )
        // Clearing editData makes buildEditData build fresh data instead of reusing an earlier
        // object.
        this.originalImage = origImage
        this.editData = null

        // 提取图片信息
        prepareImageInfo(origImage, editAsJPG)

        // 开始上传并获取分类列表
        startUploadAndLoadCategory(null)
    }

    /**
     * 使用已有的 ImageTemplateData 初始化（编辑回退场景）
     */
    fun initWithEditData(origImage: AlbumFile, templateData: ImageTemplateData) {
        this.originalImage = origImage
        this.editData = templateData
        // Seeding effectUrl with the original URI lets the earlier result show, and lets
        // composeLivePhoto use it, before any new generation.
        this._effectUrl.value = origImage.mediaUri?.toString()

        // 提取图片信息
        val firstImageInfo = templateData.images.firstOrNull()
        // Only the first layout item is used; editAsJPG is passed as false, so a local image in
        // this path is uploaded without conversion.
        val img = firstImageInfo?.image

        NTLog.i(
            "ImageTemplateVM",
            "initWithEditData: ${effectUrl.value}, categoryId=${templateData.categoryId}, templateId=${templateData.templateId}"
        )

        if (img != null) {
            prepareImageInfo(img, false)
        } else {
            // Here prepareImageInfo is skipped, so imageUrl comes straight from the original URI.
            imageUrl = origImage.mediaUri?.toString()
        }

        // 开始上传并获取分类列表
        startUploadAndLoadCategory(templateData.categoryId)
    }

    fun selectTemplate(
        template: ImageTemplateBean?,
        categoryId: String?,
        needGenerate: Boolean? = null
    ) {
        // A null template, or a missing templateId or categoryId, leaves all state unchanged.
        if (template == null) {
            return
        }
        if (template.templateId.isNullOrEmpty() || categoryId.isNullOrEmpty()) {
            return
        }

        NTLog.i(
            "ImageTemplateVM",
            "selectTemplate: ${template.templateId}, categoryId=$categoryId, needGenerate=$needGenerate"
        )
        // A null needGenerate counts as false; in that case the template and category are
        // committed at once, with no generation.
        if (needGenerate == true) {
            this.pendingTemplate = template
            this.categoryId = categoryId
            // 需要生成效果
            generateEffect(template)
        } else {
            _selectedTemplate.value = template
            _selectedCategoryId.value = categoryId
        }
    }

    /**
     * 应用当前选中的模板（用于延迟生成模式）
     */
    fun applySelectedTemplate() {
        // enableChangeEffect must be exactly false to stop; null still generates. pendingTemplate
        // is not set here, so on success only the effect flows change.
        val template = _selectedTemplate.value ?: return
        if (template.enableChangeEffect == false) {
            return
        }
        generateEffect(template)
    }

    /**
     * The category selection and any staged pendingTemplate are kept; only the template and the
     * effect are reset.
     */
    fun clearEffect() {
        NTLog.i("ImageTemplateVM", "clearEffect")
        _selectedTemplate.value = null
        this._effectUrl.value = null
        _effectState.value = EffectState.Idle
        generateJob?.cancel()
    }

    /**
     * 构建编辑数据
     */
    fun buildEditData(): ImageTemplateData? {
        // Returns null unless both a category and a template have been committed.
        val categoryId = _selectedCategoryId.value ?: return null
        val template = _selectedTemplate.value ?: return null

        val editData = this.editData
        val resultData = if (editData == null) {
            // 新模式：使用原始图片构建 ImageLayoutItem 并包装到 ImageTemplateData
            val image = if (needsGifConversion && !imageUrl.isNullOrEmpty()) {
                // 使用上传后的图片地址
                AlbumFile().apply { mediaUri = imageUrl?.let { Uri.parse(it) } }
            } else {
                originalImage!!.copy()
            }
            ImageTemplateData(
                categoryId = categoryId,
                templateId = template.templateId,
                images = listOf(ImageLayoutItem(image))
            )
        } else {
            // 编辑模式
            editData.categoryId = categoryId
            editData.templateId = template.templateId
            editData
        }
        return resultData
    }

    /**
     * 同步生成 LivePhotoInfo（IO 线程执行）
     * 必须在 IO 线程调用 Glide 同步下载
     *
     * @return LivePhotoInfo 对象，如果不是 LivePhoto 或生成失败则返回 null
     */
    suspend fun composeLivePhoto(): LivePhotoInfo? = withContext(Dispatchers.IO) {
        // With no LivePhoto video there is nothing to pair, so the result is null before any
        // download.
        val videoPath = getLivePhotoPath() ?: return@withContext null

        // 使用 Glide 同步下载图片文件
        val imagePath = runCatching {
            // Glide's submit().get() blocks until the file is fetched, which is why this runs on
            // IO; runCatching turns any exception into null.
            Glide.with(Core.context())
                .asFile()
                .load(effectUrl.value)
                .submit()
                .get()
        }.getOrNull()

        if (imagePath == null || !imagePath.exists()) {
            NTLog.e("ImageTemplateVM", "Glide cache file not exists: ${effectUrl.value}")
            return@withContext null
        }

        val localImagePath = imagePath.absolutePath
        // The same local path serves as the uri, the path and the split image; the split video is
        // livePhotoPath.
        val uri = Uri.parse(localImagePath)

        LivePhotoInfo(
            uri = uri,
            path = localImagePath,
            isSplit = true,
            splitImageFilePath = localImagePath,
            splitVideoFilePath = videoPath
        )
    }

    fun getLivePhotoPath(): String? {
        // Because prepareImageInfo always sets hasSourceImage to true, this returns livePhotoPath
        // once any init has run.
        return if (hasSourceImage) livePhotoPath else null
    }

    /**
     * 重试加载分类列表
     */
    fun retryLoadCategories() {
        // The retry reuses the category id from editData and repeats the whole upload-then-load
        // sequence.
        if (_uploadState.value is UploadState.Error) {
            val categoryId = editData?.categoryId
            startUploadAndLoadCategory(categoryId)
        }
    }

    /**
     * 准备图片信息（网络地址 或 本地文件 URI）
     */
    private fun prepareImageInfo(originalImage: AlbumFile, editAsJPG: Boolean) {
        // 重置所有状态
        sourceImageUri = null
        // Every call resets these fields, so values from an earlier picture cannot leak into the
        // new kind. needsGifConversion is not reset here, and the LivePhoto branches do not set it
        // either.
        livePhotoPath = null
        imageUrl = null
        isLocalLivePhoto = false
        isNetLivePhoto = false
        hasSourceImage = true

        // Branch order matters: a picture with both livePhotoInfo and netLivePhoto is treated as a
        // local LivePhoto. The hasSourceImage checks are always true at this point.
        when {
            // 检查本地 LivePhoto
            hasSourceImage
                    && originalImage.isLivePhoto
                    && originalImage.livePhotoInfo != null -> {
                isLocalLivePhoto = true
                NTLog.i("ImageTemplateVM", "prepareImageInfo: Local LivePhoto detected")
            }
            // 检查网络 LivePhoto
            hasSourceImage
                    && originalImage.isLivePhoto
                    && originalImage.netLivePhoto != null -> {
                isNetLivePhoto = true
                // The still image is already remote, so no upload is staged; only the video is
                // downloaded later.
                imageUrl = originalImage.mediaUri?.toString()
                NTLog.i("ImageTemplateVM", "prepareImageInfo: Network LivePhoto detected, imageUrl=${imageUrl}")
            }

            else -> {
                // A null URI becomes an empty string, which is not an http URL, so it falls
                // through to the local branch.
                val uriStr = originalImage.mediaUri?.toString() ?: ""
                // 检查网络图片
                if (ImageTool.isHttpUrl(uriStr)) {
                    val gifUrl = originalImage.mediaUri?.toString()
                    // A network GIF is staged for download and conversion; imageUrl stays null
                    // until the upload succeeds.
                    if (FileTypeUtils.isGif(gifUrl)) {
                        // 网络 GIF，需要下载后转换
                        sourceImageUri = gifUrl
                        needsGifConversion = true
                        NTLog.i(
                            "ImageTemplateVM",
                            "prepareImageInfo: Network GIF detected, will download and convert: $gifUrl"
                        )
                    } else {
                        // 普通网络图片
                        imageUrl = originalImage.mediaUri?.toString()
                        NTLog.i("ImageTemplateVM", "prepareImageInfo: Network image detected, url=${imageUrl}")
                    }
                } else {
                    // 本地图片
                    var imagePath: String? = null
                    // mediaUri is preferred; otherwise an existing file at mediaPath is turned
                    // into a URI. If neither exists, sourceImageUri stays null, nothing is
                    // uploaded, and generation later reports the image as not uploaded.
                    if (originalImage.mediaUri != null){
                        imagePath = originalImage.mediaUri.toString()
                    } else {
                        val path  = originalImage.mediaPath
                        if (!path.isNullOrEmpty()){
                            val file = File(path)
                            if(file.exists()){
                                imagePath = FileUtil.toUri(file)?.toString()
                            }
                        }
                    }
                    // 保存原图，上传时再按需转换
                    sourceImageUri = imagePath
                    // The flag follows editAsJPG for every local image, not only GIFs.
                    needsGifConversion = editAsJPG
                    NTLog.i(
                        "ImageTemplateVM",
                        "prepareImageInfo: Local image detected, path=${sourceImageUri}, needConvertGifToJpg=$needsGifConversion"
                    )
                }
            }
        }
    }

    /**
     * 判断是否有 LivePhoto
     */
    fun hasLivePhoto(): Boolean {
        // True after prepareImageInfo classified the picture as a LivePhoto of either kind.
        return hasSourceImage && (isLocalLivePhoto || isNetLivePhoto)
    }

    private fun startUploadAndLoadCategory(categoryId: String?) {
        viewModelScope.launch {
            try {
                // A plain network image has nothing to prepare, so it skips straight to the
                // category load.
                if (isLocalLivePhoto || isNetLivePhoto || !sourceImageUri.isNullOrEmpty()) {
                    _uploadState.value = UploadState.Uploading()

                    // 1. 如果是本地 LivePhoto，提取图片并上传
                    if (isLocalLivePhoto) {
                        // The extracted cover replaces the upload source. If extraction fails,
                        // sourceImageUri stays null, the upload is skipped, and categories still
                        // load.
                        val livePhotoData = extractLivePhoto()
                        if (livePhotoData != null) {
                            sourceImageUri = livePhotoData.first
                            livePhotoPath = livePhotoData.second
                            NTLog.i(
                                "ImageTemplateVM",
                                "LivePhoto extracted: image=${livePhotoData.first}, video=${livePhotoData.second}"
                                        )
                        } else {
                            NTLog.e("ImageTemplateVM", "LivePhoto extraction failed")
                        }
                    }

                    // 2. 如果是网络 LivePhoto，下载视频
                    if (isNetLivePhoto) {
                        // The video URL from editData takes priority over the one on the original
                        // image.
                        val videoUrl = editData?.images?.getOrNull(0)?.image?.netLivePhoto?.videoUrl
                            ?: originalImage?.netLivePhoto?.videoUrl

                        if (videoUrl.isNullOrEmpty()) {
                            NTLog.e("ImageTemplateVM", "Network LivePhoto video url is null")
                        } else {
                            val videoPath = downloadLivePhotoVideo(videoUrl)
                            if (videoPath != null) {
                                livePhotoPath = videoPath
                                NTLog.i("ImageTemplateVM", "Network LivePhoto video downloaded: $videoPath")
                            } else {
                                NTLog.e("ImageTemplateVM", "Network LivePhoto video download failed")
                            }
                        }
                    }

                    // 3. 上传图片
                    val uriToUpload = sourceImageUri
                    if (!uriToUpload.isNullOrEmpty()) {
                        // If conversion returns null, the unconverted URI is uploaded instead.
                        val finalUri = if (needsGifConversion) {
                            ImageTool.convertGifToJpg(uriToUpload) ?: uriToUpload
                        } else {
                            uriToUpload
                        }

                        val uploadedUrls = NtesUploader.getInstance().uploadFilesAndAwait(
                            listOf(Uri.parse(finalUri)),
                            CommunityUploadConfig.getInstance()
                        )

                        // An empty or null result stops the sequence before categories load,
                        // leaving Error for retryLoadCategories.
                        if (uploadedUrls.isNullOrEmpty()) {
                            _uploadState.value =
                                UploadState.Error("图片上传失败")
                            return@launch
                        }

                        imageUrl = uploadedUrls.first()
                        NTLog.i("ImageTemplateVM", "Upload success: $imageUrl")
                    }
                }

                // 4. 加载分类列表
                NTLog.i(
                    "ImageTemplateVM",
                    "Start load categories: targetCategoryId=$categoryId"
                )
                // loadCategories sets Loading again itself; this assignment covers the gap before
                // it launches.
                _uploadState.value = UploadState.Loading

                // loadCategories launches its own coroutine, so this one finishes at once and the
                // try block does not cover the fetch.
                loadCategories(categoryId)
            } catch (e: Exception) {
                NTLog.e("ImageTemplateVM", "startUploadAndLoadCategory error: ${e.message}")
                _uploadState.value = UploadState.Error("加载失败")
            }
        }
    }

    /**
     * 加载分类列表
     */
    private fun loadCategories(targetCategoryId: String?) {
        viewModelScope.launch {
            _uploadState.value = UploadState.Loading
            // The selected id is not checked against the fetched list; "recommend" is the default
            // when no target is given.
            repository.fetchCategories().onSuccess { categoryList ->
                _categories.value = categoryList
                // 优先使用传入的 targetCategoryId，否则使用默认分类
                val selectedId = targetCategoryId ?: "recommend"
                _selectedCategoryId.value = selectedId
                _uploadState.value = UploadState.Success
            }.onFailure { e ->
                NTLog.e("ImageTemplateVM", "loadCategories error：${e.message}")
                _uploadState.value = UploadState.Error("加载分类失败")
            }
        }
    }

    /**
     * 生成模板效果
     */
    private fun generateEffect(template: ImageTemplateBean) {
        // An empty templateId also drops any staged template and category.
        if (template.templateId?.isEmpty() == true) {
            pendingTemplate = null
            categoryId = null
            return
        }

        // Cancelling first keeps an older request from overwriting the newer one's result.
        generateJob?.cancel()
        generateJob = viewModelScope.launch {
            // 使用上传后的图片 URL 生成
            val sourceUri = imageUrl ?: ""
            if (sourceUri.isEmpty()) {
                _effectState.value = EffectState.Error("图片未上传")
                pendingTemplate = null
                categoryId = null
                return@launch
            }

            _effectState.value = EffectState.Generating
            repository.generateEffect(sourceUri, template.templateId!!).onSuccess { url ->
                _effectUrl.value = url
                _effectState.value = EffectState.Success(url)
                NTLog.i("ImageTemplateVM", "Generate success: $url")
                // 生成成功后，才正式选中模板
                if (pendingTemplate?.templateId == template.templateId) {
                    categoryId?.let { categoryId ->
                        _selectedCategoryId.value = categoryId
                    }
                    pendingTemplate?.let { template ->
                        _selectedTemplate.value = template
                    }
                    pendingTemplate = null
                    categoryId = null
                }
            }.onFailure { e ->
                pendingTemplate = null
                categoryId = null
                _effectState.value = EffectState.Error(e.message ?: "出了点错")
                NTLog.e("ImageTemplateVM", "Generate failed: $e")
            }
        }
    }

    /**
     * 提取 LivePhoto
     * 返回 Pair<imageUri, videoPath>
     */
    private suspend fun extractLivePhoto(): Pair<String?, String>? = withContext(Dispatchers.IO) {
        // Only a local LivePhoto has embedded parts to extract.
        if (!isLocalLivePhoto) return@withContext null

        // 优先使用 editData 中的 LivePhotoInfo
        val livePhotoInfo = editData?.images?.getOrNull(0)?.image?.livePhotoInfo
            ?: originalImage?.livePhotoInfo
            ?: return@withContext null

        // This cache folder is shared with downloadLivePhotoVideo; names carry a millisecond
        // timestamp, so repeated calls produce new files.
        val cacheDir = File(App.getInstance().cacheDir, "image_template")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val currentTimeMillis = System.currentTimeMillis()
        // 图片输出路径
        val imageOutputPath = File(cacheDir, "live_cover_${currentTimeMillis}.jpg").absolutePath
        // 视频输出路径
        val videoOutputPath = File(cacheDir, "live_video_${currentTimeMillis}.mp4").absolutePath

        // 使用工具类提取 LivePhoto
        val (imageFile, videoFile) = NtesLivePhotoUtils.extractLivePhoto(
            livePhotoInfo,
            imageOutputPath,
            videoOutputPath
        )

        // Both outputs must exist on disk, or the pair is discarded.
        if (imageFile == null || videoFile == null || !imageFile.exists() || !videoFile.exists()) {
            NTLog.e("ImageTemplateVM", "extractLivePhoto failed: imageFile=$imageFile, videoFile=$videoFile")
            return@withContext null
        }

        NTLog.i("ImageTemplateVM", "extractLivePhoto success: image=${imageFile.absolutePath}, video=${videoFile.absolutePath}")

        // 将封面图片转换为 URI
        val imageUri = FileUtil.toUri(imageFile)

        // 返回 Pair<imageUri, videoPath>
        Pair(imageUri?.toString(), videoFile.absolutePath)
    }

    override fun onCleared() {
        super.onCleared()
        // Also cancelling generateJob here is harmless, since viewModelScope cancels its children
        // anyway.
        generateJob?.cancel()
    }

    /**
     * 下载网络 LivePhoto 的视频文件到本地
     * @param videoUrl 视频地址
     * @return 下载成功返回本地路径，失败返回 null
     */
    private suspend fun downloadLivePhotoVideo(videoUrl: String): String? = withContext(Dispatchers.IO) {
        try {
            NTLog.i("ImageTemplateVM", "downloadLivePhotoVideo: videoUrl=$videoUrl")

            val cacheDir = File(App.getInstance().cacheDir, "image_template")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            // The file name uses the same pattern as extracted LivePhoto videos in the shared
            // cache folder.
            val videoPath = File(cacheDir, "live_video_${System.currentTimeMillis()}.mp4").absolutePath

            // 使用 MediaDownloadHelper 下载视频
            val result = MediaDownloadHelper.downloadFile(videoUrl, videoPath)

            // Success needs a non-empty file at the path; a thrown exception or a missing result
            // both return null.
            if (result != null && result.exists() && result.length() > 0) {
                NTLog.i("ImageTemplateVM", "downloadLivePhotoVideo success: $videoPath")
                return@withContext videoPath
            } else {
                NTLog.e("ImageTemplateVM", "downloadLivePhotoVideo failed: videoUrl=$videoUrl")
                return@withContext null
            }
        } catch (e: Exception) {
            NTLog.e("ImageTemplateVM", "downloadLivePhotoVideo error: ${e.message}")
            return@withContext null
        }
    }
}
