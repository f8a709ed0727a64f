/*
 * Renders one template cell in the list and keeps its highlight in step with a template LiveData
 * shared through the data source. bindItem stores the item in the binding and sends clicks to
 * setTemplate on the listener. It then picks the scale type and background by tab category, loads
 * the cover and shows the live icon when there is a dynamicUrl. While attached to a window the
 * holder observes the shared LiveData, so every selection change redraws its tint or border. It
 * stops observing on detach.
 */
package com.netease.community.modules.edit.image.pintu.list

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.databinding.PintuTemplateBinding
import app.recycler2.ManagedBindingViewHolder
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import com.netease.community.modules.edit.image.pintu.PintuDataSource
import com.netease.community.modules.edit.image.pintu.PintuTemplateData
import com.netease.community.modules.edit.image.pintu.TabCategory
import com.netease.community.modules.edit.image.pintu.TabInfo
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.common.base.view.image.NTESImageView2
import glide.mediastore.ImageSession

internal class TemplateItemHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private val tabInfo: TabInfo?,
    private val listener: PintuDataSource?
) : ManagedBindingViewHolder<PintuTemplateData, PintuTemplateBinding>(
    requestManager,
    parent,
    LayoutRes2.layout_image_edit_pintu_template_item
) {
    /**
     * Read once at construction; a null listener leaves this null, so attach and detach skip
     * observing.
     */
    private val selectedLiveData = listener?.templateLiveData

    /**
     * Kept in a field so the same instance passed to observeForever can later be passed to
     * removeObserver.
     */
    private val selectedObserver = Observer<PintuTemplateData?> {
        onSelectedChanged(it)
    }

    companion object {
        private fun onItemClick(holder: TemplateItemHolder, data: PintuTemplateData, view: View) {
            holder.listener?.setTemplate(data)
        }

        private fun refreshBorder(holder: TemplateItemHolder) {
            holder.updateBorder()
        }
    }

    /**
     * BASIC tabs show selection with a white colour filter, cleared first so a recycled holder
     * drops an old tint. Other tabs always get a 1.5dp border, yellow when selected and black
     * otherwise.
     */
    private fun updateBorder() {
        val selected = isSelectedItem()
        if (tabInfo?.category == TabCategory.BASIC) {
            binding.pintuImage.clearColorFilter()
            if (selected) binding.pintuImage.setColorFilter(Color.WHITE)
        } else {
            if (selected) {
                binding.pintuImage.borderWidth(1.5.toPx().toInt())
                binding.pintuImage.borderColorResId(ColorRes2.bee_Medium_Yellow)
            } else {
                binding.pintuImage.borderWidth(1.5.toPx().toInt())
                binding.pintuImage.borderColorResId(ColorRes2.black)
            }
            binding.pintuImage.invalidate()
        }
    }

    private fun isSelectedItem(): Boolean {
        // An unbound holder is never selected; a bound one is selected when its id equals the id
        // of the current LiveData value.
        return binding.template != null && binding.template?.id == selectedLiveData?.value?.id
    }

    private fun onSelectedChanged(data: PintuTemplateData?) {
        updateBorder()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        selectedLiveData?.observeForever(selectedObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        selectedLiveData?.removeObserver(selectedObserver)
    }

    override fun bindItem(itemData: PintuTemplateData) {
        binding.template = itemData
        binding.root.setOnClickListener { onItemClick(this, itemData, it) }
        binding.pintuImage.setOnLoadListener(object : NTESImageView2.LoadCallback {
            override fun onStart() {

            }

            override fun onLoadSuccess2() {
                // Reapplies the selection look 200 ms after a successful cover load.
                binding.pintuImage.postDelayed({ refreshBorder(this@TemplateItemHolder) }, 200)
            }

            override fun onLoadFailed2() {
            }

        })
        if (tabInfo?.category == TabCategory.BASIC) {
            binding.pintuImage.scaleType = ImageView.ScaleType.CENTER
            binding.pintuImage.background = null
        } else {
            binding.pintuImage.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.pintuImage.setBackgroundResource(DrawableIds.base_xray_round_rectangle_33)
        }
        binding.pintuImage.loadImage(itemData.cover)
        // TextUtils.isEmpty is true for both null and an empty string, so either hides the live
        // icon.
        binding.liveIconLayout.visibility = if (TextUtils.isEmpty(itemData.dynamicUrl)) View.GONE else View.VISIBLE
        // Applies the template binding now rather than on the next frame.
        binding.executePendingBindings()
    }
}
