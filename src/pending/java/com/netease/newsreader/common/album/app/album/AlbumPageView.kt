/*
 * Shows an album folder's media as a pager of grids, with one page per ClassifyTab. AlbumPageView
 * forwards every call to its AlbumPagerAdapter. The adapter keeps one AlbumClassifyHolder per tab
 * and passes each update to all of them, giving each holder the folder's files filtered by that
 * tab's media type. The checked list is shared by all tabs. bindParam must run first: it builds
 * the holders, wires each grid's AlbumListAdapter to the callbacks in AlbumListParam, and shows
 * the tab strip only when there is more than one tab. Until then the holder array is empty, so the
 * update methods do nothing.
 */
package com.netease.newsreader.common.album.app.album

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.netease.cm.core.log.NTLog
import com.netease.cm.ui.slidetablayout.SlidingTabLayout
import com.netease.community.view.HackyViewPager
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumFolder
import widget.AlbumWidget
import media.AlbumListAdapter
import list.decoration.ColorItemDecoration
import ui.style.ViewStyler
import callback.ActionCallback
import app.res.DimenIds as DimenRes
import res.AppLayouts as LayoutRes
import app.res.ViewIds

class AlbumPageView : FrameLayout {
    /**
     * All three constructors repeat the same setup, so a change to one must be made in all of
     * them: inflate the page, create the pager adapter, attach it to the pager, then link the tab
     * strip to that pager.
     */
    constructor(context: Context) : super(context) {
        inflate(context, LayoutRes.album_layout_album_page, this)
        tabLayout = findViewById(ViewIds.classify_tab)
        adapter = AlbumPagerAdapter()
        findViewById<HackyViewPager>(ViewIds.classify_pager).apply {
            // A limit of 2 keeps up to two pages on each side alive, so with at most three tabs
            // every page stays attached while swiping.
            offscreenPageLimit = 2
            adapter = this@AlbumPageView.adapter
            tabLayout.setViewPager(this)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, LayoutRes.album_layout_album_page, this)
        tabLayout = findViewById(ViewIds.classify_tab)
        adapter = AlbumPagerAdapter()
        findViewById<HackyViewPager>(ViewIds.classify_pager).apply {
            offscreenPageLimit = 2
            adapter = this@AlbumPageView.adapter
            tabLayout.setViewPager(this)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, LayoutRes.album_layout_album_page, this)
        tabLayout = findViewById(ViewIds.classify_tab)
        adapter = AlbumPagerAdapter()
        findViewById<HackyViewPager>(ViewIds.classify_pager).apply {
            offscreenPageLimit = 2
            adapter = this@AlbumPageView.adapter
            tabLayout.setViewPager(this)
        }
    }


    private val tabLayout: SlidingTabLayout

    private val adapter: AlbumPagerAdapter

    /**
     * With notifyRange, only the all-files tab refreshes from rangeStart onward. Without it, every
     * tab reloads fully and scrolls to the top.
     */
    fun updateAlbumFolder(albumFolder: AlbumFolder, checkedList: List<AlbumFile>, notifyRange: Boolean, rangeStart: Int) {
        adapter.updateAlbumFolder(albumFolder, checkedList, notifyRange, rangeStart)
    }

    /**
     * position indexes the unfiltered files; only the all-files tab uses it as given.
     */
    fun updateItem(position: Int, checkedList: List<AlbumFile>) {
        adapter.updateItem(position, checkedList)
    }


    /**
     * Holders exist only after rebuildHolders has run setupList on each one, so their layout
     * managers are already set when this loops over them.
     */
    fun applyConfiguration(newConfig: Configuration) {
        adapter.applyConfiguration(newConfig)
    }

    /**
     * Replaces all pages with fresh grids for tabSet. Only tab set 2 yields three pages and a
     * visible strip; any other set yields one page and hides the strip. Call this before the
     * update methods, which are no-ops while there are no holders.
     */
    fun bindParam(tabSet: Int, param: AlbumListParam) {
        adapter.rebuildHolders(context, tabSet, param)
        tabLayout.visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
        tabLayout.M0()
    }

    /**
     * Toggles the footer of each tab's grid.
     */
    fun setShown(show: Boolean) {
        adapter.setItemsShown(show)
    }

    // choiceFunc: 0 = photos only, 1 = videos only, 2 = everything
    private data class ClassifyTab(val name: String, val choiceFunc: Int) {
        companion object {
            val ALL = ClassifyTab("全部", 2)
            val PHOTO = ClassifyTab("照片", 0)
            val VIDEO = ClassifyTab("视频", 1)
        }
    }

    private class AlbumPagerAdapter : PagerAdapter() {

        /**
         * Stays empty until rebuildHolders runs, so getCount is 0 and every loop over the holders
         * does nothing.
         */
        private var holders: Array<AlbumClassifyHolder> = emptyArray()

