/*
 * Runs the image editor screen. It takes an integer key from the intent or the saved state, looks
 * up the edit parameters in TempDataStore, and builds the preview, filter, paint, mosaic and
 * sticker widgets. Those widgets go to EditPanel as a map keyed by State. Once the panel has been
 * laid out, its measured size bounds how the source bitmap is loaded, and the loaded bitmap is
 * handed to the panel. Saving runs SaveEditTask on the panel's operation data while a full-screen
 * view blocks input, then passes the first result's bitmap to TempDataStore and finishes.
 */
package com.netease.sdk.editor.img

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.netease.sdk.editor.img.filter.FilterWidget
import com.netease.sdk.editor.img.main.EditPanel
import com.netease.sdk.editor.img.main.PreviewWidget
import com.netease.sdk.editor.img.main.State
import com.netease.sdk.editor.img.mosaic.MosaicWidget
import com.netease.sdk.editor.img.paint.PaintWidget
import com.netease.sdk.editor.img.sticker.StickerWidget
import editor.pager.EditData
import app.res2.EditLog
import app.R
import app.image.BitmapUtils
import app.image.CacheUtils
import com.netease.newsreader.common.album.util.StatusBarUtils

/**
 * 图片编辑主类，编辑图片逻辑
 */
class ImgEditActivity : AppCompatActivity() {

    /**
     * 面板宽度
     */
    private var editPanelWidth: Int = 0
    /**
     * 面板高度
     */
    private var editPanelHeight: Int = 0

    /**
     * 打开图片编辑的标识码
     */
    private var editorKey: Int = 0

    /**
     * 封装编辑器的参数实体类
     */
    private lateinit var editor: EditParams

    /**
     * 预览view
     */
    private lateinit var previewWidget: PreviewWidget

    /**
     * 滤镜view
     */
    private lateinit var filterWidget: FilterWidget

    /**
     * 涂鸦view
     */
    private lateinit var paintWidget: PaintWidget

    /**
     * 马赛克view
     */
    private lateinit var mosaicWidget: MosaicWidget

    /**
     * 贴图view
     */
    private lateinit var stickerWidget: StickerWidget

    /**
     * 图片编辑功能栏的view
     */
    private lateinit var editPanel: EditPanel

    /**
     * 保存图片时遮挡全屏，不响应后面的view
     */
    private lateinit var fullScreenBlockView: View

    /**
     * 取消编辑
     */
    private fun onCancelRequested() {
        // Asks for confirmation only when the panel reports edits; otherwise leaves at once.
        if (editPanel.hasChanges()) {
            showExitConfirmDialog()
        } else {
            finishCancelled()
        }
    }


    /**
     *初始化控件，设置参数等
     */
    private fun initWidgets() {
        fullScreenBlockView = findViewById(R.id.full_screen_block)
        previewWidget = findViewById(R.id.preview_widget)
        filterWidget = findViewById(R.id.filter_widget)
        paintWidget = findViewById(R.id.paint_widget)
        mosaicWidget = findViewById(R.id.mosaic_widget)
        stickerWidget = findViewById(R.id.sticker_widget)

        // Gives the panel one widget per State, so it can find the widget for whichever mode it
        // switches to.
        val widgetMap = mapOf(
                State.PREVIEW to previewWidget,
                State.FILTER to filterWidget,
                State.PAINT to paintWidget,
                State.MOSAIC to mosaicWidget,
                State.STICKER to stickerWidget
        )

        editPanel = findViewById(R.id.edit_panel)
        editPanel.applyWidgets(widgetMap)
        // Passes null as the dialog controller, so the panel is given no controller here.
        editPanel.setDialogController(null)
        editPanel.setIconTintColor(editor.buttonColor)
        previewWidget.setButtonStyle(editor.buttonStyle)

        previewWidget.setOnSaveCancelClickListener(object : PreviewWidget.OnSaveCancelClickListener {
            override fun onSaveClick() {
                // Pressing save with no edits behaves like a cancel, and no save task is started.
                if (editPanel.hasChanges()) {
                    startSaveTask()
                } else {
                    finishCancelled()
                }
            }

            override fun onCancelClick() {
                onCancelRequested()
            }
        })

        // Color.parseColor throws IllegalArgumentException if buttonColor is not a colour string
        // it can parse, so onCreate would fail here.
        val themeColor = Color.parseColor(editor.buttonColor)
        filterWidget.setIconTintColor(themeColor)
        previewWidget.setIconTintColor(themeColor)
    }

    /**
     * 加载原始Bitmap
     */
    private fun loadOriginalBitmap() {
        // One FileUri goes in, so the callback reads only the first bitmap. The panel's measured
        // size and the device's maximum bitmap size are passed along with it.
        BitmapLoadTask(this, BitmapLoadTask.LoadCallback { bitmaps -> onOriginalBitmapLoaded(bitmaps[0]) })
                .execute(BitmapLoadTask.LoadParams(
                        listOf(FileUri(editor.sourceUri, editor.title)),
                        editPanelWidth,
                        editPanelHeight,
                        BitmapUtils.getMaxBitmapSize(this)))
    }

