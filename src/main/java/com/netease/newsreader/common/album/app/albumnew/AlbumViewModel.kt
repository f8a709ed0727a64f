package com.netease.newsreader.common.album.app.albumnew

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import com.netease.cm.core.Core
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumFolder
import com.netease.newsreader.common.album.app.albumnew.loader.AlbumLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import widget.AlbumWidget

/**
 * State of the album picker, shared by AlbumFragmentNew and its pages (activity scope). The device
 * media is loaded by startLoadAlbum into the folders; the selection stays within the config's
 * count, size and duration limits.
 */
class AlbumViewModel : ViewModel() {

    lateinit var config: AlbumConfig
        private set

    /** The key under which AlbumLauncher holds the config. */
    var configKey: String = ""
        private set

    val widget: AlbumWidget
        get() = config.widget ?: AlbumWidget.getDefault(Core.context())

    internal val loader: AlbumLoader by lazy {
        AlbumLoader(true, config.sizeFilterValue, null, null, null, config.durationFilter)
    }

    /** Folders being filled by the loader; guarded by synchronizing on the list itself. */
    private val folderList = mutableListOf<AlbumFolder>()

    val folders = MutableLiveData<MutableList<AlbumFolder>>()
    val currentFolder = MutableLiveData<AlbumFolder>()
    val currentFiles = MutableLiveData<List<AlbumFile>>(emptyList())
    val checkedFiles = MutableLiveData<List<AlbumFile>>(emptyList())
    val loadState = MutableLiveData(AlbumUiState(isLoading = true))
    val event = MutableLiveData<AlbumEvent>()
    val useOrigin = MutableLiveData(false)

    var tabType: AlbumTabFragment.AlbumTabType = AlbumTabFragment.AlbumTabType.All

    private var loadStarted = false

    val checkedTotalSize: Long
        get() = checkedFiles.value.orEmpty().sumOf { it.size }

    /** Binds the launched config once; a new config resets the selection to its checked files. */
    fun setup(key: String, albumConfig: AlbumConfig) {
        if (this::config.isInitialized && config === albumConfig) return
        configKey = key
        config = albumConfig
        val initial = albumConfig.checkedFiles.orEmpty()
        initial.forEach { it.isChecked = true }
        checkedFiles.value = initial
    }

    /** Starts reading the device's media once per view model. */
    fun loadAlbum() {
        if (loadStarted) return
        loadStarted = true
        loadState.value = AlbumUiState(isLoading = true)
        viewModelScope.launch(Dispatchers.Default) {
            startLoadAlbum(this@AlbumViewModel)
            loadState.postValue(AlbumUiState(isLoading = false))
        }
    }

    fun selectedList(): MutableList<AlbumFolder> = folderList

    /** 0 loads images only (image-only configs), 2 loads images and videos. */
    fun mediaTabPosition(): Int = if (config.columnCount == 0 || !config.isShowVideo) 0 else 2

    /** The pick holds only images, so it may go on to a music album (AlbumBottomBar). */
    fun hasOnlyImagesConfig(): Boolean = hasOnlyImages()

    fun hasOnlyImages(): Boolean = checkedFiles.value.orEmpty().all { it.mediaType == 1 }

    fun shouldCheckLive(): Boolean =
        config.isPreviewEnabled && NtesLivePhotoUtils.isImageSplitSupported(Core.context())

    /** Keeps the checked folder (the combined one after a reload) as current and publishes the folders. */
    fun refreshSelection() {
        synchronized(folderList) {
            val current = folderList.firstOrNull { it.isChecked } ?: folderList.firstOrNull()
            folderList.forEach { it.isChecked = it === current }
            publishFolders(current)
        }
    }

    /** Adds a page of loaded files to the combined folder and to the folder of their bucket. */
    fun dispatchAlbums(first: Boolean, files: List<AlbumFile>) {
        val checked = checkedFiles.value.orEmpty()
        synchronized(folderList) {
            if (first) folderList.forEach { it.files.clear() }
            files.forEach { file ->
                if (checked.contains(file)) file.isChecked = true
                folderList.forEach { folder ->
                    if (folder.bucketId == 0L || folder.name == file.bucketName) folder.addFile(file)
                }
            }
            folderList.forEach { folder ->
                folder.files.sortByDescending { it.modifiedDate }
                folder.fileCount = folder.files.size
                folder.coverUri = folder.files.firstOrNull()?.mediaUri
            }
            publishFolders(folderList.firstOrNull { it.isChecked } ?: folderList.firstOrNull())
        }
    }

