/*
 * Holds crop screen state, each value as a writable MutableLiveData beside a read-only LiveData
 * view for observers. Setters assign value directly, so they must be called on the main thread.
 * The crop ratio starts at RATIO_3_4, and whichever of updateRatio, setCropRatio, toggleRatio or
 * setDimensions runs last decides it. The bitmap is owned here and recycled in onCleared.
 */
package com.netease.community.modules.publish.frame

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

class CropViewModel : BaseViewModel(), CropSource {

    val outputUriLive = MutableLiveData<Uri?>()
    val outputUri: LiveData<Uri?> = outputUriLive

    val inputUriLive = MutableLiveData<Uri?>()
    val inputUri: LiveData<Uri?> = inputUriLive

    val scaleLive = MutableLiveData<Float?>(null)
    val scale: LiveData<Float?> = scaleLive


    // bitmap 需要在 onCleared 时手动回收
    private val bitmapLive = MutableLiveData<Bitmap?>()
    override val bitmap: LiveData<Bitmap?> = bitmapLive

    val ratioLive = MutableLiveData<CropRatio>(CropRatio.RATIO_3_4)
    override val cropRatio: LiveData<CropRatio> = ratioLive

    // 是否为来自相册的选择
    private val fromAlbumLive = MutableLiveData<Boolean>(false)
    private val fromAlbum: LiveData<Boolean> = fromAlbumLive

    // 视频
    private val widthLive = MutableLiveData(0)
    private val width: LiveData<Int> = widthLive
    private val heightLive = MutableLiveData(0)
    private val height: LiveData<Int> = heightLive


    fun updateRatio(publishRatio: CropRatio) {
        ratioLive.value = publishRatio
    }

    /**
     * Falls back to 3f / 4f, that is 0.75, if the ratio value is null.
     */
    fun getRatioValue(): Float = ratioLive.value?.ratio ?: 3f / 4f

    // 比例切换方法
    fun toggleRatio() {
        // 切换到相反比例
        val newRatio = ratioLive.value?.toggle() ?: CropRatio.RATIO_3_4
        // A null current ratio becomes RATIO_3_4 instead of being toggled.
        ratioLive.value = newRatio
    }

    fun setScale(scale: Float) {
        scaleLive.value = scale
    }

    fun setOutputUri(uri: Uri) {
        outputUriLive.value = uri
    }

    fun setInputUri(uri: Uri) {
        inputUriLive.value = uri
    }

    override fun onCleared() {
        super.onCleared()
        // 释放bitmap资源
        bitmapLive.value?.let {
            it.recycle()
        }
        // Nulling after recycling keeps later reads from getting the recycled bitmap.
        bitmapLive.value = null
    }

    // 设置裁剪比例
    fun setCropRatio(ratio: CropRatio) {
        ratioLive.value = ratio
    }

    // 设置是否来自相册
    fun setFromAlbum(fromAlbum: Boolean) {
        fromAlbumLive.value = fromAlbum
    }

    // 设置BITMAP
    fun setBitmap(bitmap: Bitmap?) {
        // Setting a new bitmap does not recycle the old one; onCleared recycles only the bitmap
        // held at that time.
        bitmapLive.value = bitmap
    }

    // 视频
    fun setDimensions(width: Int, height: Int) {
        widthLive.value = width
        heightLive.value = height
        // Replaces any earlier ratio with the one CropRatio.fromVideoSize derives from this width
        // and height.
        ratioLive.value = CropRatio.fromVideoSize(width, height)
    }

}
