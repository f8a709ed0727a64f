/*
 * Hosts an image-crop screen whose settings come from a CropOptionsBuilder registered in
 * ClipRegistry under an integer key passed through the launching Intent. onCreate resolves that
 * key, builds the views and aspect-ratio controls, then shows the source image, either a ready
 * bitmap or one decoded by BitmapLoadTask. Ratio choices are kept as floats and pushed into
 * OverlayView through applyRatio, with 0 meaning free-style. Applying the crop renders a bitmap,
 * optionally writes it with BitmapSaveTask, and reports a CropResult back through ClipRegistry.
 * Every exit path reports to the registry under the same key, either onClipFinish or onClipCancel.
 */
package com.netease.sdk.editor.img.crop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.BitmapUtils
import app.recycler.SelectableAdapter
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.common.album.util.StatusBarUtils
import app.res2.ColorResources
import app.res2.DrawableResources
import app.res2.EditLog
import app.res2.IdRes2
import app.R
import com.netease.sdk.editor.img.BitmapLoadTask
import com.netease.sdk.editor.img.BitmapSaveTask
import com.netease.sdk.editor.img.FileUri

class ClipActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var cropView: UCropView
    private lateinit var cropImageView: GestureCropImageView
    private lateinit var overlayView: OverlayView
    private var adapter: AspectRatioAdapter? = null
    private lateinit var resetBtn: TextView
    private lateinit var rotateBtn: View
    /**
     * Registry key read in onCreate; 0 is both the default and the value that triggers the
     * saved-state fallback.
     */
    private var clipperKey = 0

    private lateinit var clipper: CropOptionsBuilder
    private var loadTask: BitmapLoadTask? = null
    private var saveTask: BitmapSaveTask? = null
    /**
     * When true, finish and onCreate both switch the window transition to a fade.
     */
    private var alphaAni = false

    //动态设置比例
    private var ratio: Float = 0.0f
    /**
     * True when the options carry a single ratio; only then is the ratio list and its adapter left
     * unbuilt.
     */
    private var hasFixedRatio = false

    /**
     * Tells the registry the crop was abandoned before closing, so the caller waiting on this key
     * is notified.
     */
    private fun cancelAndFinish() {
        ClipRegistry.onClipCancel(clipperKey)
        finish()
    }

    /**
     * A non-negative aspectRatio locks the crop to that one value; a negative one builds a
     * selectable list instead. In list mode, an empty or null aspectRatios shows every known
     * ratio, otherwise only entries that exactly match a RATIO_MAP key are kept, so an unknown
     * value such as 1.5f is silently dropped.
     */
    private fun setupRatio() {
        hasFixedRatio = clipper.aspectRatio >= 0.0f
        if (hasFixedRatio) {
            // Float map keys match only on exact equality, so 4f/3f must be computed the same way
            // as the key for 4:3 to be found.
            val data: AspectRatioItem? = RATIO_MAP[clipper.aspectRatio]
            ratio = clipper.aspectRatio
            // The label is shown only when rotation is enabled and the ratio is one of the known
            // items.
            if (clipper.rotationEnabled && data != null) {
                showFixedRatio(data)
            }
        } else {
            val list: MutableList<AspectRatioItem> = ArrayList()
            if (clipper.aspectRatios == null || clipper.aspectRatios.isEmpty()) {
                // HashMap values come out in hash order, not insertion order, so list[0], and with
                // it the initial ratio, is whichever entry the map yields first.
                list.addAll(RATIO_MAP.values)
            } else {
                for (ratio in clipper.aspectRatios!!) {
                    val data: AspectRatioItem? = RATIO_MAP[ratio]
                    if (data != null) {
                        list.add(data)
                    }
                }
            }
            // If every requested ratio was unknown the list is empty and the crop falls back to
            // free-style with ratio 0.
            ratio = if (list.size > 0) {
                list[0].ratio
            } else {
                0.0f
            }

            setupRatioList(list)
        }
        applyRatio(ratio)
    }

    private fun showFixedRatio(data: AspectRatioItem) {
        val fixedRatio: TextView = findViewById(IdRes2.fixed_ratio)
        fixedRatio.setVisibility(if (clipper.rotationEnabled) View.VISIBLE else View.GONE)
        fixedRatio.text = data.label
        fixedRatio.setCompoundDrawablesWithIntrinsicBounds(0, data.icon, 0, 0)
        fixedRatio.isSelected = true
    }

    /**
     * Builds the horizontal ratio picker; each selection immediately reshapes the overlay through
     * applyRatio and logs the item label.
     */
    private fun setupRatioList(ratioItems: List<AspectRatioItem>) {
        val recyclerView: RecyclerView = findViewById(IdRes2.crop_list)
        recyclerView.visibility = if (clipper.rotationEnabled) View.VISIBLE else View.GONE
        recyclerView.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL,
            false
        )
        // toolbarColor is a colour string parsed here, so a malformed value throws while the
        // screen is being built.
        val toolbarColor = Color.parseColor(clipper.toolbarColor)
        adapter = AspectRatioAdapter(recyclerView, ratioItems, toolbarColor)
        adapter!!.setSelectionListener(object : SelectableAdapter.SelectionListener {
            override fun onSelectionChanged(select: Int, oldSelect: Int, fromUser: Boolean) {
                val d = adapter!!.getItem(select)
                if (d != null) {
                    applyRatio(d.ratio)
                    EditLog.log(d.label)
                }
            }
        })
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val adapter = parent.adapter
                val size = adapter!!.itemCount
                // Rect.set(left, top, right, bottom): the first item gets 12dp on its right, the
                // last 12dp on its left, and middle items 12dp on both sides, so neighbours end up
                // 24dp apart.
                if (childAdapterPosition == 0) {
                    outRect[0, 0, DensityUtils.dpToPx(this@ClipActivity, 12f).toInt()] = 0
                } else if (childAdapterPosition == size - 1) {
                    val p = DensityUtils.dpToPx(this@ClipActivity, 12f).toInt()
                    outRect[p, 0, 0] = 0
                } else {
                    val p = DensityUtils.dpToPx(this@ClipActivity, 12f).toInt()
                    val right = DensityUtils.dpToPx(this@ClipActivity, 12f).toInt()
                    outRect[p, 0, right] = 0
                }
            }
        })
    }

    private fun initViews() {
        findViewById<View>(IdRes2.close_btn).setOnClickListener(this)
        findViewById<View>(IdRes2.apply_btn).setOnClickListener(this)
        resetBtn = findViewById(IdRes2.reset_btn)
        resetBtn.setVisibility(View.VISIBLE)
        resetBtn.setOnClickListener(this)
        rotateBtn = findViewById(IdRes2.rotate_btn)
        rotateBtn.setOnClickListener(this)
        // The rotate button appears only for freeStyle; CropStateHandler still toggles its
        // clickability either way.
        rotateBtn.visibility = if (clipper.freeStyle) View.VISIBLE else View.GONE
        val titleArea: FrameLayout = findViewById(IdRes2.title_area)
        val titleView: TextView = findViewById(IdRes2.page_title)
        if (!TextUtils.isEmpty(clipper.fileName)) {
            titleView.text = clipper.fileName
            titleArea.visibility = View.VISIBLE
        } else {
            titleArea.visibility = View.GONE
        }
        cropView = findViewById(IdRes2.crop_view)
        overlayView = cropView.overlayView
        cropImageView = cropView.cropImageView
        // maxWidth and maxHeight from the options are what is passed as the crop view's minimum
        // size.
        cropView.setMinSize(clipper.maxWidth, clipper.maxHeight)
        // Gesture rotation is turned off; rotation happens only through the rotate button.
        cropImageView.setRotateEnabled(false)
        cropImageView.setRotateListener(CropStateHandler())
        cropImageView.setTransformImageListener(TransformListener())
        // The modification flag from the image view drives whether reset is usable.
        cropImageView.setOnModifyChangeListener {
            updateResetButton(it)
        }
        // Must run after cropView is resolved, because applyRatio writes to overlayView.
        setupRatio()
    }

    /**
     * An in-memory bitmap is preferred; otherwise the image is decoded asynchronously from
     * sourceUri or sourceName, and any unusable result closes the screen as cancelled.
     */
    private fun loadSourceBitmap() {
        if (BitmapUtils.isValid(clipper.bitmap)) {
            EditLog.i(TAG, "Clip loadBitmap: use sourceBitmap")
            cropImageView.setImageBitmap(clipper.bitmap)
        } else {
            EditLog.i(
                TAG, "Clip loadBitmap: uri=" + clipper.sourceUri
                        + " path=" + clipper.sourceName
            )
            if (clipper.sourceUri != null || !TextUtils.isEmpty(clipper.sourceName)) {
                // Cancels any earlier load so only one callback can set the image.
                if (loadTask != null) {
                    loadTask!!.cancel(true)
                }
                // Four checks run in order, each closing the screen: an empty list, a null first
                // bitmap, a recycled bitmap, or a zero width or height.
                val callback = BitmapLoadTask.LoadCallback { bitmaps ->
                    if (bitmaps.isEmpty()) {
                        EditLog.i(TAG, "Clip loadBitmap fail: bitmaps is empty")
                        cancelAndFinish()
                        return@LoadCallback
                    }
                    val bmp = bitmaps[0]
                    if (bmp == null) {
                        EditLog.i(TAG, "Clip loadBitmap fail: bitmap is null")
                        cancelAndFinish()
                        return@LoadCallback
                    }
                    if (bmp.isRecycled) {
                        EditLog.i(TAG, "Clip loadBitmap fail: bitmap is recycled")
                        cancelAndFinish()
                        return@LoadCallback
                    }
                    if (bmp.width == 0 || bmp.height == 0) {
                        EditLog.i(
                            TAG, "Clip loadBitmap fail: size is zero, w="
                                    + bmp.width + " h=" + bmp.height
                        )
                        cancelAndFinish()
                        return@LoadCallback
                    }
                    EditLog.i(
                        TAG, "Clip loadBitmap success: w="
                                + bmp.width + " h=" + bmp.height
                    )
                    cropImageView.setImageBitmap(bmp)
                }
                loadTask = BitmapLoadTask(this, callback)
                val params = BitmapLoadTask.LoadParams(
                    listOf(
                        FileUri(
                            clipper.sourceUri,
                            clipper.sourceName ?: "", false
                        )
                    ),
                    0, 0,
                    BitmapUtils.getMaxBitmapSize(this)
                )
                loadTask!!.execute(params)
            } else {
                EditLog.i(TAG, "loadBitmap fail: sourceUri and sourcePath is null")
                cancelAndFinish()
            }
        }
    }

    /**
     * The adapter exists only in list mode, which is why select(0) is guarded by hasFixedRatio.
     * Both the image view and the overlay are then put back to the initial ratio, and reset is
     * greyed out.
     */
    private fun resetCrop() {
        if (!hasFixedRatio) {
            adapter!!.select(0)
        }
        cropImageView.setTargetAspectRatio(ratio)
        applyRatio(ratio)
        updateResetButton(false)
    }

    private fun rotateCrop() {
        cropImageView.rotateBy(true)
    }

    /**
     * The CropResult snapshot (angle, ratio, image rect, modified flag) is taken before the
     * asynchronous crop, so it reflects the state at the moment apply was tapped.
     */
    private fun applyCrop() {
        val result = CropResult(
            cropImageView.currentAngle, cropImageView.currentCropRatio,
            cropImageView.currentImageRect, cropImageView.isModified()
        )
        cropImageView.cropToBitmap { cropBmp ->
            if (cropBmp == null) {
                EditLog.i(TAG, "saveImg fail: cropBmp is null")
                ClipRegistry.onClipFinish(clipperKey, result)
                finish()
                return@cropToBitmap
            }
            // With neither an output name nor an output URI there is nothing to write, so the
            // cropped bitmap is returned in memory only.
            if (TextUtils.isEmpty(clipper.outputName) && clipper.outputUri == null) {
                EditLog.i(
                    TAG, "saveImg success: cropBmp w=" +
                            cropBmp.width + " h=" + cropBmp.height
                )
                result.bitmap = cropBmp
                ClipRegistry.onClipFinish(clipperKey, result)
                finish()
                return@cropToBitmap
            }
            // Cancels a save still running from an earlier apply before starting a new one.
            if (saveTask != null) {
                saveTask!!.cancel(true)
            }
            // On save, the result carries the bitmap plus the output name and URI that were
            // written, then the screen closes.
            val callback = BitmapSaveTask.SaveCallback { uris ->
                EditLog.i(TAG, "saveImg success: saveUris=$uris")
                result.bitmap = cropBmp
                result.path = clipper.outputName
                result.setUri(clipper.outputUri)
                ClipRegistry.onClipFinish(clipperKey, result)
                finish()
            }
            saveTask = BitmapSaveTask(this, callback)
            // Only one bitmap is saved, resized by the task to outWidth by outHeight.
            val params = BitmapSaveTask.SaveParams(
                listOf(cropBmp), null,
                listOf(
                    FileUri(
                        clipper.outputUri,
                        clipper.outputName ?: "", false
                    )
                ),
                listOf(Size(clipper.outWidth, clipper.outHeight))
            )
            saveTask!!.execute(params)
        }
    }

    /**
     * Clickability and the listener are switched together so that a disabled view also ignores
     * taps.
     */
    private fun setClickableWithListener(view: View, clickable: Boolean) {
        view.isClickable = clickable
        view.setOnClickListener(if (clickable) this else null)
    }

    // A ratio of 0 means free-style cropping; any other ratio fixes the crop frame
    private fun applyRatio(ratio: Float) {
        if (ratio == 0.0f) {
            // Mode 2 is used for free-style and mode 3 for a locked ratio; only the locked case
            // sets a target ratio on the overlay.
            overlayView.setFreestyleCropMode(2)
        } else {
            overlayView.setFreestyleCropMode(3)
            overlayView.setTargetAspectRatio(ratio)
        }
    }

    /**
     * Besides dimming the text to white40, this removes the listener, so taps on reset do nothing
     * until the image is modified again.
     */
    private fun updateResetButton(canUse: Boolean) {
        if (getResources() != null) {
            resetBtn.setTextColor(
                getResources().getColor(
                    if (canUse) ColorResources.white
                    else ColorResources.white40
                )
            )
        }
        if (canUse) {
            resetBtn.setClickable(true)
            resetBtn.setOnClickListener(this)
        } else {
            resetBtn.setClickable(false)
            resetBtn.setOnClickListener(null)
        }
    }

    /**
     * The fade is applied after super.finish so it replaces the default exit transition.
     */
    override fun finish() {
        super.finish()
        if (alphaAni) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        cancelAndFinish()
    }

    override fun onClick(v: View) {
        // Close and back both cancel; only apply reports a result.
        if (v.id == IdRes2.close_btn) {
            cancelAndFinish()
        } else if (v.id == IdRes2.apply_btn) {
            applyCrop()
        } else if (v.id == IdRes2.reset_btn) {
            resetCrop()
        } else if (v.id == IdRes2.rotate_btn) {
            rotateCrop()
            EditLog.e("逆时针旋转")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour and the optional fade are set before super.onCreate.
        StatusBarUtils.setStatusBarColor(window, getResources().getColor(ColorResources.black))
        alphaAni = getIntent().getBooleanExtra("param_alpha_ani", false)
        if (alphaAni) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop2)
        clipperKey = getIntent().getIntExtra("param_clipper_key", 0)
        // The saved-state key is consulted only when the Intent did not supply a non-zero key.
        if (savedInstanceState != null && clipperKey == 0) {
            clipperKey = savedInstanceState.getInt("param_clipper_key", 0)
            EditLog.i(
                TAG, "onCreate: savedInstanceState key = "
                        + clipperKey
            )
        }
        val c = ClipRegistry.get(clipperKey)
        // Without registered options there is nothing to crop; returning before initViews leaves
        // the lateinit views unset, and onDestroy touches only the nullable tasks.
        if (c == null) {
            EditLog.e("Clipper is null key = $clipperKey")
            cancelAndFinish()
            return
        }
        clipper = c
        initViews()
        loadSourceBitmap()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("param_clipper_key", 0)
    }

    override fun onDestroy() {
        // Pending load or save work is cancelled so its callback does not act on a destroyed
        // activity.
        loadTask?.cancel(true)
        saveTask?.cancel(true)
        super.onDestroy()
    }

    /**
     * Shows the crop rectangle and enables rotation while a crop is active, and hides and disables
     * both when it ends.
     */
    private inner class CropStateHandler : CropStateListener {
        override fun onCropStarted() {
            overlayView.postInvalidate()
            // The rectangle and the rotate button come back 250 ms after the crop starts rather
            // than at once.
            overlayView.postDelayed({
                overlayView.setShowRect(true)
                overlayView.postInvalidate()
                setClickableWithListener(rotateBtn, true)
            }, 250)
        }

        override fun onCropEnded() {
            overlayView.setShowRect(false)
            overlayView.postInvalidate()
            setClickableWithListener(rotateBtn, false)
        }
    }

    private inner class TransformListener : TransformImageView.TransformImageListener {
        override fun onTranslate(dx: Float, dy: Float) {}
        /**
         * Once the image has loaded, a previously stored crop result is re-applied on the view's
         * message queue, after the current layout pass.
         */
        override fun onLoadComplete() {
            if (clipper.cropResult != null) {
                cropImageView.post(Runnable {
                    cropImageView.restoreCropResult(clipper.cropResult!!)
                    overlayView.setTargetAspectRatio(clipper.cropResult!!.angle)
                })
            }
        }

        override fun onScale(currentScale: Float) {}
        override fun onRotate(currentAngle: Float) {}
    }

    /**
     * Ratios are stored as width divided by height, so 3:4 is 0.75, 9:16 is 0.5625, and free-style
     * is 0.
     */
    companion object {
        private val FREE_RATIO = AspectRatioItem(
            "自由", DrawableResources.ratio_free, 0.0f
        )
        private val RATIO_1_1 = AspectRatioItem(
            "1:1", DrawableResources.ratio_1_1, 1.0f
        )
        private val RATIO_3_4 = AspectRatioItem(
            "3:4", DrawableResources.ratio_3_4, 0.75f
        )
        private val RATIO_4_3 = AspectRatioItem(
            "4:3", DrawableResources.ratio_4_3,
            4f / 3f
        )
        private val RATIO_9_16 = AspectRatioItem(
            "9:16", DrawableResources.ratio_9_16, 0.5625f
        )
        private val RATIO_16_9 = AspectRatioItem(
            "16:9", DrawableResources.ratio_16_9, 16f / 9f
        )
        private val RATIO_2_1 = AspectRatioItem(
            "2:1", DrawableResources.ratio_2_1, 2.0f
        )
        /**
         * Filled in the init block below; it serves both as the lookup from a requested float to
         * its label and icon and as the full list when no ratios are given.
         */
        private val RATIO_MAP: MutableMap<Float, AspectRatioItem> = HashMap()

        private const val TAG = "ClipActivity"

        /**
         * Launches the crop screen with the registry key and fade flag under the same extra names
         * that onCreate reads.
         */
        @JvmStatic
        fun start(context: Context, key: Int, alphaAni: Boolean) {
            val intent = Intent(context, ClipActivity::class.java)
            intent.putExtra("param_clipper_key", key)
            intent.putExtra("param_alpha_ani", alphaAni)
            context.startActivity(intent)
        }

        init {
            RATIO_MAP[FREE_RATIO.ratio] = FREE_RATIO
            RATIO_MAP[RATIO_1_1.ratio] = RATIO_1_1
            RATIO_MAP[RATIO_3_4.ratio] = RATIO_3_4
            RATIO_MAP[RATIO_4_3.ratio] = RATIO_4_3
            RATIO_MAP[RATIO_9_16.ratio] = RATIO_9_16
            RATIO_MAP[RATIO_16_9.ratio] = RATIO_16_9
            RATIO_MAP[RATIO_2_1.ratio] = RATIO_2_1
        }
    }
}
