/*
 * Runs a full-screen crop screen for one image. The launcher parks the caller's options in an
 * in-memory map under a one-time key, and the fragment takes them back out the first time it needs
 * them. It then loads the image into a gesture crop view and lets the user pick an aspect ratio,
 * reset, rotate, or apply. Applying turns the frame into four corner points measured against the
 * displayed image rectangle, plus an angle, and passes them to the result callback before
 * finishing. Close, back, a missing URL and a failed load call the cancel callback instead. Saved
 * crop data is replayed onto the view from the gesture-end listener.
 */
package com.netease.community.modules.edit.image.crop

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res2.ColorResources
import app.res2.IdRes2
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.edit.image.core.GlideImageLoader
import com.netease.community.modules.edit.image.core.ImageLoader
import com.netease.community.modules.edit.image.crop.view.CropStateListener
import com.netease.community.modules.edit.image.crop.view.GestureCropImageView
import com.netease.community.modules.edit.image.crop.view.OverlayView
import com.netease.community.modules.edit.image.crop.view.TransformImageView
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.community.modules.edit.image.tools.ImageGeometry
import com.netease.community.modules.edit.image.tools.ImageTool
import app.databinding.ImageCropBinding2 as ImageCropBinding
import app.imageedit.crop.CropArguments
import app.imageedit.crop.CropRatioAdapter
import app.imageedit.crop.CropRatioItem
import kotlin.math.abs
import app.callback2.FragmentIntentHelper
import app.recycler.SelectableAdapter

class ImageEditCropFragment : BaseVDBFragment<ImageCropBinding>(), View.OnClickListener {

    companion object Launcher {

        fun launch(context: Context, arguments: CropArguments) {
            // The timestamp keeps two launches with equal arguments (same hashCode) apart. For
            // example, nanoTime 123456 and hash 42 give "123456_42".
            val key = "${System.nanoTime()}_${arguments.hashCode()}"

            // the arguments are handed over through this map, keyed by the intent extra
            pendingOptions[key] = arguments

            // The fragment's class name fills both name parameters of the helper. Only the key
            // travels in the bundle, never the arguments themselves.
            FragmentIntentHelper.createIntent(
                context,
                ImageEditCropFragment::class.java.name,
                ImageEditCropFragment::class.java.name,
                bundleOf(Pair(PARAM_KEY, key))
            ).run {
                FragmentIntentHelper.applyStatusBarType5(this)
                FragmentIntentHelper.applyTransitionType3(this)
                context.startActivity(this)
            }
        }

        private const val TAG = "ImageEditCropFragment"
        private const val PARAM_KEY = "param_key"
        /**
         * Each ratio is width divided by height, so 3:4 is 0.75 and 4:3 is about 1.333. The free
         * item uses 0f, which setAspectRatio treats as free mode.
         */
        private val freeRatio = CropRatioItem("自由", DrawableIds.image_edit_ratio_free, 0f)
        private val ratio1x1 = CropRatioItem("1:1", DrawableIds.image_edit_ratio_1_1, 1f)
        private val ratio3x4 = CropRatioItem("3:4", DrawableIds.image_edit_ratio_3_4, 0.75f)
        private val ratio4x3 = CropRatioItem("4:3", DrawableIds.image_edit_ratio_4_3, 4f / 3f)
        private val ratio9x16 = CropRatioItem("9:16", DrawableIds.image_edit_ratio_9_16, 9f / 16f)
        private val ratio16x9 = CropRatioItem("16:9", DrawableIds.image_edit_ratio_16_9, 16f / 9f)
        private val ratio2x1 = CropRatioItem("2:1", DrawableIds.image_edit_ratio_2_1, 2f)
        /**
         * Order matters: index 0 must stay the free item, because resetCrop selects position 0.
         */
        private val ratioItems = listOf(freeRatio, ratio1x1, ratio3x4, ratio4x3, ratio9x16, ratio16x9, ratio2x1)

        /**
         * Lives in the companion, so it lasts only as long as the process. If the process
         * restarts, the key in the bundle finds nothing here.
         */
        private val pendingOptions = mutableMapOf<String, CropArguments>()
    }

    /**
     * The first access removes the entry and later accesses reuse the cached value. A missing
     * bundle or an unknown key falls back to a default CropArguments().
     */
    private val cropOptions by lazy {
        pendingOptions.remove(arguments?.getString(PARAM_KEY) ?: "") ?: CropArguments()
    }

