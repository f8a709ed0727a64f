/*
 * Lets the user pan and pinch-zoom an avatar image under a square crop mask, then crops the image
 * to that square, uploads it and sets it as the profile avatar. start2 passes the image URL and
 * user id as arguments, and onInitView loads the image and wires up the mask and buttons. Touches
 * on the mask move and scale the image view directly, and snapToBounds animates it back into range
 * when the fingers lift. On save, saveAvatar reads the view's size and transform, crops on an IO
 * thread, uploads the file and hands the new URL to uploadAvatar; every failure ends in
 * showUploadError.
 */
package com.netease.community.biz.claw

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.pc.ClawFieldUpdate
import com.netease.community.biz.pc.account.AvatarUploader
import com.netease.community.biz.setting.fragment.ClawProfileEditor
import com.netease.newsreader.common.base.activity.TransparentActivity
import com.netease.newsreader.common.base.view.ToastUtil
import com.netease.newsreader.support.Support

import java.io.File
import java.io.FileOutputStream

import kotlin.math.hypot
import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import on.IntentHelper

import res.Layouts
import app.res.ResourceIds as Strings

import databinding.ClawAvatarAdjustBinding

class ClawAvatarAdjustFragment : BaseVDBFragment<ClawAvatarAdjustBinding>() {

