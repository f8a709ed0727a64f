/*
 * Shows the album picker's bottom bar: a reorderable strip of thumbnails for the checked files, a
 * Next button, an original-image toggle and two optional entry views. bind attaches an
 * AlbumViewModel and observes its checkedFiles, event and useOrigin LiveData, so each change of
 * the checked list rebuilds the strip and recomputes the button and entry states. User actions go
 * the other way: swaps, removals, the toggle and entry clicks call the view model or post
 * AlbumEvents. The viewModel field is null until bind, and every handler does nothing in that
 * state.
 */
package com.netease.newsreader.common.album.app.album

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import analytics.GalaxyReporter
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.utils.VersionUtils
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.app.albumnew.AlbumEvent
import com.netease.newsreader.common.album.app.albumnew.AlbumThumbnailList
import com.netease.newsreader.common.album.app.albumnew.AlbumViewModel

class AlbumBottomBar :LinearLayout {

    companion object {}

    private val previewList: AlbumThumbnailList
    private val hintText: TextView
    private val nextButton: TextView
    private val goMusicAlbumView: View
    private val createGameView: View
    private val useOriginLayout: View
    private val useOriginCheckbox: View
    private val useOriginText: TextView

    /**
     * When true, an empty checked list slides the whole bar away; when false, only the thumbnail
     * strip is set to GONE and the bar stays.
     */
    var hideOnPreviewEmpty:Boolean = false

    private var viewModel: AlbumViewModel? = null
    private var nextClickListener : View.OnClickListener? = null
    /**
     * Set while the hide animation runs, so the bar counts as hidden even though its visibility is
     * still VISIBLE.
     */
    private var hiding = false

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        // Inflates the bar's layout into this view; the findViewById lookups below depend on it
        // having run first.
        inflate(this.context, LayoutRes2.album_layout_bottom_bar, this)
        orientation = VERTICAL

        previewList = findViewById(ViewIds.bottom_bar_preview_list)
        hintText = findViewById(ViewIds.bottom_bar_hint_text)
        nextButton = findViewById(ViewIds.bottom_bar_next)
        goMusicAlbumView = findViewById(ViewIds.bottom_bar_go_music_album)
        createGameView = findViewById(ViewIds.bottom_bar_create_game)
        useOriginLayout = findViewById(ViewIds.use_origin_layout)
        useOriginCheckbox = findViewById(ViewIds.use_origin_checkbox)
        useOriginText = findViewById(ViewIds.use_origin_text)

        // Dragging a thumbnail reorders the view model's checked files by index, so the strip and
        // the model keep the same order.
        previewList.setSwapItemCallback { fromIndex, toIndex ->
            onSwapItem(fromIndex, toIndex)
        }

        goMusicAlbumView.setOnClickListener {
            onGoMusicAlbumClick(it)
        }

        createGameView.setOnClickListener {
            onCreateGameClick(it)
        }
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(this.context, LayoutRes2.album_layout_bottom_bar, this)
        orientation = VERTICAL

        previewList = findViewById(ViewIds.bottom_bar_preview_list)
        hintText = findViewById(ViewIds.bottom_bar_hint_text)
        nextButton = findViewById(ViewIds.bottom_bar_next)
        goMusicAlbumView = findViewById(ViewIds.bottom_bar_go_music_album)
        createGameView = findViewById(ViewIds.bottom_bar_create_game)
        useOriginLayout = findViewById(ViewIds.use_origin_layout)
        useOriginCheckbox = findViewById(ViewIds.use_origin_checkbox)
        useOriginText = findViewById(ViewIds.use_origin_text)

        previewList.setSwapItemCallback { fromIndex, toIndex ->
            onSwapItem(fromIndex, toIndex)
        }

        goMusicAlbumView.setOnClickListener {
            onGoMusicAlbumClick(it)
        }