    /**
     * 退出编辑
     */
    private fun finishCancelled() {
        // Every exit without saving removes the stored params for this key. This includes a failed
        // load and missing params.
        TempDataStore.removeEditParams(editorKey)
        finish()
    }

    /**
     * 保存图片并且退出
     */
    private fun saveBitmapAndFinish(bitmap: Bitmap?) {
        // Hands the saved bitmap, which may be null, to TempDataStore under the same key before
        // closing.
        TempDataStore.removeEditResult(editorKey, bitmap)
        finish()
    }

    /**
     * 图片加载完成的回调
     */
    private fun onOriginalBitmapLoaded(bitmap: Bitmap?) {
        if (bitmap == null) {
            Log.i("ImgEditor",
                    "onLoadOriginBmp: load image failed, path=" + editor.title +
                            " ,uri=" + editor.sourceUri)
            finishCancelled()
            return
        }
        editPanel.setOriginBitmap(bitmap)
    }

    /**
     * 开始保存编辑过后的图片
     */
    private fun startSaveTask() {
        // Blocks touches before the async save starts, so no edits or button presses can come in
        // while it runs.
        setFullScreenBlock(true)
        val sourceFile = FileUri(editor.sourceUri, editor.title)
        val outputFile = FileUri(editor.outputUri, editor.hint)
        val editData = EditData(sourceFile, outputFile)
        editData.hasChanges = editPanel.hasChanges()
        editData.operationData = editPanel.buildOperationData()

        SaveEditTask(this@ImgEditActivity) { editDatas ->
            setFullScreenBlock(false)
            // Unblocks input, then finishes with the bitmap of the only EditData that was
            // submitted.
            saveBitmapAndFinish(editDatas[0].bitmap)
        }.execute(SaveEditTask.SaveParam(listOf(editData), true))
    }

    /**
     * 显示或隐藏全屏遮挡view
     */
    private fun setFullScreenBlock(block: Boolean) {
        if (block) {
            fullScreenBlockView.visibility = View.VISIBLE
            // 拦截点击，不传递给后面的view
            fullScreenBlockView.setOnClickListener { }
        } else {
            fullScreenBlockView.visibility = View.GONE
            fullScreenBlockView.setOnClickListener(null)
        }
    }

    /**
     * 显示编辑退出的dialog
     */
    private fun showExitConfirmDialog() {
        HintDialog.showHintDialog(this, object : HintDialogLauncher.HintDialogClickListener {
            override fun onConfirm() {
                // Ignored.
            }

            // Only onCancel closes the editor. onConfirm does nothing, so the screen stays open.
            override fun onCancel() {
                finishCancelled()
            }
        }, null)
    }

    override fun onBackPressed() {
        // While a tool is active, the back press is swallowed and no cancel flow runs.
        if (editPanel.isCurrentToolActive()) {
            return
        }
        onCancelRequested()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(window, resources.getColor(R.color.black))

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_img_edit)

        // 0 means no key was given. Only in that case, after recreation, is the key read from the
        // saved bundle. For example, an intent without the extra plus a saved key of 7 gives 7.
        editorKey = intent.getIntExtra("param_editor_key", 0)
        if (savedInstanceState != null && editorKey == 0) {
            editorKey = savedInstanceState.getInt("param_editor_key", 0)
            EditLog.i("ImgEditActivity", "onCreate : savedInstanceState key = $editorKey")
        }
        val editParams = TempDataStore.getEditParams(editorKey)

        // With no params for the key, the editor cannot be built, so the activity finishes before
        // initWidgets runs.
        if (editParams == null) {
            EditLog.i("ImgEditActivity", "onCreate : editor is null key = $editorKey")
            finishCancelled()
            return
        }

        // Must be assigned before initWidgets, which reads buttonColor and buttonStyle from it.
        editor = editParams

        initWidgets()

        // Posting to the panel waits until it has been measured. Without this, the load bounds
        // would be 0 by 0.
        editPanel.post {
            editPanelWidth = editPanel.measuredWidth
            editPanelHeight = editPanel.measuredHeight
            loadOriginalBitmap()
        }
    }

    override fun onDestroy() {
        // editPanel is unset when onCreate finished early because params were missing, so the
        // reset is guarded.
        if (::editPanel.isInitialized) {
            editPanel.resetEditState()
        }
        CacheUtils.clearCache(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the key so that a recreated activity can find the same TempDataStore entry again.
        outState.putInt("param_editor_key", editorKey)
        EditLog.log("onSaveInstanceState : key = $editorKey")
    }

    companion object {

    }
}
