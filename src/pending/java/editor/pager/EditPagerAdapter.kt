/*
 * Pages a ViewPager of images, giving each page its own EditPanel wrapped in an EditPageHolder and
 * keyed by position. It listens to its own pager, and the shared widget map is given only to the
 * selected page. When the selection changes, the previous page is paused and the new page receives
 * the widgets. Destroying a page releases its holder, which writes the page's edits into its
 * EditData entry.
 */
package editor.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.netease.sdk.editor.img.GalleryParams
import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.main.EditPanel
import com.netease.sdk.editor.img.main.State

class EditPagerAdapter(
    private val viewPager: ViewPager,
    /** 图片编辑数据列表 */
    private val data: List<EditData>,
    private val editor: GalleryParams,
    /** 列表显示大小，载入图片时参考 */
    private val displayWidth: Int,
    private val displayHeight: Int,
    private val widgets: Map<State, Widget>
) : PagerAdapter(), ViewPager.OnPageChangeListener {
    /**
     * Holds only the pages that currently exist. Insertion order sets the order in which
     * syncAllStates visits them.
     */
    private val holders: MutableMap<Int, EditPageHolder> = LinkedHashMap()
    /**
     * Starts at 0 and changes only in onPageSelected.
     */
    private var currentPosition : Int = 0

    init {
        viewPager.addOnPageChangeListener(this)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val holder: EditPageHolder? = holders.remove(position)
        if (holder != null) {
            holder.release()
        }
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Reads the pager's current item rather than currentPosition. The result is null while that
     * page is not instantiated.
     */
    val currentPanel: EditPanel?
        get() {
            val holder: EditPageHolder? = holders[viewPager.getCurrentItem()]
            return if (holder != null) holder.editPanel else null
        }

    /**
     * Covers only live pages; destroyed pages already synced in release.
     */
    fun syncAllStates() {
        for (holder: EditPageHolder in holders.values) {
            holder.syncEditState()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //创建一个专门的编辑面板，参与管理。
        val context: Context = container.getContext()
        val editPanel = EditPanel(context)
        editPanel.dialogController = null

        editPanel.iconTintColor = editor.iconTintColor
        // -1 for both width and height is MATCH_PARENT, so the panel fills the page.
        container.addView(editPanel, -1, -1)
        val holder = EditPageHolder(editPanel, data[position], displayWidth, displayHeight, position)
        holders[position] = holder
        holder.loadImages()
        // Neighbouring pages that the pager creates ahead of time get no widgets until they are
        // selected.
        if (position == currentPosition) {
            //只加载当前页控件。
            holder.setWidgets(widgets)
        }
        return editPanel
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        //1. 将之前页面暂停。
        //2. 加载当前页的控件。
        val lastPosition: Int = this.currentPosition
        // Example: moving from page 0 to page 1 pauses holder 0 and gives the widgets to holder 1.
        // If page 1 has no holder yet, currentPosition still becomes 1, so instantiateItem
        // supplies the widgets when it is created.
        if (lastPosition != position) {
            var holder: EditPageHolder? = holders[lastPosition]
            holder?.pausePanel()

            holder = holders[position]
            holder?.setWidgets(widgets)

            currentPosition = position
        }
    }
}
