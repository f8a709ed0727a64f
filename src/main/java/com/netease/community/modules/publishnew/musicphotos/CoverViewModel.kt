/*
 * Holds the state of the music-photos cover screen as LiveData: the candidate album files, the
 * selected index and its URI, the requested cover ratio, the cropped bitmap and the crop ratio. As
 * a CropSource it exposes the bitmap and crop ratio to crop consumers. A valid selection updates
 * the index and the cover URI together.
 */
package com.netease.community.modules.publishnew.musicphotos

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netease.community.modules.publish.frame.CropRatio
import com.netease.community.modules.publish.frame.CropSource
import com.netease.newsreader.common.album.AlbumFile

class CoverViewModel : ViewModel(), CropSource {

    private val albumFilesMutable = MutableLiveData<List<AlbumFile>>(emptyList())
    val albumFiles: LiveData<List<AlbumFile>> = albumFilesMutable

    private val selectedIndexMutable = MutableLiveData<Int>(0)
    val selectedIndex: LiveData<Int> = selectedIndexMutable

    private val coverRatioMutable = MutableLiveData<Float?>(null)
    val coverRatio: LiveData<Float?> = coverRatioMutable

    private val coverUriMutable = MutableLiveData<Uri>()
    val coverUri: LiveData<Uri> = coverUriMutable

    private val coverBitmapMutable = MutableLiveData<Bitmap?>()
    override val bitmap: LiveData<Bitmap?> = coverBitmapMutable

    private val cropRatioMutable = MutableLiveData<CropRatio>(CropRatio.RATIO_3_4)
    override val cropRatio: LiveData<CropRatio> = cropRatioMutable

    /**
     * Square or landscape sizes pick 4:3 and portrait sizes pick 3:4. For example, 1080x1080 gives
     * RATIO_4_3 and 720x1280 gives RATIO_3_4.
     */
    fun updateCropRatioBySize(width: Int, height: Int) {
        val ratio = if (width >= height) CropRatio.RATIO_4_3 else CropRatio.RATIO_3_4
        cropRatioMutable.value = ratio
    }

    fun setCropRatio(ratio: CropRatio) {
        cropRatioMutable.value = ratio
    }

    fun setCoverRatio(ratio: Float?) {
        coverRatioMutable.value = ratio
    }

    /**
     * An empty list leaves the previous selected index and cover URI as they were.
     */
    fun setAlbumFiles(files: List<AlbumFile>) {
        albumFilesMutable.value = files
        if (files.isNotEmpty()) {
            selectIndex(0)
        }
    }

    fun selectIndex(index: Int) {
        // Indices outside the current list are ignored, which leaves both the index and the URI
        // unchanged.
        val files = albumFilesMutable.value ?: return
        if (index in files.indices) {
            selectedIndexMutable.value = index
            coverUriMutable.value = files[index].mediaUri
        }
    }

    fun toggleCropRatio() {
        // Falls back to 3:4 when no crop ratio is held.
        cropRatioMutable.value = cropRatioMutable.value?.toggle() ?: CropRatio.RATIO_3_4
    }

    fun setCoverBitmap(bitmap: Bitmap?) {
        coverBitmapMutable.value = bitmap
    }

    override fun onCleared() {
        super.onCleared()
        // Recycles the last cropped bitmap when the view model is cleared, so that bitmap must not
        // be drawn afterwards.
        coverBitmapMutable.value?.recycle()
        coverBitmapMutable.value = null
    }
}