        createGameView.setOnClickListener {
            onCreateGameClick(it)
        }
    }

    private fun onSwapItem(fromIndex: Int, toIndex: Int) {
        viewModel?.swapFiles(fromIndex, toIndex)
    }

    private fun onGoMusicAlbumClick(view: View) {
        viewModel?.postEvent(AlbumEvent.GoMusicAlbum)
        GalaxyReporter.reportEntrance("相册选择页_制作音乐图集")
    }

    /**
     * Posts CreateGame and reports an entrance whose label depends on selectFromType: 0 picks the
     * first label, any other value picks the second.
     */
    private fun onCreateGameClick(view : View) {
        viewModel?.postEvent(AlbumEvent.CreateGame)
        if (selectFromType == 0) {
            GalaxyReporter.reportEntrance("相册选择页_创作互动内容")
        } else {
            GalaxyReporter.reportEntrance("图片预览页_创作互动内容")
        }
    }

    /**
     * Only LivePhotoToggled is handled: the matching thumbnail shows as live only when the file is
     * a live photo and its switch is open.
     */
    private fun onPreviewStateChanged(albumEvent: AlbumEvent) {
        when (albumEvent) {
            is AlbumEvent.LivePhotoToggled -> {
                previewList.setItemLive(
                    albumEvent.albumFile.uniqueId,
                    albumEvent.albumFile.isLivePhoto && albumEvent.albumFile.isLivePhotoSwitchOpen)
            }
            else -> {}
        }
    }

    private fun onPreviewItemRemoved(file: AlbumFile) {
        viewModel?.onCheckChanged(false, file)
    }

    /**
     * Finds the checked file with this uniqueId and passes it on; because run is inline, the ?:
     * return exits this method, so nothing is called when there is no view model or no match.
     */
    private fun dispatchPreviewItemClick(function : (AlbumFile)->Unit, uniqueId: String) {
        viewModel?.run {
            function.invoke(
                checkedFiles.value?.find {
                    it.uniqueId == uniqueId
                } ?: return
            )
        }
    }

    private fun dispatchPreviewItemClose(function : (AlbumFile)->Unit, uniqueId: String) {
        viewModel?.run {
            function.invoke(
                checkedFiles.value?.find {
                    it.uniqueId == uniqueId
                } ?: return
            )
        }
    }

    /**
     * Shown only when the image-only config holds and at least one file is checked; otherwise
     * GONE, so it takes no space.
     */
    private fun updateGoMusicAlbumVisibility() {
        val visible = viewModel?.hasOnlyImagesConfig() == true &&
                !(viewModel?.checkedFiles?.value.isNullOrEmpty())
        goMusicAlbumView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateNextButtonText(checkedCount : Int) {
        nextButton.text = if (checkedCount > 0) "下一步($checkedCount)" else "下一步"
    }

    /**
     * Enabled only when the checked count is at least config.minCount and above zero. For example,
     * minCount 3 with 2 checked stays disabled, and minCount 0 with nothing checked is disabled
     * too. The stored nextClickListener is attached only here, so a listener set later takes
     * effect on the next recompute.
     */
    private fun updateNextButtonState() {
        val nextEnable = viewModel?.let {
            it.checkedFiles.value.orEmpty().size >= it.config.minCount && !(it.checkedFiles.value.isNullOrEmpty())
        } ?: false
        nextButton.isClickable = nextEnable
        nextButton.alpha = if (nextEnable) 1f else 0.5f
        nextButton.setOnClickListener(if (nextEnable) nextClickListener else null)
    }

    /**
     * Does nothing before bind, which leaves the layout's current visibility as it is.
     */
    private fun updateUseOriginLayout() {
        viewModel?.let {
            var visibility : Boolean =
                it.config.isUseOriginEnabled && !(it.checkedFiles.value.isNullOrEmpty())
            useOriginLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    private fun onUseOriginClick(view : View) {
        viewModel?.toggleUseOrigin()
    }

    private fun onUseOriginChecked(originChecked : Boolean) {
        useOriginCheckbox.isSelected = originChecked
        updateUseOriginText()
    }

    /**
     * With useOrigin on, the label includes the formatted total size of the checked files, using 0
     * when that size is unknown.
     */
    private fun updateUseOriginText() {
        val originText : String =
            if (viewModel?.useOrigin?.value == true) {
                val fileSizeText = VersionUtils.formatFileSize(viewModel?.checkedTotalSize ?: 0L)
                "原图（${fileSizeText}）"
            } else {
                "原图"
            }
        useOriginText.text = originText
    }

    private fun updateUseOriginState(files : List<AlbumFile>) {
        updateUseOriginLayout()
        updateUseOriginText()
    }

    private fun setShowHideWithAni(shouldVisibility : Boolean) {
        // Compares the bar's effective shown state (visible and not hiding) with the request and
        // animates only when they differ, so repeated calls with the same value start nothing.
        if ((visibility == View.VISIBLE && !hiding) != shouldVisibility) {
            if (shouldVisibility) {
                showWithAnimation()
            } else {
                hideWithAnimation()
            }
        }
    }

    private fun hideWithAnimation() {
        hiding = true
        // Slides down by the bar's measured height and sets it GONE at the end; if the bar has not
        // been measured, the height is 0 and it disappears without sliding.
        animate().translationY(measuredHeight.toFloat())
            .setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    hiding = false
                    visibility = View.GONE
                }
            })
            .start()
    }

    private fun showWithAnimation() {
        // Clears the hiding flag and makes the bar visible before sliding back to 0;
        // setListener(null) removes the hide listener so a finished hide cannot set GONE
        // afterwards.
        hiding = false
        visibility = View.VISIBLE
        animate().translationY(0f)
            .setDuration(250)
            .setListener(null)
            .start()
    }

    private fun updateGoCreateGameVisibility() {
        val visible = viewModel?.hasOnlyImages() == true &&
                viewModel?.checkedFiles?.value?.isNotEmpty() == true
        // Uses INVISIBLE rather than GONE, so the entry keeps its space in the layout when hidden.
        createGameView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Rebuilds every thumbnail from the checked files. The Next label gets the count, so 3 files
     * give the label followed by "(3)" and 0 files give the plain label.
     */
    fun updatePreviewList(files : List<AlbumFile>) {
        val hasCheckedFiles = files.isNotEmpty()
        val show = hasCheckedFiles
        if (hideOnPreviewEmpty) {
            setShowHideWithAni(show)
        } else {
            previewList.visibility = if (show) View.VISIBLE else View.GONE
        }
        previewList.setItems(
            files.map {
                AlbumThumbnailList.ThumbnailItem(
                    it.uniqueId,
                    it.mediaUri,
                    it.mediaType == 2,
                    it.isLivePhoto && it.isLivePhotoSwitchOpen,
                    it.duration
                )
            },
            true)
        updateNextButtonText(files.size)
    }

    fun selectPreviewItem(selectId : String) {
        previewList.selectItem(selectId)
    }

    /**
     * Replaces the strip's click callback; clicks on ids that are not among the checked files are
     * dropped.
     */
    fun setOnPreviewItemClickCallback(callback : (AlbumFile)->Unit) {
        previewList.setOnItemClickCallback {
            dispatchPreviewItemClick(callback, it)
        }
    }

    /**
     * bind calls this with a handler that unchecks the file, so calling it after bind replaces
     * that removal behaviour.
     */
    fun setOnPreviewItemCloseCallback(callback : (AlbumFile)->Unit) {
        previewList.setOnItemCloseCallback {
            dispatchPreviewItemClose(callback, it)
        }
    }

    /**
     * Stored only; updateNextButtonState attaches it to the button when Next is enabled.
     */
    fun setNextClickListener(listener : View.OnClickListener) {
        nextClickListener = listener
    }

    fun setShowHint(show : Boolean) {
        hintText.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setShowHintText(text : String) {
        hintText.text = text
    }

    /**
     * Stores the view model first because every update method reads it, then sets the initial
     * states before observing. The original-image wiring is added only when the config enables it,
     * and it adds a second checkedFiles observer that refreshes the layout and the size label.
     */
    fun bind(viewModel: AlbumViewModel, lifecycleOwner: LifecycleOwner) {
        this.viewModel = viewModel
        updateGoMusicAlbumVisibility()
        updateGoCreateGameVisibility()
        updateNextButtonState()
        this.viewModel?.checkedFiles?.observe(lifecycleOwner, Observer {
            updatePreviewList(it)
            updateGoMusicAlbumVisibility()
            updateGoCreateGameVisibility()
            updateNextButtonState()
        })
        this.viewModel?.event?.observe(lifecycleOwner, Observer(::onPreviewStateChanged))
        setOnPreviewItemCloseCallback {
            onPreviewItemRemoved(it)
        }

        updateUseOriginLayout()
        if (viewModel.config.isUseOriginEnabled) {
            useOriginCheckbox.setOnClickListener(::onUseOriginClick)
            this.viewModel?.useOrigin?.observe(
                lifecycleOwner,
                Observer(::onUseOriginChecked)
            )
            this.viewModel?.checkedFiles?.observe(
                lifecycleOwner,
                Observer(::updateUseOriginState)
            )
        }
    }

    /**
     * Chooses the report label in onCreateGameClick; the default 0 selects the album-page label.
     */
    var selectFromType : Int = 0
}
