/*
 * Shows one album tab's files in a grid whose scroll direction follows the device orientation. The
 * fragment observes an AlbumViewModel shared across the activity. Each currentFiles update is
 * filtered for this tab on a background coroutine, then turned into adapter items and given to
 * AlbumAdapterNew on the main thread, together with the current folder name. Changes to checked
 * files and live-photo toggle events go to the same adapter. onViewCreated must run before any
 * observer fires, because it sets the lateinit views, layout manager and adapter those callbacks
 * use.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.log.NTLog
import com.netease.community.view.CustomScrollThumb
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.mvp.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import list.decoration.ColorItemDecoration
import app.R

class AlbumListFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyHint: TextView
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var adapter: AlbumAdapterNew

    /**
     * activityViewModels gives every fragment of the host activity the same AlbumViewModel, so all
     * tabs see the same files, selection and events.
     */
    private val viewModel by activityViewModels<AlbumViewModel>()

    /**
     * Time of the previous filtered update, used only to log the interval between updates; 0 means
     * no update yet.
     */
    private var lastUpdateTime = 0L

    /**
     * Any earlier filter run is cancelled before a new one starts, so a run that has not yet
     * switched to the main thread is dropped.
     */
    private var filterJob: Job? = null

    private val tabType by lazy {
        parseTabType()
    }

    private fun parseTabType(): AlbumTabFragment.AlbumTabType {
        // A missing argument falls back to All; an unknown name makes valueOf throw
        // IllegalArgumentException.
        val type = arguments?.getString("PARAM_ALBUM_TAB_TYPE") ?: AlbumTabFragment.AlbumTabType.All.name
        return AlbumTabFragment.AlbumTabType.valueOf(type)
    }

    private fun onAllFilesChanged(allFiles: List<AlbumFile>) {
        val t1 = System.currentTimeMillis()
        // The filter works on this copy, so later changes to the source list do not reach the
        // background run.
        val files = allFiles.toList()
        filterJob?.cancel()
        filterJob = lifecycleScope.launch(Dispatchers.Default) {
            val filtered = viewModel.filterByTab(files, tabType)
            // For example, a previous update at 1000 ms and now 1250 ms logs an interval of 250;
            // the first update logs 0.
            val offset = if (lastUpdateTime != 0L) (System.currentTimeMillis() - lastUpdateTime) else 0L
            lastUpdateTime = System.currentTimeMillis()
            NTLog.d("AlbumListFragment","update album files: tab = ${when(tabType){
                AlbumTabFragment.AlbumTabType.All -> "全部"
                AlbumTabFragment.AlbumTabType.Image -> "照片"
                AlbumTabFragment.AlbumTabType.Video -> "视频"
                AlbumTabFragment.AlbumTabType.Live -> "实况图"
                else -> "全部"
            }} interval=$offset size=${filtered.size}")
            withContext(Dispatchers.Main) {
                // Item creation and the adapter update are posted to the RecyclerView's queue, so
                // they run after any pending layout, while the empty hint below changes at once.
                recyclerView.post {
                    val adapterItems = filtered.map {
                        adapter.createItem(it)
                    }
                    adapter.updateFolder(
                        viewModel.currentFolder.value?.name ?: "",
                        adapterItems
                    )
                }
                // The hint shows only when the list is empty and no load is in progress; an empty
                // list during loading keeps it hidden.
                emptyHint.visibility =
                    if (viewModel.loadState.value?.isLoading != true && filtered.isNullOrEmpty()) View.VISIBLE else View.GONE
                // The hint text depends on the tab, and the Live tab reuses the Image text.
                when (tabType) {
                    AlbumTabFragment.AlbumTabType.Image -> emptyHint.setText("无图片")
                    AlbumTabFragment.AlbumTabType.Video -> emptyHint.setText("无视频")
                    AlbumTabFragment.AlbumTabType.Live -> emptyHint.setText("无图片")
                    else -> emptyHint.setText("无内容")
                }

                NTLog.i("AlbumListFragment","currentFiles observe , type:${tabType} cost: ${System.currentTimeMillis() - t1}")
            }
        }
    }

    private fun onAdapterItemsChanged(checkedFiles: List<AlbumFile>) {
        adapter.updateCheckedFiles(checkedFiles)
    }

    /**
     * Only LivePhotoToggled events on the All or Live tab reach the adapter; the cast in
     * applyStateToAdapter depends on this check.
     */
    private fun onStateChanged(state: AlbumEvent) {
        if (state !is AlbumEvent.LivePhotoToggled) {
            return
        }
        if (tabType != AlbumTabFragment.AlbumTabType.All && tabType != AlbumTabFragment.AlbumTabType.Live) return
        recyclerView.post {
            applyStateToAdapter(state)
        }
    }

    private fun applyStateToAdapter(state: AlbumEvent) {
        adapter.updateLivePhotoState((state as AlbumEvent.LivePhotoToggled).albumFile)
    }

    /**
     * Portrait maps to vertical scrolling and landscape to horizontal; any other orientation value
     * throws AssertionError.
     */
    private fun getLayoutOrientation(config: Configuration): Int {
        when (config.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> return RecyclerView.VERTICAL
            Configuration.ORIENTATION_LANDSCAPE -> return RecyclerView.HORIZONTAL
            Configuration.ORIENTATION_UNDEFINED -> {
                throw AssertionError("This should not be the case.")

            }
        }
        throw AssertionError("This should not be the case.")
    }


    /**
     * Keeps the first visible position across the switch: it reads the position, changes the
     * orientation, sets the adapter again so items are rebound, then scrolls back.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val current = layoutManager.findFirstVisibleItemPosition()
        layoutManager.setOrientation(getLayoutOrientation(newConfig))
        recyclerView.adapter = adapter
        layoutManager.scrollToPosition(current)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.album_fragment_album_list,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView>(R.id.album_list)
        emptyHint = view.findViewById<TextView>(R.id.empty_hint)
        val spanCount = AlbumAdapterNew.columnCount
        val orientation = getLayoutOrientation(resources.configuration)
        // Index errors raised while laying out or scrolling are ignored
        layoutManager = object : GridLayoutManager(recyclerView.context, spanCount, orientation, false) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: IndexOutOfBoundsException) {
                }
            }

            override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
                return try {
                    super.scrollVerticallyBy(dy, recycler, state)
                } catch (e: IndexOutOfBoundsException) {
                    // Returning 0 reports that no scroll distance was consumed.
                    0
                }
            }
        }
        // Up to 60 off-screen item views stay cached, so scrolling back shows them without binding
        // again.
        recyclerView.setItemViewCacheSize(60)
        recyclerView.layoutManager = layoutManager
        val spacing = recyclerView.context.resources.getDimensionPixelSize(R.dimen.album_dp_1)
        recyclerView.addItemDecoration(ColorItemDecoration(0, spacing, spacing))
        adapter = AlbumAdapterNew(recyclerView, requireContext(), viewModel, false)
        recyclerView.adapter = adapter
        // With no item animator, adapter updates appear without change animations.
        recyclerView.itemAnimator = null
        val thumbView = view.findViewById<CustomScrollThumb>(R.id.thumb_view)
        thumbView.attachToRecyclerView(recyclerView)
        thumbView.updateConfig(normalHeight = 30)
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are added again when it is recreated.
        viewModel.currentFiles.observe(viewLifecycleOwner) { onAllFilesChanged(it) }
        viewModel.checkedFiles.observe(viewLifecycleOwner) { onAdapterItemsChanged(it) }
        viewModel.event.observe(viewLifecycleOwner) { onStateChanged(it) }
    }
}