        // Tab set 2 shows all / photo / video tabs, any other set only the "all" tab
        private fun createClassifyTabs(tabSet: Int) = if (tabSet == 2) {
            arrayOf(ClassifyTab.ALL, ClassifyTab.PHOTO, ClassifyTab.VIDEO)
        } else {
            arrayOf(ClassifyTab.ALL)
        }

        // choiceFunc 0 keeps media type 1 (images), 1 keeps media type 2 (videos), anything else keeps all files
        private fun filterByMediaType(files: List<AlbumFile>, choiceFunc: Int): List<AlbumFile> = when (choiceFunc) {
            0 -> files.filter { it.mediaType == 1 }
            1 -> files.filter { it.mediaType == 2 }
            else -> files
        }

        override fun getCount(): Int {
            return holders.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return holders[position].tab.name
        }

        fun updateAlbumFolder(albumFolder: AlbumFolder, checkedList: List<AlbumFile>, notifyRange: Boolean, rangeStart: Int) {
            for (holder in holders) {
                // Each tab gets its own filtered copy of the folder's files, while the checked
                // list is shared by all tabs. rangeStart indexes the unfiltered files, so filtered
                // tabs refresh from 0.
                val filterByMediaType = filterByMediaType(albumFolder.albumFiles, holder.tab.choiceFunc)
                // Example: for files [image, video, image] and rangeStart 2, the all-files tab
                // gets all three files and refreshes starting at rangeStart 2, while the photo tab
                // gets its two images and refreshes from 0.
                holder.bindFiles(filterByMediaType, checkedList, notifyRange, if (holder.tab.choiceFunc == 2) rangeStart else 0)
            }
        }

        /**
         * Each page is the holder's own prebuilt view, added at full size and returned as the page
         * key, so isViewFromObject can match by identity. destroyItem only detaches that view and
         * the holder keeps it, so a re-added page keeps its list state.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val holder = holders[position]
            container.addView(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return holder.itemView
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop every existing page. rebuildHolders relies
         * on this because it replaces all holder views.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        fun updateItem(position: Int, checkedList: List<AlbumFile>) {
            for (holder in holders) {
                // position indexes the unfiltered files, so filtered tabs refresh every cell.
                holder.updateItem(if (holder.tab.choiceFunc == 2) position else RecyclerView.NO_POSITION, checkedList)
            }
        }

        fun applyConfiguration(newConfig: Configuration) {
            for (holder in holders) {
                holder.applyConfiguration(newConfig)
            }
        }

        /**
         * Inflates one list layout per tab without a parent; the pager attaches it later in
         * instantiateItem. Every holder is set up with the same param before the pager is told to
         * reload.
         */
        fun rebuildHolders(context: Context?, tabSet: Int, param: AlbumListParam) {
            val tabs = createClassifyTabs(tabSet)
            holders = tabs.map { tab ->
                val itemView = LayoutInflater.from(context).inflate(LayoutRes.album_layout_album_list, null, false)
                AlbumClassifyHolder(itemView, tab)
            }.toTypedArray()

            for (holder in holders) {
                holder.setupList(param)
            }
            notifyDataSetChanged()
        }

        fun setItemsShown(show: Boolean) {
            for (holder in holders) {
                holder.setItemsShown(show)
            }
        }

    }


