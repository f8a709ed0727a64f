/*
 * Runs a multi-image editing screen. It fetches GalleryParams from TempDataStore by an integer
 * key, builds one EditData per source URI, and pages through them with a ViewPager whose adapter
 * is created only after layout, so it gets real measured sizes. A thumbnail strip in PreviewWidget
 * and the pager follow each other's selection. Saving syncs adapter state, runs SaveEditTask
 * behind an input-blocking view, and passes output paths to TempDataStore under the same key,
 * while cancelling removes the stored params. Tool actions on a live image wait for a confirmation
 * dialog that clears its live flag.
 */
package com.netease.sdk.editor.img

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.netease.sdk.editor.img.filter.FilterWidget
import com.netease.sdk.editor.img.main.PreviewWidget
import com.netease.sdk.editor.img.main.State
import com.netease.sdk.editor.img.mosaic.MosaicWidget
import com.netease.sdk.editor.img.paint.PaintWidget
import com.netease.sdk.editor.img.sticker.StickerWidget
import app.res2.EditLog
import app.R
import editor.pager.EditData
import editor.pager.EditPagerAdapter
import app.image.BitmapUtils
import app.image.CacheUtils
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.common.album.util.StatusBarUtils
import kotlin.math.max
import kotlin.math.min

class MultiImgEditActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "MultiImgEditActivity"
    }

    /**
     * Zero means no key. It is read from the intent first and also written in onSaveInstanceState,
     * so a recreated activity can find the same GalleryParams again.
     */
    private var editorKey = 0
    private lateinit var mEditor: GalleryParams
    private lateinit var mFullScreenBlockView: View
    private lateinit var viewPager: ViewPager
    private var viewWidth = 0
    private var viewHeight = 0
    private var currentIndex = 0

    private lateinit var previewWidget: PreviewWidget
    private lateinit var filterWidget: FilterWidget
    private lateinit var paintWidget: PaintWidget
    private lateinit var mosaicWidget: MosaicWidget
    private lateinit var stickerWidget: StickerWidget

    private val imgDataList = mutableListOf<EditData>()

    private var adapter: EditPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is set before super.onCreate and before the layout is inflated.
        StatusBarUtils.setStatusBarColor(window, this.resources.getColor(R.color.black))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_img_edit)
        editorKey = this.intent.getIntExtra("param_editor_key", 0)
        // The saved state is consulted only when the intent gave no key.
        if (savedInstanceState != null && editorKey == 0) {
            editorKey = savedInstanceState.getInt("param_editor_key", 0)
            EditLog.i(TAG, "onCreate : savedInstanceState key = $editorKey")
        }
        val editorNullable: GalleryParams? = TempDataStore.getGalleryParams(editorKey)
        // With no params for the key, the activity finishes at once, and initViews and loadImages
        // are skipped.
        if (editorNullable == null) {
            EditLog.i(TAG, "editor is null key = $editorKey")
            cancelEdit()
            return
        }
        mEditor = editorNullable!!

        initViews()
        loadImages()
    }

    override fun onDestroy() {
        super.onDestroy()
        CacheUtils.clearCache(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("param_editor_key", editorKey)
    }

    private fun initViews() {
        mFullScreenBlockView = findViewById(R.id.full_screen_block)

        viewPager = findViewById(R.id.view_pager)
        // Keeps one page on each side of the current page alive in the pager.
        viewPager.offscreenPageLimit = 1

        previewWidget = findViewById(R.id.preview_widget)
        filterWidget = findViewById(R.id.filter_widget)
        paintWidget = findViewById(R.id.paint_widget)
        mosaicWidget = findViewById(R.id.mosaic_widget)
        stickerWidget = findViewById(R.id.sticker_widget)

        previewWidget.setButtonStyle(mEditor.buttonStyle)
        // Tapping a thumbnail scrolls the pager with animation; the reverse direction is wired in
        // setupPager through onPageSelected.
        previewWidget.setPreViewImageSelectCallback { pos -> setPagerItem(pos) }
        previewWidget.setOnSaveCancelClickListener(
            object : PreviewWidget.OnSaveCancelClickListener {
                override fun onSaveClick() {
                    saveAll()
                }

                override fun onCancelClick() {
                    confirmExit()
                }
            }
        )

        // color
        val buttonColor = Color.parseColor(mEditor.buttonColor)
        // buttonColor comes from Color.parseColor, which throws IllegalArgumentException on an
        // unrecognised colour string, and tints the icons of both widgets.
        filterWidget.setIconTintColor(buttonColor)
        previewWidget.setIconTintColor(buttonColor)

        // PreviewWidget hands over an action name and a continuation; interceptAction decides
        // whether the continuation runs now or only after the live-photo dialog.
        previewWidget.setInterceptor { action, proceed -> interceptAction(action, proceed) }
    }

    private fun setPagerItem(i: Int) {
        viewPager.setCurrentItem(i, true)
    }

    private fun confirmExit() {
        if (hasUnsavedChanges()) {
            // In this listener, onConfirm keeps the user on the screen and only onCancel leaves
            // through cancelEdit.
            HintDialog.showHintDialog(this, object : BaseHintDialog.HintDialogClickListener {
                override fun onConfirm() {}

                override fun onCancel() {
                    cancelEdit()
                }
            }, null)
        } else {
            cancelEdit()
        }
    }

    private fun hasUnsavedChanges() : Boolean {
        // Syncs pager state into the EditData objects first, so the changed flags reflect edits
        // made on live pages.
        adapter?.syncAllStates()
        return imgDataList.any { it.changed }
    }

    override fun onBackPressed() {
        val currentPanel = adapter?.getCurrentPanel()
        // When a tool on the current panel is active, back is consumed here and the exit flow is
        // not started.
        if (currentPanel?.isCurrentToolActive() == true) {
            return
        }
        confirmExit()
    }

    private fun loadImages() {
        imgDataList.clear()

        mEditor.sourceUris.forEach { orig ->
            val path = CacheUtils.getImagePath(this, mEditor.title)
            // Each EditData pairs the original URI with a FileUri whose path comes from
            // CacheUtils.getImagePath for the editor title.
            imgDataList.add(EditData(orig, FileUri(path = path)))
        }

        // The start index is clamped to the list. With maxCount 9 and 3 images, min(9, 2) gives 2;
        // with no images, min(9, -1) is -1 and max lifts it to 0.
        currentIndex = max(0, min(mEditor.maxCount, imgDataList.size - 1))

        postSetupPager()
        loadPreviewBitmaps()
    }

    private fun postSetupPager() {
        // Posting defers setup until after layout, so measuredWidth and measuredHeight are no
        // longer zero.
        viewPager.post { setupPager() }
    }

    private fun setupPager() {
        viewWidth = viewPager.measuredWidth
        viewHeight = viewPager.measuredHeight

        val widgetMap = mapOf(
            State.PREVIEW to previewWidget,
            State.FILTER to filterWidget,
            State.PAINT to paintWidget,
            State.MOSAIC to mosaicWidget,
            State.STICKER to stickerWidget
        )

        adapter = EditPagerAdapter(
            viewPager,
            imgDataList,
            mEditor,
            viewWidth,
            viewHeight,
            widgetMap
        )

        viewPager.adapter = adapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                previewWidget.setSelectPreviewImage(position)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Jumps without animation to the clamped start index once the adapter is attached.
        viewPager.setCurrentItem(currentIndex, false)
    }

    private fun interceptAction(funcName: String, action: () -> Unit) {
        // getOrNull yields null for an out-of-range page, and then the action runs directly.
        val editData = imgDataList.getOrNull(viewPager.currentItem)

        if (editData != null && editData.isLive) {
            showSaveDialogThen(editData, action)
        } else {
            action.invoke()
        }
    }

    private fun loadBitmaps(
        images: List<FileUri>,
        targetWidth: Int,
        targetHeight: Int,
        callback: BitmapLoadTask.LoadCallback
    ) {
        val task = BitmapLoadTask(this, callback)
        val param = BitmapLoadTask.LoadParams(
            images, targetWidth, targetHeight,
            BitmapUtils.getMaxBitmapSize(this)
        )
        task.execute(param)
    }

    private fun loadPreviewBitmaps() {
        // Thumbnails are loaded as 46dp squares, rounded to pixels.
        val size = DensityUtils.dpToPxRounded(46f)
        loadBitmaps(
            mEditor.sourceUris,
            size,
            size
        ) { bitmaps ->
            previewWidget.setItems(
                bitmaps?.mapIndexed {i, bitmap ->
                    PreviewWidget.PreviewItem(bitmap, imgDataList.getOrNull(i)?.isLive == true)
                } ?: emptyList(),
                currentIndex
            )
        }
    }

    private fun cancelEdit() {
        TempDataStore.removeGalleryParams(editorKey)
        finish()
    }

    private fun finishWithResult(result: List<String>) {
        TempDataStore.removeGalleryResult(editorKey, result)
        finish()
    }

    private fun saveAll() {
        // The block view is shown before syncing and saving, and the save callback hides it again
        // before finishing.
        setFullScreenBlock(true)
        adapter?.syncAllStates()
        SaveEditTask(this) { result ->
            setFullScreenBlock(false)
            // A missing saveUri maps to an empty string, so outputs stay aligned by position with
            // imgDataList.
            val outputs = result.map { it.saveUri?.path ?: "" }
            finishWithResult(outputs)
            setFullScreenBlock(false)
        }.execute(SaveEditTask.SaveParam(imgDataList.toList(), false))
    }

    private fun setFullScreenBlock(block: Boolean) {
        if (block) {
            mFullScreenBlockView.visibility = View.VISIBLE
            // Giving the block view a click listener makes it consume taps meant for the views
            // underneath.
            mFullScreenBlockView.setOnClickListener { v -> onBlockClick(v) }
        } else {
            mFullScreenBlockView.visibility = View.GONE
            mFullScreenBlockView.setOnClickListener(null)
        }
    }

    // Swallows clicks while the block view covers the screen
    private fun onBlockClick(v: View) {}

    private fun showSaveDialogThen(data: EditData, onConfirm: () -> Unit) {
        HintDialog.showEditLivePhotoDialog(this, object : BaseHintDialog.HintDialogClickListener {
            override fun onConfirm() {
                setImgLive(data, false)
                // The live flag is cleared first, and the action is posted to run after the dialog
                // callback has returned.
                previewWidget.post { onConfirm.invoke() }
            }
            override fun onCancel() {}
        }, null)
    }

    private fun setImgLive(editImgData: EditData, isLive: Boolean) {
        editImgData.isLive = isLive
        // indexOf finds the entry by equality; -1 skips updating the thumbnail badge.
        val pos = imgDataList.indexOf(editImgData)
        if (pos >= 0) {
            previewWidget.setLive(pos, isLive)
        }
    }
}