    /**
     * A failure cancels the whole screen. A success is used only when the drawable is a
     * BitmapDrawable whose bitmap passes ImageTool.isValidBitmap; anything else is only logged,
     * and the screen stays open.
     */
    private val imageLoadCallback = object : ImageLoader.LoadCallback {
        override fun onLoadFailed(errorMsg: String) {
            Log.d(TAG, "onLoadFailed: $errorMsg")
            cancel()
        }

        override fun onLoadSucceeded(drawable: Drawable) {
            val bitmap = (drawable as? BitmapDrawable)?.bitmap
            if (ImageTool.isValidBitmap(bitmap)) {
                Log.d(TAG, "onLoadSuccess: w=${bitmap?.width} h=${bitmap?.height}")

                cropImageView.run {
                    setImageBitmap(bitmap)
                }
            } else {
                Log.d(TAG, "load image fail: bitmap=$bitmap")
            }
        }
    }

    private lateinit var adapter: CropRatioAdapter
    private lateinit var closeButton: View
    private lateinit var resetButton: TextView
    private lateinit var applyButton: View

    private lateinit var cropImageView: GestureCropImageView
    private lateinit var overlayView: OverlayView

    // aspect ratio applied when the crop is reset
    private var currentRatio = 0f

    private val imageLoader by lazy { GlideImageLoader(getBinding().cropView).apply { setCallback(imageLoadCallback) } }

    override fun getLayoutId3(): Int = LayoutRes2.layout_image_edit_crop_fragment

    override fun onBackPressed(): Boolean {
        cancel()
        return true
    }

