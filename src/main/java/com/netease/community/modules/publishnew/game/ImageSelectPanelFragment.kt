/*
 * Shows the entries of mediaList as a two-column grid of square images inside a panel, lets the
 * user pick up to a configured number of them, and hands back the picks in the order they were
 * tapped. The caller sets mediaList and onSelectionChanged, and onPanelShow supplies the panel
 * that the close and confirm buttons dismiss. A tap in the grid goes through onItemClicked to
 * toggleSelection. toggleSelection edits selectedPositions, passes copies of it to the adapter and
 * rebinds every cell so the order badges stay correct. On confirm, the selected positions become
 * beans, the count is written into the shared publish parameters, and the callback receives the
 * list.
 */
package com.netease.community.modules.publishnew.game

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageLoadingListBinding
import app.pager.PanelListener
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.util.res.dpToPxRounded
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import config.ConfigHelper

class ImageSelectPanelFragment : BaseVDBFragment<ImageLoadingListBinding>(), PanelListener {

    /**
     * setupViews reads mediaList here, so the list must be assigned before the fragment's view is
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Null until onPanelShow runs. While it is null, the close and confirm clicks dismiss nothing
     * because of the safe calls.
     */
    private var panel: FragmentPagePanel? = null

    override fun getLayoutId3(): Int = LayoutRes2.biz_publish_game_image_select_panel_layout

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        panel = dialog
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        panel?.goBackOrDismiss()
    }

    /**
     * Handed to the adapter once in setupViews, and positions in selectedPositions index into it.
     */
    var mediaList: List<PublishMediaBean> = emptyList()
    /**
     * Adapter positions in tap order; a position's index plus one is its badge number. For
     * example, tapping item 3 and then item 0 gives [3, 0], with badges 1 and 2. Deselecting 3
     * leaves [0], so item 0 now shows 1.
     */
    private val selectedPositions = mutableListOf<Int>()
    private var adapter: ImageAdapter? = null
    var onSelectionChanged: ((List<PublishMediaBean>) -> Unit)? = null // 回调选中的图片
    
    /**
     * Does nothing when no image is selected.
     */
    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (selectedPositions.isNotEmpty()) {
            panel?.goBackOrDismiss()
            // 获取选中的图片并传递给回调
            val selectedList = selectedPositions.map { mediaList[it] }
            var mPublishHelper = PublishFlowManager.getInstance()
            var gameParam = mPublishHelper.getPublishParam()
            // If the publish param, its request params or its game info is null, the count is not
            // written.
            gameParam?.requestParams?.gameInfo?.imgNum = selectedList.size
            onSelectionChanged?.invoke(selectedList)
        }
    }

    private fun onItemClicked(position: Int, item: PublishMediaBean) {
        toggleSelection(position)
    }

    private fun toggleSelection(position: Int) {
        // Falls back to 1 when the global config, its game config or maxImgNum is missing.
        val maxCount = ConfigHelper.getInstance().getGlobalConfig()?.gameConfig?.maxImgNum ?: 1
        if (selectedPositions.contains(position)) {
            // Kotlin's MutableList<Int>.remove takes the element, so this removes the position
            // value rather than the entry at that index.
            selectedPositions.remove(position)
        } else {
            if (selectedPositions.size < maxCount) {
                selectedPositions.add(position)
            } else {
                ToastUtils.showToast(context, "最多可选${maxCount}张图片")
                // Returning early skips the adapter refresh and the button update, so nothing on
                // screen changes apart from the toast.
                return
            }
        }
        // Copies are passed so the adapter never holds the mutable list. The whole grid is rebound
        // because removing one pick renumbers every pick made after it.
        adapter?.setSelectedSet(selectedPositions.toSet())
        adapter?.setOrderList(selectedPositions.toList())
        adapter?.notifyDataSetChanged()
        // The confirm button is enabled only while at least one image is selected.
        binding.loadButton.isEnabled = selectedPositions.isNotEmpty()
    }

    private fun setupViews() {
        // 设置标题
        val maxCount = ConfigHelper.getInstance().getGlobalConfig()?.gameConfig?.maxImgNum ?: 1
        // The title shows the same limit that toggleSelection enforces.
        binding.titleText.text = "最多可选${maxCount}张图片"
        binding.headerImage.setOnClickListener(::onCloseClick)
        // 设置RecyclerView
        val columns = 2
        val spacing = 6.dpToPxRounded() // 6dp between items
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), columns)
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(columns, spacing))

        // 计算每个item宽度
        val paddingHorizontal = 38.dpToPxRounded() // 38dp
        // Cell width is the screen width minus the 38dp horizontal padding and one gap, split
        // across the columns. On a 1080px screen at density 3, that is 1080 − 114 − 18 = 948, so
        // each cell is 474px.
        val availableWidth = resources.displayMetrics.widthPixels - paddingHorizontal - spacing
        val itemWidth = availableWidth / columns

        adapter = ImageAdapter(
            items = mediaList,
            itemWidth = itemWidth,
            onItemClick = ::onItemClicked
        )
        binding.recyclerView.adapter = adapter

        // 设置按钮点击事件
        binding.loadButton.setOnClickListener(::onConfirmClick)
    }

    /**
     * ImageAdapter内部类，负责RecyclerView的数据绑定和事件处理。
     * 只在内部修改UI和分发点击事件。
     */
    private class ImageAdapter(
        private val items: List<PublishMediaBean>,
        private val itemWidth: Int,
        private val onItemClick: (Int, PublishMediaBean) -> Unit // 仅做点击事件分发
    ) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        /**
         * selectedSet answers whether a cell is picked, and orderList supplies its badge number.
         * Both are replaced together by toggleSelection before each rebind.
         */
        private var selectedSet: Set<Int> = emptySet()
        private var orderList: List<Int> = emptyList()

        fun setSelectedSet(set: Set<Int>) {
            selectedSet = set
        }

        fun setOrderList(list: List<Int>) {
            orderList = list
        }

        /**
         * Cells are built in code rather than inflated. Each one is a FrameLayout with the image
         * underneath and the order badge on top.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            // 创建容器：尺寸由 itemWidth 控制
            val container = FrameLayout(parent.context).apply {
                // Width and height are both itemWidth, so every cell is square.
                layoutParams = ViewGroup.LayoutParams(itemWidth, itemWidth)
            }

            val imageView = NTESImageView2(parent.context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
                cornerRadius(12.dpToPxRounded())
            }
            // 添加编号视图（图片右上角显示）
            val orderTextView = MyTextView(parent.context).apply {
                val size = 23.dpToPxRounded()
                val margin = 6.dpToPxRounded()
                layoutParams = FrameLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.END or Gravity.TOP
                    topMargin = margin
                    marginEnd = margin
                }
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setTextColor(parent.resources.getColor(ColorRes2.bee_Black33_nodark, null))
                setBackgroundResource(DrawableIds.album_ic_checkbox_selector_multiple_selected_light)
                // Hidden until onBindViewHolder finds the position in selectedSet.
                visibility = View.GONE
            }
            // 添加视图，FrameLayout（容器）包括用于图片的ImageView和用于放置选中label的 MyTextView 类型的 orderTextView.
            container.addView(imageView) // 2、把 imageView 放到 FrameLayout（容器）
            container.addView(orderTextView)

            return ImageViewHolder(container, imageView, orderTextView)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            val item = items[position]
            holder.imageView.loadImageFromUri(null, item.mediaUri)
            if (selectedSet.contains(position)) {
                // 只负责显示选中编号，不处理超出限制逻辑
                val index = orderList.indexOf(position)
                val displayNum = index + 1
                holder.orderTextView.text = displayNum.toString()
                holder.orderTextView.visibility = View.VISIBLE
            } else {
                // Recycled holders may still show an old badge, so the badge has to be hidden
                // explicitly.
                holder.orderTextView.visibility = View.GONE
            }
            // The listener is reattached on every bind so that the captured position and item
            // match the row now shown.
            holder.imageView.setOnClickListener { onItemClick(position, item) }
        }

        override fun getItemCount(): Int = items.size

        /**
         * ImageViewHolder负责持有图片和编号视图引用，
         * 便于在bind时操作UI。
         */
        inner class ImageViewHolder(
            itemView: View,
            val imageView: NTESImageView2,
            val orderTextView: MyTextView
        ) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * GridSpacingItemDecoration负责给RecyclerView的item设置间距。
     * 只在itemView之间和边缘插入空白，不影响业务逻辑。
     */
    private class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // With spanCount 2 and spacing 18, column 0 gets left 0 and right 9, and column 1 gets
            // left 9 and right 0. That leaves 18px between the columns, none at the outer edges,
            // and 18px below every row.
            val column = position % spanCount
            // 左侧：第一列不加，其他列加一半间距
            outRect.left = if (column == 0) 0 else spacing / 2
            // 右侧：最后一列不加，其他列加一半间距
            outRect.right = if (column == spanCount - 1) 0 else spacing / 2
            // 底部：每个item都加一个完整间距
            outRect.bottom = spacing
        }
    }
}