    /** Makes the folder at the index (of folders) current. */
    fun selectFolder(index: Int) {
        synchronized(folderList) {
            val folder = folderList.getOrNull(index) ?: return
            folderList.forEach { it.isChecked = it === folder }
            publishFolders(folder)
        }
    }

    private fun publishFolders(current: AlbumFolder?) {
        folders.postValue(folderList.map { it.copy() }.toMutableList())
        current ?: return
        currentFolder.postValue(current)
        currentFiles.postValue(ArrayList(current.files))
    }

    /** Adds a file made by the camera or a conversion at the top of the folders and checks it. */
    suspend fun addFile(albumFile: AlbumFile) {
        synchronized(folderList) {
            folderList.forEach { folder ->
                if (folder.bucketId == 0L || folder.name == albumFile.bucketName) {
                    folder.files.add(0, albumFile)
                    folder.fileCount = folder.files.size
                    folder.coverUri = albumFile.mediaUri
                }
            }
            publishFolders(folderList.firstOrNull { it.isChecked } ?: folderList.firstOrNull())
        }
        withContext(Dispatchers.Main) {
            onCheckChanged(true, albumFile)
        }
    }

    fun postEvent(albumEvent: AlbumEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) event.value = albumEvent else event.postValue(albumEvent)
    }

    fun onCameraClick() {
        postEvent(AlbumEvent.Camera)
    }

    /** Checks or unchecks a file on the main thread; a check beyond the limits posts an Error. */
    fun onCheckChanged(checked: Boolean, albumFile: AlbumFile) {
        val list = checkedFiles.value.orEmpty().toMutableList()
        if (checked) {
            if (!canCheck(albumFile, config, list)) {
                postEvent(AlbumEvent.Error(Core.context().getString(limitMessage(albumFile, list))))
                return
            }
            if (config.isSingleChoice) {
                list.forEach { it.isChecked = false }
                list.clear()
            }
            if (!list.contains(albumFile)) list.add(albumFile)
            albumFile.isChecked = true
            checkedFiles.value = list
            postEvent(AlbumEvent.FileSelected(albumFile))
            if (config.isSingleChoice && config.isFinishOnSelect) postEvent(AlbumEvent.Complete)
        } else {
            albumFile.isChecked = false
            list.remove(albumFile)
            checkedFiles.value = list
            postEvent(AlbumEvent.FileDeselected(albumFile))
        }
    }

    /** True when the file may be checked given the files already checked. */
    fun canCheck(albumFile: AlbumFile, config: AlbumConfig, checked: List<AlbumFile>): Boolean {
        if (albumFile.isDisable) return false
        if (checked.contains(albumFile)) return true
        if (!config.isSingleChoice && checked.size >= config.maxCount) return false
        return if (albumFile.mediaType == 2) {
            config.isShowVideo && albumFile.duration <= config.videoMaxDuration
        } else {
            albumFile.size <= config.maxImageSize
        }
    }

    private fun limitMessage(albumFile: AlbumFile, checked: List<AlbumFile>): Int = when {
        albumFile.isDisable -> if (albumFile.mediaType == 2) R.string.album_check_video_unable else R.string.album_check_image_unable
        !config.isSingleChoice && checked.size >= config.maxCount -> R.string.album_check_image_amount_size_limit
        albumFile.mediaType == 2 -> R.string.album_check_video_duration_limit
        else -> R.string.album_check_image_size_limit
    }

    /** The files a tab lists; live photos are left out of the Image tab and shown under Live and All. */
    fun filterByTab(files: List<AlbumFile>, tabType: AlbumTabFragment.AlbumTabType): List<AlbumFile> = when (tabType) {
        AlbumTabFragment.AlbumTabType.Image -> files.filter { it.mediaType == 1 && !it.isLivePhoto }
        AlbumTabFragment.AlbumTabType.Video -> files.filter { it.mediaType == 2 }
        AlbumTabFragment.AlbumTabType.Live -> files.filter { it.isLivePhoto }
        AlbumTabFragment.AlbumTabType.All -> files
    }

    /** Moves a checked file in the selection order. */
    fun swapFiles(fromIndex: Int, toIndex: Int) {
        val list = checkedFiles.value.orEmpty().toMutableList()
        if (fromIndex !in list.indices || toIndex !in list.indices) return
        list.add(toIndex, list.removeAt(fromIndex))
        checkedFiles.value = list
    }

    fun toggleUseOrigin() {
        val origin = useOrigin.value != true
        checkedFiles.value.orEmpty().forEach { it.isUseOrigin = origin }
        useOrigin.value = origin
    }
}
