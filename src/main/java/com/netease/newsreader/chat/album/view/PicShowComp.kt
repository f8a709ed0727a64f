/*
 * Shows a list of ContentInfo images and reports taps through one listener. The whole list always
 * goes to the layout, and the three fixed image views in the layout each report the content bound
 * to them. When there are three or more entries, the container is cleared and rebuilt as rows of
 * three MarkedImgComp cells, capped at nine. The ninth cell carries the count of hidden extras,
 * and the last row is padded with blank views so every cell keeps the same width. Taps reach
 * imgClickListener only if it is set and the tapped cell has content.
 */
package com.netease.newsreader.chat.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import com.netease.newsreader.chat.album.bean.ContentInfo
import app.databinding.PicShowCompBinding
import app.util.res.dpToPxRounded

open class PicShowComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Caps the grid at three rows of three; entries past this are only counted, never drawn.
     */
    private val maxImages = 9
    /**
     * Internal so the companion click handlers can read it; while null, taps are dropped.
     */
    internal var imgClickListener: ImgClickListener? = null

    val binding = PicShowCompBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(images: List<ContentInfo>?) {
        binding.setContentList(images)

        // 设置图片点击事件
        binding.firstImage.setOnClickListener { v -> onFirstClick(this, v) }
        binding.secondImage.setOnClickListener { v -> onSecondClick(this, v) }
        binding.thirdImage.setOnClickListener { v -> onThirdClick(this, v) }

        // 检查数据并设置显示模式
        if (images != null && images.size >= 3) {
            // Clearing first stops repeated setData calls from stacking new rows under old ones.
            binding.container.removeAllViews()

            // 动态创建每一行，每行三张图
            var currentRow: LinearLayout? = null
            val rowList = mutableListOf<LinearLayout?>()

            images.forEachIndexed { index, imageUrl ->
                if (index < maxImages) {
                    // Indexes 0, 3 and 6 start rows, so 4 images give one full row plus a row
                    // holding one cell.
                    val isNewRow = (index % 3 == 0)

                    if (isNewRow) {
                        currentRow = LinearLayout(context)
                        rowList.add(currentRow)
                        binding.container.addView(
                            currentRow, ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                setMargins(0, 0, 0, 2.dpToPxRounded())
                            })
                    }

                    currentRow?.let { row ->
                        val imageContainer = MarkedImgComp(context).apply {
                            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                                weight = 1f
                                // Columns 0 and 1 get a right gap; column 2 ends the row with
                                // none.
                                if (index % 3 < 2) {
                                    marginEnd = 2.dpToPxRounded()
                                }
                            }
                            setData(imageUrl)
                            setRatio(1f)
                            setOnClickListener { v -> onNestedImgClick(this, this@PicShowComp, v) }

                            // Only the ninth cell gets the overflow count: 12 images give 12 - 9 =
                            // 3, and exactly 9 give 0.
                            if(index == maxImages - 1) {
                                setMoreImgCount(images.size - maxImages)
                            }
                        }
                        row.addView(imageContainer)
                    }
                }
            }

            // 对最后一行进行补齐
            if (currentRow?.childCount != null) {
                val currentRowCount = currentRow?.childCount ?: 0
                // Fills the last row up to three; with 4 images it holds 1 cell, so 2 spacers are
                // added, and a full row gets none.
                for (i in 0 until (3 - currentRowCount)) {
                    currentRow?.addView(View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                            weight = 1f
                            // The last spacer has no gap, matching the real third column.
                            if (i != (3 - currentRowCount) - 1) {
                                marginEnd = 2.dpToPxRounded()
                            }
                        }
                    })
                }
            }
        }

        // 刷新绑定
        binding.executePendingBindings()
    }

    fun setImgClickListener(listener: ImgClickListener) {
        this.imgClickListener = listener
    }

    interface ImgClickListener {
        fun onImgClick(view: View, contentInfo: ContentInfo)
    }

    companion object {
        @BindingAdapter(value = ["contentInfos"], requireAll = false)
        @JvmStatic
        fun bind(comp : PicShowComp?, contentInfos : List<ContentInfo>?) {
            // A null list is ignored, so the previous grid stays on screen.
            if(contentInfos != null) {
                comp?.setData(contentInfos)
            }
        }

        /**
         * Each fixed slot reports whatever its own MarkedImgComp binding holds, not an index into
         * the list.
         */
        private fun onFirstClick(comp: PicShowComp, view: View) {
            val imgCompent = comp.binding.firstImage
            imgCompent.binding.content?.let { content ->
                comp.imgClickListener?.onImgClick(view, content)
            }
        }

        private fun onSecondClick(comp: PicShowComp, view: View) {
            val imgCompent = comp.binding.secondImage
            imgCompent.binding.content?.let { content ->
                comp.imgClickListener?.onImgClick(view, content)
            }
        }

        private fun onThirdClick(comp: PicShowComp, view: View) {
            val imgCompent = comp.binding.thirdImage
            imgCompent.binding.content?.let { content ->
                comp.imgClickListener?.onImgClick(view, content)
            }
        }

        /**
         * Grid cells report their own bound content, so the row layout does not matter to the
         * listener.
         */
        private fun onNestedImgClick(imgCompent: MarkedImgComp, comp: PicShowComp, view: View) {
            imgCompent.binding.content?.let { content ->
                comp.imgClickListener?.onImgClick(view, content)
            }
        }
    }
}
