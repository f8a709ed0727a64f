/*
 * Shows locally imported music in a three-column grid, headed by two entrance items: one imports
 * an audio file and one extracts audio from a video. Pages come from LocalMusicVM, and each
 * request's offset is the number of music rows already shown. Which track is selected is kept in
 * each MusicInfo's isPlaying flag. That flag is kept in step through cache-provider keys that the
 * fragment both broadcasts and listens to. Both import paths report to importListener, which
 * drives a TextProgressDialog and puts the new track first when the import succeeds. Deleting a
 * track asks for confirmation, calls checkMusicAvailable, then removes the row and broadcasts the
 * deletion.
 */
package com.netease.community.biz.music.select.local

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import app.net.volley.BaseRequest
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.music.select.MusicGridItemDecoration
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditViewModel
import com.netease.community.multiplatform.protocol.impl.net.FileSelectCallback
import com.netease.community.multiplatform.protocol.impl.net.FileSelectInput
import com.netease.community.multiplatform.protocol.impl.net.FileSelectLauncher
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.album.AlbumFactory
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.support.Support
import glide.mediastore.ImageSession
import adapter.ListAdapter2

/**
 * List fragment whose adapter items are ImportItem values, whose page response is a nullable list
 * of MusicInfo, and whose adapter takes no extra header data.
 */
internal class LocalMusicFragment : BaseRequestListFragment<ImportItem, List<MusicInfo>?, Void>() {

    // Audio picker launcher for selecting audio files
    private var audioPickerLauncher: ActivityResultLauncher<FileSelectInput>? = null
    private var progressDialog: TextProgressDialog? = null

    /**
     * A null page is treated as empty through orEmpty, so only a page with at least one track
     * counts as usable.
     */
    protected override fun hasUsablePage(response: List<MusicInfo>?): Boolean {
        return response.orEmpty().isNotEmpty()
    }

    /**
     * Paging continues after any non-empty page and stops at the first null or empty one.
     */
    protected override fun hasMoreData(response: List<MusicInfo>?): Boolean {
        return response != null && response.isNotEmpty()
    }

    /**
     * Takes the fragment as an explicit argument even though it is a member; every access goes
     * through that argument.
     */
    private fun onDeleteSucceeded(
        localMusicFragment: LocalMusicFragment,
        musicId: String,
        musicInfo: MusicInfo
    ) {
        // Remove the item from the list
        ToastUtils.showToast(localMusicFragment.context,"删除成功")
        // Works on a copy only to find the index; the removal itself goes through the adapter. If
        // no row has this id, the index is -1 and nothing is removed or broadcast, but the toast
        // above has already been shown.
        val currentItems = localMusicFragment.adapter?.items?.toMutableList()
        if (currentItems != null) {
            val indexToRemove = currentItems.indexOfFirst {
                it is ImportItem.LocalMusicItem && it.musicInfo.musicId == musicId
            }
            if (indexToRemove >= 0) {
                localMusicFragment.adapter?.removeItem(indexToRemove)
                // clearMusic is called whenever a matching row is removed, whether or not that row
                // was the selected one.
                localMusicFragment.sharedViewModel.clearMusic()
                // Broadcasts the deleted MusicInfo under its own key for any other listeners.
                Support.getInstance().getCacheProvider().notifyChangeDetailed("key_delete_local_music", 0, 0, musicInfo)
            }
        }
    }

    protected override fun onViewReady(root: View?) {
        super.onViewReady(root)
        // With pull-to-refresh off, the error view's button is where this code asks for a refresh.
        setPullRefreshEnabled(false)
        recyclerView.addItemDecoration(MusicGridItemDecoration())
    }