    /**
     * Finger position relative to the image's layout position at the start of a one-finger drag;
     * the image keeps its offset from the finger.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    /**
     * Image translation when the current one-finger drag began; each move adds the finger's travel
     * to this.
     */
    private var startTranslationX = 0f
    private var startTranslationY = 0f
    /**
     * Previous pinch sample; a lastPinchDistance of 0 means no baseline yet, so the next
     * two-finger event only records one.
     */
    private var lastFocusX = 0f
    private var lastFocusY = 0f
    private var lastPinchDistance = 0f
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    companion object {
        /**
         * Returns without opening anything when the URL is empty; an empty user id is not checked
         * here but later makes saveAvatar return.
         */
        fun start2(context: Context, imgUrl: String, clawUserId: String) {
            if (TextUtils.isEmpty(imgUrl)) return
            val className = ClawAvatarAdjustFragment::class.java.name
            val stackName = ClawAvatarAdjustFragment::class.java.simpleName
            val data = Bundle()
            data.putString("KEY_IMG_URL", imgUrl)
            data.putString("KEY_CLAW_USER_ID", clawUserId)
            val intent = IntentHelper.createFragmentIntent(context, className, stackName, data, TransparentActivity::class.java)
            IntentHelper.setTransparentStyle(intent)
            IntentHelper.addNewTaskFlag(intent)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = Layouts.fragment_claw_avatar_adjust

    override fun onInitView(view: View?) {
        super.onInitView(view)
        initBaseViews()
        val imgUrl = arguments?.getString("KEY_IMG_URL").orEmpty()
        getDataBinding().figureImage.loadImage(imgUrl)
        // Run after the image is loaded and before touches are bound, so the mask gets the image
        // view's real position and width.
        setupCropFrame()
        bindTouchListener()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        getDataBinding().backButton.setOnClickListener { activity?.onBackPressed() }
        getDataBinding().saveButton.setOnClickListener { saveAvatar() }
    }

    private fun bindTouchListener() {
        getDataBinding().cropMask.setOnTouchListener { _, event ->
            val imageView = getDataBinding().figureImage
            val imageLeft = imageView.left.toFloat()
            val imageTop = imageView.top.toFloat()

            // Two fingers: pan with the focus point and zoom by the change of finger distance
            if (event.pointerCount > 1) {
                val focusX = (event.getX(0) + event.getX(1)) / 2f - imageLeft
                val focusY = (event.getY(0) + event.getY(1)) / 2f - imageTop
                // Pinch distance between pointers 0 and 1; the change from the last sample gives
                // the zoom factor, e.g. 150 px after 100 px zooms by 1.5.
                val pinchDistance = hypot(
                    (event.getX(1) - event.getX(0)).toDouble(),
                    (event.getY(1) - event.getY(0)).toDouble()
                ).toFloat()
                // Only MOVE events apply a pinch. On ACTION_POINTER_DOWN this block just stores
                // the baseline, so the image does not jump when the second finger lands.
                if (event.actionMasked == MotionEvent.ACTION_MOVE &&
                    lastPinchDistance > 0f &&
                    pinchDistance > 0f
                ) {
                    val factor = pinchDistance / lastPinchDistance
                    imageView.translationX += focusX - lastFocusX
                    imageView.translationY += focusY - lastFocusY
                    zoomAt(factor, focusX, focusY)
                }
                lastFocusX = focusX
                lastFocusY = focusY
                lastPinchDistance = pinchDistance
            } else {
                // Clearing the baseline here makes each new pinch start from fresh values.
                lastPinchDistance = 0f
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    imageView.animate().cancel()
                    activePointerId = event.getPointerId(0)
                    touchOffsetX = event.x - imageLeft
                    touchOffsetY = event.y - imageTop
                    startTranslationX = imageView.translationX
                    startTranslationY = imageView.translationY
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // Continue dragging with the finger that stays down
                    val activeIndex = if (event.actionIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(activeIndex)
                    touchOffsetX = event.getX(activeIndex) - imageLeft
                    touchOffsetY = event.getY(activeIndex) - imageTop
                    startTranslationX = imageView.translationX
                    startTranslationY = imageView.translationY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Single-finger drags are ignored while two fingers are down, so they cannot
                    // fight the pinch handling above.
                    if (event.pointerCount == 1) {
                        val activeIndex = event.findPointerIndex(activePointerId)
                        if (activeIndex >= 0) {
                            imageView.translationX = startTranslationX + (event.getX(activeIndex) - imageLeft - touchOffsetX)
                            imageView.translationY = startTranslationY + (event.getY(activeIndex) - imageTop - touchOffsetY)
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                    snapToBounds()
                }
            }
            // Consuming every event keeps the MOVE and UP events of the gesture coming to this
            // listener.
            true
        }
    }

    private fun setupCropFrame() {
        // post delays the call until after layout, when left, top and width are no longer zero.
        getDataBinding().figureImage.post { updateCropFrame() }
    }

    private fun updateCropFrame() {
        val imageView = getDataBinding().figureImage
        // The crop square starts at the image view's top-left and is as tall as the view is wide.
        getDataBinding().cropMask.setCropArea(imageView.left.toFloat(), imageView.top.toFloat(), imageView.width.toFloat())
    }

    // Keeps the square crop area (image width, from the image top) covered by the image
    private fun snapToBounds() {
        val imageView = getDataBinding().figureImage
        val containerW = imageView.width.toFloat()
        val containerH = imageView.height.toFloat()
        if (containerW <= 0f || containerH <= 0f) return

        // Zooms below 1 allowed by zoomAt (down to 0.3) are animated back to 1 here. Example: a
        // 100x150 view at scale 1 gives an X range of 0 and a Y range of -50 to 0, so a 100-wide
        // square stays covered.
        val scale = imageView.scaleX.coerceIn(1f, 4f)
        val scaledW = containerW * scale
        val scaledH = containerH * scale

        val maxTx = (scaledW - containerW) / 2f
        val maxTy = (containerW - containerH / 2f) - scaledH / 2f
        val minTy = (scaledH - containerH) / 2f

        imageView.animate()
            .scaleX(scale).scaleY(scale)
            .translationX(imageView.translationX.coerceIn(-maxTx, maxTx))
            .translationY(imageView.translationY.coerceIn(maxTy, minTy))
            .setDuration(200)
            .start()
    }

    private fun zoomAt(factor: Float, focusX: Float, focusY: Float) {
        val imageView = getDataBinding().figureImage
        val currentScale = imageView.scaleX
        // Example: width 100 gives pivot 50, and focus 70 gives relativeX 20. Going from scale 1
        // to 2 with translation 0 moves translationX to 20 - 20*2 = -20, so the point under the
        // fingers stays put. Scaling is about the view centre, so the focus is measured from
        // there.
        val newScale = (currentScale * factor).coerceIn(0.3f, 4f)
        // Nothing changes once the clamp has been reached.
        if (newScale == currentScale) return
        val pivotX = imageView.width / 2f
        val pivotY = imageView.height / 2f
        val relativeX = focusX - pivotX
        val relativeY = focusY - pivotY
        imageView.translationX = relativeX - (relativeX - imageView.translationX) / currentScale * newScale
        imageView.translationY = relativeY - (relativeY - imageView.translationY) / currentScale * newScale
        imageView.scaleX = newScale
        imageView.scaleY = newScale
    }

    private fun saveAvatar() {
        // Ignores taps while a save is still running.
        if (getDataBinding().saveButton.isLoading()) return
        val imgUrl = arguments?.getString("KEY_IMG_URL") ?: return
        val clawUserId = arguments?.getString("KEY_CLAW_USER_ID") ?: return
        if (imgUrl.isEmpty() || clawUserId.isEmpty()) return

        // Size and transform are read here, on the main thread, so the IO block works on fixed
        // values even if the user keeps touching.
        val containerW = getDataBinding().figureImage.width
        val containerH = getDataBinding().figureImage.height
        val translationX = getDataBinding().figureImage.translationX
        val translationY = getDataBinding().figureImage.translationY
        val scale = getDataBinding().figureImage.scaleX

        if (containerW <= 0 || containerH <= 0) return

        getDataBinding().saveButton.showLoading()

        lifecycleScope.launch(Dispatchers.IO) {
            // Any failure in loading, cropping or writing becomes null and shows the generic
            // upload error.
            val croppedFile = try {
                cropToFile(imgUrl, containerW, containerH, translationX, translationY, scale)
            } catch (e: Throwable) {
                null
            }
            withContext(Dispatchers.Main) {
                if (croppedFile == null) {
                    showUploadError(null)
                    return@withContext
                }
                val uri = Uri.fromFile(croppedFile)
                AvatarUploader.uploadImage(uri, { success, imageUrl, msg ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (success && !imageUrl.isNullOrEmpty()) {
                            uploadAvatar(imageUrl, clawUserId)
                        } else {
                            showUploadError(msg)
                        }
                    }
                }, false)
            }
        }
    }

    private fun cropToFile(
        imgUrl: String,
        containerW: Int,
        containerH: Int,
        translationX: Float,
        translationY: Float,
        scale: Float
    ): File? {
        // The blocking Glide get() is only safe because saveAvatar calls this on Dispatchers.IO.
        val bitmap = Glide.with(Core.context())
            .asBitmap()
            .load(imgUrl)
            .submit()
            .get()

        val imgW = bitmap.width
        val imgH = bitmap.height
        if (imgW <= 0 || imgH <= 0 || scale <= 0f) return null

        val fitScaleX = containerW.toFloat() / imgW
        val fitScaleY = containerH.toFloat() / imgH
        // Using the larger fit ratio makes the bitmap fill the view at scale 1; displayScale
        // converts bitmap pixels to view pixels.
        val displayScale = max(fitScaleX, fitScaleY) * scale

        // Maps the view's left and top edges back into bitmap pixels. Example: a 100x150 view, a
        // 200x400 bitmap, scale 1 and translation (0, -50) give displayScale 0.5, srcX
        // (−50)/0.5+100 = 0 and srcY (−75+50)/0.5+200 = 150.
        val srcX = ((0f - containerW / 2f - translationX) / displayScale + imgW / 2f).toInt().coerceIn(0, imgW)
        val srcY = ((0f - containerH / 2f - translationY) / displayScale + imgH / 2f).toInt().coerceIn(0, imgH)

        val maxCropWidth = (containerW / displayScale).toInt()
        // With that example, the crop is min(200, min(200, 250)) = 200. The square is limited to
        // the view width and to the bitmap edges, so createBitmap stays in bounds.
        val maxCropSize = minOf(maxCropWidth, minOf(imgW - srcX, imgH - srcY))

        if (maxCropSize <= 0) return null

        val cropBitmap = Bitmap.createBitmap(bitmap, srcX, srcY, maxCropSize, maxCropSize)
        // The timestamp gives each crop its own file in the cache directory.
        val outputFile = File(
            Core.context().cacheDir,
            "claw_avatar_crop_${System.currentTimeMillis()}.jpg"
        )
        FileOutputStream(outputFile).use {
            cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        return outputFile
    }

    private fun uploadAvatar(imgUrl: String, clawUserId: String) {
        // The returned callback is moved onto the main thread before it posts events or touches
        // views.
        ClawProfileEditor.updateClawAvatar(imgUrl, clawUserId) { success, errorMessage ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (success) {
                    // Two events let other screens update: one carries the new head URL, the other
                    // the edited user id.
                    Support.getInstance().getEventBus().post(
                        "KEY_CLAW_PROFILE_FIELD_UPDATED",
                        ClawFieldUpdate("EditClawProfileAvatar", "head", imgUrl)
                    )
                    Support.getInstance().getEventBus().post("KEY_CLAW_PROFILE_EDITED", clawUserId)
                    // Finishing without hiding the loading state is fine because the screen
                    // closes.
                    activity?.finish()
                } else {
                    showUploadError(errorMessage)
                }
            }
        }
    }

    private fun showUploadError(errorMessage: String?) {
        // Hiding the loading state reopens the isLoading guard in saveAvatar, so the user can try
        // again.
        getDataBinding().saveButton.hideLoading()
        // Null or empty server messages fall back to the generic upload-failed text.
        val message = if (errorMessage.isNullOrEmpty()) {
            Core.context().getString(Strings.upload_failed)
        } else {
            errorMessage
        }
        ToastUtil.show(Core.context(), message)
    }
}
