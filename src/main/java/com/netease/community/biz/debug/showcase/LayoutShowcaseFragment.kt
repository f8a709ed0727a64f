/*
 * Sets up a debug layout screen with a double-tap area and a 50-row list that three capsule views
 * mirror. onViewReady first wires the double-tap listener on the container, then builds the
 * RecyclerView and passes it to each capsule through setMirrorContent. ItemAdapter builds every
 * row in code as a horizontal row with an image and a label. It binds the same image address to
 * all rows, and only the label text changes with position. ItemViewHolder keeps direct references
 * to the image and label, so binding needs no view lookups.
 */
package com.netease.community.biz.debug.showcase

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.base.BaseVDBFragment
import com.netease.community.view.DoubleTapCheckContainer
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.databinding.ClawHomeBinding2
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.util.res.dpToPxRounded

/**
 * 布局组件紫炮测试页：展示 ThemeXxx 组件 + RecyclerView + DoubleTapCheckContainer
 */
class LayoutShowcaseFragment : BaseVDBFragment<ClawHomeBinding2>() {

    // ========== Fragment 生命周期 ==========

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_layout

    override fun hasTopBar(): Boolean = false

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        setupGestureDetection()
        setupRecyclerView()
    }

    // ========== 初始化 ==========

    private fun setupGestureDetection() {
        // 使用 DoubleTapCheckContainer 包裹的区域
        binding3.container.onDoubleTapListener = object : DoubleTapCheckContainer.OnDoubleTapListener {
            // Coordinates are truncated to Int for the label. Returning true tells the container
            // the double tap was handled.
            override fun onDoubleTap(x: Float, y: Float): Boolean {
                binding3.titleText.text = "双击检测! 位置:(${x.toInt()}, ${y.toInt()})"
                ToastUtils.showToast(requireContext(), "检测到双击!")
                return true
            }
        }
    }

    private fun setupRecyclerView() {
        // This one image address is loaded into every row.
        val adapter = ItemAdapter("http://img1.mifengs.com/2026/08/04/qZjFtzZGk6vWkuMtEVu2RT4Dq2SqH6Bo0mrrbigs8.jpg")
        binding3.frostedGlassRecyclerView.apply {
            // The list gets its layout manager and adapter before any capsule is bound to it.
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }

        // 绑定 RecyclerView
        binding3.firstCapsule.setMirrorContent(binding3.frostedGlassRecyclerView)
        binding3.secondCapsule.setMirrorContent(binding3.frostedGlassRecyclerView)

        // secondCapsule 启用圆形背景
        binding3.secondCapsule.circleBackground = true

        // thirdCapsule 绑定 RecyclerView
        binding3.thirdCapsule.setMirrorContent(binding3.frostedGlassRecyclerView)
    }

    // ========== 内部 RecyclerView Adapter ==========

    private class ItemAdapter(private val imageUrl: String) : RecyclerView.Adapter<ItemViewHolder>() {

        /**
         * Rows are built in code rather than inflated. The 16 and 12 padding values are passed as
         * raw pixels, while the 72 image size is converted from dp.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val container = ThemeLinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(16, 16, 16, 16)
            }

            val image = NTESImageView2(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(72.dpToPxRounded(), 72.dpToPxRounded())
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            container.addView(image)

            val text = MyTextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textSize = 15f
                setTextColor(resources.getColor(ColorRes2.bee_Black55))
                setPadding(12, 0, 0, 0)
            }
            container.addView(text)

            return ItemViewHolder(container, image, text)
        }

        /**
         * Each row loads the same image and only the label changes; for example, position 3 reads
         * "毛玻璃 Demo 条目 3".
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.image.loadImage(imageUrl)
            holder.text.text = "毛玻璃 Demo 条目 $position"
        }

        /**
         * Always reports 50 rows, independent of any data.
         */
        override fun getItemCount(): Int = 50
    }

    /**
     * Holds the image and label created in onCreateViewHolder so onBindViewHolder can set them
     * directly.
     */
    private class ItemViewHolder(
        itemView: View,
        val image: NTESImageView2,
        val text: MyTextView,
    ) : RecyclerView.ViewHolder(itemView)
}