    protected override fun createDataAdapter(): ListAdapter2<ImportItem, Void> {
        return LocalMusicAdapter(ImageSession(this), object : LocalMusicActionListener {
            override fun onItemSelected(item: ImportItem) {
                when (item) {
                    is ImportItem.LocalMusicItem -> {
                        // Tapping the track that is already selected does nothing. Because of this
                        // early return, the condition below is never true and the key is always
                        // key_selected_music.
                        if (item.musicInfo.isPlaying == true) {
                            return
                        }
                        // The highlight is not changed here: the fragment listens for this key
                        // from onCreate and updates rows in onListenerChange.
                        Support.getInstance().getCacheProvider().notifyChangeDetailed(
                            if (item.musicInfo.isPlaying == true) "key_unselected_music" else "key_selected_music", 0, 0, item.musicInfo
                        )
                    }
                    is ImportItem.LocalImportEntrance -> {
                        GalaxyReporter.reportEntrance("选择音乐模态页_从本地导入")
                        // The launcher is only assigned in onViewCreated; until then the safe call
                        // skips the launch. The input filters the picker to audio MIME types.
                        audioPickerLauncher?.launch(
                            FileSelectInput("audio/*"),
                        )
                    }
                    is ImportItem.VideoImportEntrance -> {
                        GalaxyReporter.reportEntrance("选择音乐模态页_提取视频声音")
                        // Single video pick limited to 8 * 60 * 1000 = 480000 ms, that is eight
                        // minutes; the result goes to onAlbumFilesPicked.
                        AlbumFactory.createFragmentVideoLoader(this@LocalMusicFragment).createSingle()
                            .setDuration(8 * 60 * 1000L)
                            .setResultCallback { files ->
                                onAlbumFilesPicked(this@LocalMusicFragment, files)
                            }
                            .startAlbum()
                    }
                }
            }

            override fun onDeleteMusic(item: MusicInfo) {
                GalaxyReporter.reportEntrance("选择音乐模态页_删除本地音频")
                // The delete only starts when the dialog's positive button runs onConfirm.
                showDeleteDialog(this@LocalMusicFragment) {
                    deleteLocalMusic(item, this@LocalMusicFragment)
                }
            }
        })
    }

    /**
     * Does nothing when either the response or the adapter is null.
     */
    protected override fun bindAdapterData(
        adapter: ListAdapter2<ImportItem, Void>?, response: List<MusicInfo>?,
        isRefresh: Boolean, isNetResponse: Boolean
    ) {
        if (response != null && adapter != null) {
            // Update adapter
            val localItems = mutableListOf<ImportItem>().apply {
                // Only a refresh adds the two entrances, so they stay at positions 0 and 1 and
                // load-more pages add music rows only.
                if(isRefresh){
                    this.add(ImportItem.LocalImportEntrance)
                    this.add(ImportItem.VideoImportEntrance)
                }
                addAll(response.map {
                    // Marks a track as playing if its id matches the shared view model's current
                    // music. Flags on tracks that do not match are left as they are.
                    if(it.musicId == sharedViewModel.getMusicInfo()?.musicId){
                        it.isPlaying = true
                    }
                    ImportItem.LocalMusicItem(it)})
            }
            adapter.setItems(localItems,isRefresh)
        }
    }