    /**
     * Holds one tab's grid. RecyclerView.ViewHolder serves here only as a container for the page
     * view, together with its tab.
     */
    private class AlbumClassifyHolder(itemView: View, val tab: ClassifyTab) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.album_list)
        private val emptyHint = itemView.findViewById<TextView>(ViewIds.empty_hint)

        /**
         * Both stay null until setupList runs. applyConfiguration asserts the layout manager is
         * non-null, while the other methods skip their adapter work while adapter is null.
         */
        private var layoutManager: GridLayoutManager? = null
        private var adapter: AlbumListAdapter? = null

        /**
         * Portrait lays the grid out vertically and landscape horizontally. Any other orientation
         * value, such as undefined, throws.
         */
        private fun orientationToLayout(config: Configuration): Int {
            val orientation = config.orientation
            return when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> RecyclerView.VERTICAL
                Configuration.ORIENTATION_LANDSCAPE -> RecyclerView.HORIZONTAL
                else -> throw AssertionError("This should not be the case.")
            }
        }

        /**
         * Both click handlers look up the file at position and skip the callback when getItem
         * returns null, so the callbacks only ever receive a real file.
         */
        private fun onCheckedClick(listAdapter: AlbumListAdapter, param: AlbumListParam, view: TextView, position: Int) {
            val albumFile = listAdapter.getItem(position)

            albumFile?.let {
                param.onCheckedClickListener.invoke(view, it)
            }
        }

        private fun onItemClick(listAdapter: AlbumListAdapter, param: AlbumListParam, view: View, position: Int) {
            var albumFile: AlbumFile? = listAdapter.getItem(position)
            albumFile?.let { file ->
                param.onItemClickListener(file)
            }
        }

        /**
         * Saves the first visible position, switches the grid direction, and re-sets the same
         * adapter so the list lays its cells out again. It then scrolls back, so rotating while
         * item 12 is first visible leaves the re-oriented grid at item 12.
         */
        fun applyConfiguration(newConfig: Configuration) {
            val firstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()
            layoutManager!!.orientation = orientationToLayout(newConfig)
            recyclerView.adapter = adapter
            layoutManager!!.scrollToPosition(firstVisibleItemPosition)
        }

        fun setItemsShown(show: Boolean) {
            adapter?.setFooterVisible(show)
        }

        /**
         * Replaces the adapter's files and selection. With notifyRange, the start index comes from
         * adjustPosition, clamped at 0, and everything from there to the end is refreshed: if
         * adjustPosition yields 4 and there are 20 items, the 16 items from index 4 are refreshed.
         * Otherwise the whole list reloads and jumps to the top.
         */
        fun bindFiles(albumFiles: List<AlbumFile>, checkedList: List<AlbumFile>, notifyRange: Boolean, rangeStart: Int) {
            adapter?.let {
                it.setMediaFiles(albumFiles)
                it.setSelectedFiles(checkedList)
                if (notifyRange) {
                    val start = it.adjustPosition(rangeStart).coerceAtLeast(0)
                    it.notifyItemRangeChanged(start, it.itemCount - start)
                } else {
                    it.notifyDataSetChanged()
                    recyclerView.scrollToPosition(0)
                }
            }

            // The empty hint is updated even when no adapter is set, and its text depends on the
            // tab's media filter.
            emptyHint.visibility = if (albumFiles.isEmpty()) View.VISIBLE else View.GONE
            emptyHint.text = when (tab.choiceFunc) {
                0 -> "无图片"
                1 -> "无视频"
                else -> "无内容"
            }
        }

        /**
         * Must run before bindFiles, updateItem and applyConfiguration, because it creates the
         * layout manager and adapter they use. The grid's span comes from param.column and its
         * starting direction from param.configuration.
         */
        fun setupList(param: AlbumListParam) {
            recyclerView.apply {
                val context = this.context
                // Index errors during layout are logged and during scrolling ignored instead of crashing
                this@AlbumClassifyHolder.layoutManager = object : GridLayoutManager(context, param.column, orientationToLayout(param.configuration), false) {
                    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                        try {
                            super.onLayoutChildren(recycler, state)
                        } catch (e: IndexOutOfBoundsException) {
                            NTLog.e("AlbumView", e)
                        }
                    }

                    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
                        return try {
                            super.scrollVerticallyBy(dy, recycler, state)
                        } catch (e: IndexOutOfBoundsException) {
                            0
                        }
                    }

                }


                // Keeps up to 60 off-screen item views cached, so scrolling back can reuse them
                // without binding again.
                this.setItemViewCacheSize(60)
                this.layoutManager = this@AlbumClassifyHolder.layoutManager

                val dp1 = recyclerView.context.resources.getDimensionPixelSize(DimenRes.album_dp_1)
                this.addItemDecoration(ColorItemDecoration(0, dp1, dp1))
            }

            // The grid adapter takes its widget and selection limits from param. Add clicks go to
            // onCameraClickListener, while checkbox and item clicks are routed back to param's
            // callbacks through the handlers above. Its page size is set to the column count.
            AlbumListAdapter(recyclerView, recyclerView.context, param.widget, param.choiceMode, param.imageLimitCount, param.videoLimitCount, param.resConfig).let { listAdapter ->
                listAdapter.setAddClickListener(param.onCameraClickListener)
                listAdapter.setCheckBoxListener { itemView, position -> onCheckedClick(listAdapter, param, itemView, position) }
                listAdapter.setItemClickListener { itemView, position -> onItemClick(listAdapter, param, itemView, position) }
                listAdapter.setShowButton(false)
                listAdapter.setPageSize(param.column)

                // Stored on the holder as well, so later updates and applyConfiguration can reach
                // it.
                this.adapter = listAdapter
                recyclerView.adapter = listAdapter
            }
        }


        /**
         * Changes only the selection. NO_POSITION refreshes every item; any other value refreshes
         * only the item at that position.
         */
        fun updateItem(position: Int, checkedList: List<AlbumFile>) {
            adapter?.let {
                it.setSelectedFiles(checkedList)
                if (position == RecyclerView.NO_POSITION) it.notifyItemRangeChanged(0, it.itemCount) else it.notifyItemChanged(position)
            }
        }
    }

    /**
     * Everything setupList needs to build a tab's grid. column sets both the span count and the
     * adapter page size, and configuration only decides the initial orientation.
     */
    data class AlbumListParam(
            val widget: AlbumWidget,
            val column: Int,
            val choiceMode: Int,
            val imageLimitCount: Int,
            val videoLimitCount: Int,
            val resConfig: AlbumMediaResConfig?,
            val configuration: Configuration,
            val onCameraClickListener: ViewStyler,
            val onCheckedClickListener: ActionCallback<TextView, AlbumFile, Unit>,
            val onItemClickListener: (albumFile: AlbumFile) -> Unit
    )
}
