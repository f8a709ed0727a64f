/*
 * Shows one remote image at a ratio set by its width, with an error overlay and a retry button.
 * Each loadImage call stores the URL, reports false to loadListener and puts up a placeholder
 * background. A successful load then reports true and hides the overlay. A failed load shows the
 * overlay and switches to a rounded background, but loadListener is not called. Retry reloads the
 * last stored URL.
 */
package com.netease.community.modules.publishnew.textimage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.R
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.ui.RatioByWidthRelativeLayout
import attitude.AttitudeHelper

class ImageTextPreviewView(context: Context, attrs: AttributeSet?) : RatioByWidthRelativeLayout(context, attrs) {
    var imageUrl: String? = ""
    var mImageView: NTESImageView2? = null
    var mLoadError: View? = null
    var mRetryBtn: View? = null
    var container: View? = null

    /**
     * Receives false when a load starts and true when it succeeds.
     */
    var loadListener: ((isSuccess: Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_publish_image_text_preview, this, true)
        mImageView = findViewById(R.id.image_view)
        mImageView?.setOnLoadListener(object : NTESImageView2.OnLoadListener {
            override fun onStart() {
                AttitudeHelper.setVisible(mLoadError, false)
            }

            override fun onLoadSuccess() {
                this@ImageTextPreviewView.loadListener?.let {
                    it(true)
                }
                AttitudeHelper.setVisible(mLoadError, false)
            }

            override fun onLoadFailed() {
                AttitudeHelper.setVisible(mLoadError, true)
                setBackgroundResource(R.drawable.black_f5_15radius_bg)
            }
        })
        mLoadError = findViewById(R.id.image_load_error)
        mRetryBtn = findViewById(R.id.image_load_retry)
        mRetryBtn?.setOnClickListener { onRetryClick(this, it) }
    }

    /**
     * Reuses the stored imageUrl, so a retry goes through the same listener and placeholder steps
     * as the first load.
     */
    private fun onRetryClick(imageTextPreview: ImageTextPreviewView, view: View) {
        imageTextPreview.loadImage(imageTextPreview.imageUrl)
    }

    fun loadImage(imgUrl: String?) {
        imageUrl = imgUrl
        loadListener?.let {
            it(false)
        }
        mImageView?.loadImage(imageUrl, false)
        setBackgroundResource(R.drawable.biz_publish_text_image_holder)
    }
}