    protected override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Items of view type 10000 or 10001 take all three columns; every other item takes one
        // column, so tracks fill three per row.
        return GridLayoutManager(getContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = adapter.getItemViewType(position)
                    return if (viewType == 10001) {
                        3
                    } else if (viewType == 10000) {
                        3
                    } else {
                        1
                    }
                }
            }
        }
    }

    protected override fun createErrorView(viewStubInRoot: ViewStub?): StateViewController {
        val stateViewController = StateViewController(
            viewStubInRoot,
            DrawableIds.icon_error_no_dark,
            ResourceIds.news_base_empty_error_net_title2,
            ResourceIds.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter() {
                override fun onButtonClick(view: View) {
                    // A refresh restarts loading at index 0 and adds the entrances again.
                    this@LocalMusicFragment.requestData(true)
                }

                // Forces fixed no-dark colours and a background on the state view's button and
                // title, on top of the default styling.
                override fun onStyleUpdate(stateView: View) {
                    super.onStyleUpdate(stateView)
                    if (stateView is CommonStateView) {
                        stateView.stateViewBtn.setTextColor(
                            Core.context().getColor(ColorRes2.bee_BlackDD_nodark)
                        )
                        stateView.stateViewBtn.setBackgroundResource(DrawableIds.news_music_error_btn_bg)
                        stateView.stateViewTitle.setTextColor(
                            Core.context().getColor(ColorRes2.bee_Black99_nodark)
                        )
                    }
                }
            })
        stateViewController.setThemeStyle(2)
        return stateViewController
    }


    protected override fun createRequest(isRefresh: Boolean): BaseRequest<List<MusicInfo>?> {
        // The offset counts music rows only and skips the entrances. For example, two entrances
        // plus 20 tracks give 20, so the next page starts after the twentieth track.
        val loadIndex = if(isRefresh) 0 else adapter.items.filterIsInstance<ImportItem.LocalMusicItem>().size
        return localMusicViewModel.loadMusicPage(loadIndex)
    }

    /**
     * No cached data: the list is filled only by the request.
     */
    override fun loadLocalData(): List<MusicInfo>? {
        return null
    }

    // Lazy initialization for LocalMusicVM
    private val localMusicViewModel: LocalMusicVM by viewModels()

    /**
     * These listeners are paired with the removals in onDestroy, so callbacks only arrive between
     * onCreate and onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Support.getInstance().getCacheProvider().addListener("key_selected_music", this)
        Support.getInstance().getCacheProvider().addListener("key_unselected_music", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().getCacheProvider().removeListener("key_selected_music", this)
        Support.getInstance().getCacheProvider().removeListener("key_unselected_music", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)

        // First pass clears every row flagged as playing; second pass flags the rows whose id
        // matches. If no row matches, every row ends up unselected. Each changed row is redrawn on
        // its own through notifyItemChanged.
        if (key == "key_selected_music" && value is MusicInfo) {
            // Reset isPlaying for all items, then set for selected
            adapter.items?.forEachIndexed { index, item ->
                if (item is ImportItem.LocalMusicItem && item.musicInfo.isPlaying == true) {
                    item.musicInfo.isPlaying = false
                    adapter.notifyItemChanged(index)
                }
            }
            adapter.items?.forEachIndexed { index, item ->
                if (item is ImportItem.LocalMusicItem && item.musicInfo.musicId == value.musicId) {
                    item.musicInfo.isPlaying = true
                    adapter.notifyItemChanged(index)
                }
            }
        } else if (key == "key_unselected_music" && value is MusicInfo) {
            // Deselect music by setting isPlaying to false
            adapter.items?.forEachIndexed { index, item ->
                if (item is ImportItem.LocalMusicItem && item.musicInfo.musicId == value.musicId) {
                    item.musicInfo.isPlaying = false
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Clearing the field makes the next progress callback build a new dialog instead of reusing a
     * dismissed one.
     */
    private fun hideProgressDialog() {
        progressDialog?.dismissSelf()
        progressDialog = null
    }

    // Lazy initialization for shared ViewModel
    private val sharedViewModel: MusicAlbumEditViewModel by activityViewModels()

    /**
     * Show confirmation dialog before deleting local music
     */
    private fun showDeleteDialog(localMusicFragment: LocalMusicFragment, onConfirm: () -> Unit) {
        // Show confirmation dialog
        val dialogBuilder = BottomDialogSimple.BottomDialogSimpleBuilder()
        // The positive button runs onConfirm, a cancel button is also shown, and the dialog is
        // attached to the host activity's fragment manager.
        dialogBuilder.setTitle("确定删除音频？")
            .setPositiveButton("删除") {
                onConfirm()
            }
            .setTextColor(ColorRes2.bee_New_Red) // Use a red color for delete action
            .setShowCancel(true)
        dialogBuilder.show(localMusicFragment.activity?.supportFragmentManager, "deleteDialog")
    }

    /**
     * Shared by local audio import and video audio extraction; the fragment reacts in the same way
     * to both.
     */
    private val importListener = object : ImportCallback {
        override fun onMusicSelected(musicInfo: MusicInfo) {
            NTLog.i("LocalMusicFragment", "import onSuccess $musicInfo")
            hideProgressDialog()

            // Broadcasts the new track as selected, then rebuilds the list as a refresh: the two
            // entrances, the new track flagged as playing, then every existing track with its flag
            // cleared.
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_selected_music", 0, 0, musicInfo)

            val items = mutableListOf<ImportItem>().apply {
                add(ImportItem.LocalImportEntrance)
                add(ImportItem.VideoImportEntrance)
                musicInfo.isPlaying = true
                add(ImportItem.LocalMusicItem(musicInfo))
                adapter.items?.forEach {
                    if(it is ImportItem.LocalMusicItem){
                        it.musicInfo.isPlaying = false
                        add(it)
                    }
                }
            }
            adapter.setItems(items,true)
        }

        override fun onImportProgress(type: ImportType, progress: Float) {
            // 显示进度弹窗
            NTLog.i("LocalMusicFragment", "import type:$type, progress:$progress")
            // The dialog is created on the first progress callback. Dismissing it calls
            // cancelImport on the view model.
            if (progressDialog == null) {
                progressDialog = TextProgressDialog()
                progressDialog?.setOnDismissListener{
                    NTLog.i("LocalMusicFragment", "import progress dismiss!!")
                    localMusicViewModel.cancelImport()
                }
            }
            // Sets the text and shows the dialog once; later callbacks only update the progress
            // value.
            if (progressDialog?.isShowing2() == false) {
                progressDialog?.setLoadingText(
                    if (type == ImportType.EXTRACT_AUDIO_FROM_VIDEO) "正在提取音频" else "正在导入音频"
                )
                progressDialog?.showInActivity(activity)
            }
            progressDialog?.setProgress(progress)
        }

        // A video without an audio track gets its own message. Other failures use the given
        // message, or a general failure text when it is null.
        override fun onImportFailed(code: ImportFailCode, message: String?) {
            NTLog.i("LocalMusicFragment", "import onFail $code $message")
            ToastUtils.showToast(
                context,
                // 提取视频声音 没有声音
                if (code == ImportFailCode.NO_AUDIO_TRACK) {
                    "静音视频，无可导入的声音"
                } else {
                    message ?: "导入失败"
                }
            )
            hideProgressDialog()
        }

        override fun onCancel() {
            NTLog.i("LocalMusicFragment", "import onCancel")
            hideProgressDialog()
        }

    }


    /**
     * If the id is null or empty, nothing happens and no toast is shown. Otherwise
     * checkMusicAvailable's first callback leads to onDeleteSucceeded and its second to
     * onDeleteFailed.
     */
    private fun deleteLocalMusic(item: MusicInfo,localMusicFragment: LocalMusicFragment) {
        val musicId = item.musicId
        if (musicId != null) {
            musicId.emptyToNull()?.let{ musicId ->
                localMusicFragment.localMusicViewModel.checkMusicAvailable(
                    musicId,
                    {
                        onDeleteSucceeded(localMusicFragment, musicId, item)
                    }, { errorMessage ->
                        onDeleteFailed(localMusicFragment, errorMessage)
                    })
            }
        }
    }

    //各种选择文件的回调
    private val videoPickerCallback = object : FileSelectCallback {
        override fun onSingleFileSelected(uri: Uri?) {
            if (uri != null) {
                NTLog.i("LocalMusicFragment", "import local audio ,select uri:$uri")
                localMusicViewModel.importLocalMusic(uri, importListener)
            }
        }
    }

    /**
     * A null or empty error message falls back to a general delete failure text.
     */
    private fun onDeleteFailed(localMusicFragment: LocalMusicFragment, errorMessage: String?) {
        ToastUtils.showToast(
            localMusicFragment.context,
            errorMessage?.emptyToNull() ?: "删除失败"
        )
    }

    /**
     * Only the first picked file is used; its mediaUri and duration are passed to the extraction
     * together with importListener.
     */
    private fun onAlbumFilesPicked(localMusicFragment: LocalMusicFragment, files: List<AlbumFile>?) {
        if (files != null) {
            files.firstOrNull()?.apply {
                localMusicFragment.localMusicViewModel.extractAudioFromVideoAndImport(
                    mediaUri, duration, localMusicFragment.importListener
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here with this fragment and videoPickerCallback; it is the launcher the
        // import-audio entrance launches.
        audioPickerLauncher = FileSelectLauncher.createLauncher(
            this,
            videoPickerCallback,
        )
    }

    companion object
}