    override fun onClick(v: View?) {
        // Every click is dropped while the crop view reports processing. Tapping the title view
        // rotates the image.
        if (cropImageView.isProcessing()) {
            return
        }
        when (v) {
            closeButton -> cancel()
            applyButton -> applyCrop()
            resetButton -> resetCrop()
            getBinding().titleView -> rotateCropImage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        finishSingleActivity()
        super.onCreate(savedInstanceState)
        // With no image URL there is nothing to crop, so the cancel callback runs and the activity
        // is asked to finish.
        if (cropOptions.imageUrl.isEmpty()) {
            cancel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        loadImage()
    }

    /**
     * Must run before any click or ratio callback, since those read the lateinit views and the
     * adapter assigned here. Rotation gestures are turned off, so the title tap is the only way to
     * rotate.
     */
    private fun bindViews() {
        closeButton = getBinding().root.findViewById(IdRes2.close_btn)
        closeButton.setOnClickListener(this)

        applyButton = getBinding().root.findViewById(IdRes2.apply_btn)
        applyButton.setOnClickListener(this)

        resetButton = getBinding().root.findViewById(IdRes2.reset_btn)
        resetButton.visibility = View.VISIBLE
        resetButton.setOnClickListener(this)

        getBinding().titleView.setOnClickListener(this)
        getBinding().titleView.visibility = View.VISIBLE

        getBinding().cropView.setCropPadding(50, 50)
        overlayView = getBinding().cropView.getOverlayView()
        cropImageView = getBinding().cropView.getCropImageView()
        cropImageView.setRotateEnabled(false)
        cropImageView.setRotateListener(RotateListener())

        cropImageView.setTransformImageListener(TransformListener())

        cropImageView.setOnModifyChangeListener {
            updateResetButton(it)
        }

        // At this point no image is shown yet, so free mode cannot take its ratio from the image.
        // TransformListener fills that in later.
        resetToFreeRatio()
    }

    private fun loadImage() {
        Log.d(TAG, "loadBitmap: url=${cropOptions.imageUrl}")
        // Posting waits for layout, so the view's width and height passed to the loader are
        // measured values.
        getBinding().cropView.post {
            imageLoader.load(requireContext(), cropOptions.imageUrl, getBinding().cropView.width, getBinding().cropView.height, true)
        }
    }

    /**
     * currentRatio is only ever set to 0f in this class, so a reset always goes back to the free
     * ratio and an unmodified image.
     */
    private fun resetCrop() {
        adapter.select(0)
        cropImageView.resetImage(currentRatio)
        setAspectRatio(currentRatio)
        updateResetButton(false)
    }

    private fun rotateCropImage() {
        cropImageView.rotateImage(true)
    }

    /**
     * Each crop edge is expressed against the image rectangle's matching span. The corners are
     * ordered top-left, top-right, bottom-right, bottom-left; applyCropData reads index 0 and
     * index 2 as the opposite corners.
     */
    private fun applyCrop() {
        val cropRect = cropImageView.getCurrentCropRect()
        val imageRect = cropImageView.getCurrentImageRect()

        val nx1 = ImageGeometry.normalizeValue(cropRect.left, imageRect.left, imageRect.right, false)
        val ny1 = ImageGeometry.normalizeValue(cropRect.top, imageRect.top, imageRect.bottom, false)
        val nx2 = ImageGeometry.normalizeValue(cropRect.right, imageRect.left, imageRect.right, false)
        val ny2 = ImageGeometry.normalizeValue(cropRect.bottom, imageRect.top, imageRect.bottom, false)
        val points = listOf(PointCoord(nx1, ny1), PointCoord(nx2, ny1), PointCoord(nx2, ny2), PointCoord(nx1, ny2))
        // The view's angle is negated before storing, and applyCropData rotates by the negated
        // stored value, which restores the view's sign.
        val angle = with(ImageGeometry) { (-cropImageView.getCurrentAngle()).snapToRightAngle() }
        val cropData = CropData(angle, points)
        Log.d(TAG, "saveImg: cropData=$cropData")
        finishWithCropData(cropData)
    }

    /**
     * If the fragment is detached, activity is null and only the callback runs.
     */
    private fun cancel() {
        cropOptions.onCancel.invoke()
        activity?.finish()
    }

    private fun finishWithCropData(cropData: CropData) {
        cropOptions.onResult.invoke(cropData)
        activity?.finish()
    }

    private fun resetToFreeRatio() {
        currentRatio = 0f
        setupRatioList(ratioItems)
        setAspectRatio(currentRatio)
    }

    /**
     * Builds a fresh adapter with the highlight colour. A selection made while the crop view is
     * processing is ignored rather than applied.
     */
    private fun setupRatioList(ratioItems: List<CropRatioItem>) {
        getBinding().list.run {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(
                this@ImageEditCropFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            CropRatioAdapter(
                this, ratioItems.toMutableList(),
                Color.parseColor("#FFD917")
            ).apply {
                setSelectionListener(object : SelectableAdapter.SelectionListener {
                    override fun onSelectionChanged(select: Int, oldSelect: Int, fromUser: Boolean) {
                        if (cropImageView.isProcessing()) {
                            return
                        }
                        getItem(select)?.let {
                            setAspectRatio(it.ratio)
                        }
                    }
                })
            }.let {
                // Inside run, a bare "adapter" refers to the RecyclerView's own property. The
                // fragment's field therefore needs the explicit qualifier.
                this@ImageEditCropFragment.adapter = it
                adapter = it
            }
            addItemDecoration(RatioSpacingDecoration())
        }
    }

    private fun setViewClickable(view: View?, clickable: Boolean) {
        view?.run {
            isClickable = clickable
            setOnClickListener(if (clickable) this@ImageEditCropFragment else null)
        }
    }

    /**
     * The listener is removed as well as clickability turned off, so a greyed (white40) button
     * cannot fire resetCrop.
     */
    private fun updateResetButton(clickable: Boolean) {
        resetButton.setTextColor(
            if (clickable) {
                Core.context().getColor(ColorResources.white)
            } else {
                Core.context().getColor(ColorResources.white40)
            }
        )
        if (clickable) {
            resetButton.isClickable = true
            resetButton.setOnClickListener(this)
        } else {
            resetButton.isClickable = false
            resetButton.setOnClickListener(null)
        }
    }

    /**
     * A 0f ratio means free mode seeded with the image's current shape; for example, an 800x600
     * image rectangle gives about 1.333. An empty rectangle, before the image shows, leaves the
     * target unchanged. Any other ratio is passed through as a fixed target.
     */
    private fun setAspectRatio(ratio: Float) {
        if (ratio == 0f) {
            // 自由模式: the frame starts on the whole image (once it is shown), and is dragged from there.
            overlayView.setFreestyleCropMode(2)
            val image = cropImageView.getCurrentImageRect()
            if (!image.isEmpty) {
                overlayView.setTargetAspectRatio(image.width() / image.height())
            }
        } else {
            overlayView.setFreestyleCropMode(3)
            overlayView.setTargetAspectRatio(ratio)
        }
    }

    /**
     * Replays saved crop data: it undoes the stored angle, refits quarter turns, then moves and
     * zooms the view so the saved area fills the old image rectangle.
     */
    private fun applyCropData(cropData: CropData) {
        if (cropData.rotate != 0) {
            cropImageView.postRotate(-cropData.rotate.toFloat())
            if (abs(cropData.rotate) == 90 || abs(cropData.rotate) == 270) {
                val imgRect = cropImageView.getCurrentImageRect()
                val w = cropImageView.width - cropImageView.paddingLeft - cropImageView.paddingRight
                val h = cropImageView.height - cropImageView.paddingTop - cropImageView.paddingBottom
                val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
                val ratio2 = imgRect.width() / imgRect.height()
                // After a quarter turn the longer side is fitted to the padded content area. For
                // example, a 500x800 rectangle in a 1000x1600 area has a ratio below 1, so the
                // scale is 1600/800 = 2.
                val baseScale = if (ratio2 > 1) {
                    rect.width() / imgRect.width()
                } else {
                    rect.height() / imgRect.height()
                }
                cropImageView.postScale(baseScale, imgRect.centerX(), imgRect.centerY())
            }
        }

        val imgRect = cropImageView.getCurrentImageRect()
        val points = cropData.cropArea
        val left = ImageGeometry.denormalize(points[0].x, imgRect.left, imgRect.right)
        val top = ImageGeometry.denormalize(points[0].y, imgRect.top, imgRect.bottom)
        val right = ImageGeometry.denormalize(points[2].x, imgRect.left, imgRect.right)
        val bottom = ImageGeometry.denormalize(points[2].y, imgRect.top, imgRect.bottom)
        val rawRect = RectF(left, top, right, bottom)
        // A zero width or height would make the scale and the target ratio below divide by zero,
        // so replay stops here.
        if (rawRect.width() == 0f || rawRect.height() == 0f) {
            NTLog.w(TAG, "crop rect error, w=${rawRect.width()}, h=${rawRect.height()}")
            return
        }
        // First the crop centre is moved onto the image rectangle's centre. Then the view is
        // scaled about that point by image width over crop width; for example, a 400px-wide crop
        // in a 1000px image gives 2.5x.
        val dx = imgRect.centerX() - rawRect.centerX()
        val dy = imgRect.centerY() - rawRect.centerY()
        cropImageView.postTranslate(dx, dy)
        val baseScale = imgRect.width() / rawRect.width()
        cropImageView.postScale(baseScale, imgRect.centerX(), imgRect.centerY())
        overlayView.setTargetAspectRatio(rawRect.width() / rawRect.height())
    }

    private inner class TransformListener : TransformImageView.TransformImageListener {
        override fun onScroll(currentScrollX: Float, currentScrollY: Float) {
        }

        /**
         * Runs on every gesture end. With no saved data and no frame yet, free mode is set now
         * that the image rectangle is known. With saved data, replay is posted each time this
         * fires.
         */
        override fun onGestureEnd() {
            val cropData = cropOptions.cropData
            if (cropData == null && cropImageView.getCurrentCropRect().isEmpty) {
                // The image is fitted and no frame is set yet: the free frame now covers it.
                setAspectRatio(0f)
            }
            if (cropData != null) {
                cropImageView.post {
                    applyCropData(cropData)
                }
            }
        }

        override fun onScale(currentScale: Float) {}
        override fun onRotate(currentAngle: Float) {}
    }

    /**
     * Shows the crop rectangle and enables title clicks 250 ms after a rotation starts. Both are
     * turned off again when it ends.
     */
    private inner class RotateListener : CropStateListener {
        override fun onStart() {
            overlayView.postInvalidate()
            overlayView.postDelayed({
                overlayView.setShowRect(true)
                overlayView.postInvalidate()
                setViewClickable(getBinding().titleView, true)
            }, 250)
        }

        override fun onEnd() {
            overlayView.setShowRect(false)
            overlayView.postInvalidate()
            setViewClickable(getBinding().titleView, false)
        }
    }

}
