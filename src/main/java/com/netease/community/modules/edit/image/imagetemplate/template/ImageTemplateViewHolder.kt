/*
 * Shows one template thumbnail and draws its selected look from a selection LiveData owned by the
 * listener, not by the adapter. The holder subscribes with observeForever only while it is
 * attached to the window and unsubscribes on detach. bindItem stores the bean in the binding, sets
 * the tap handlers and starts the image load. The selected look is applied again 200 ms after the
 * image loads and whenever the LiveData changes. A row tap goes to onTemplateSelected and a tap on
 * frameStart goes to onChangeEffect.
 */
package com.netease.community.modules.edit.image.imagetemplate.template

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.recycler2.ManagedBindingViewHolder
import app.databinding.ImageTemplateBinding
import app.R
import com.netease.cm.core.Core
import com.netease.community.modules.edit.image.imagetemplate.TemplateListener
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.common.base.view.image.NTESImageView2
import glide.mediastore.ImageSession

/**
 * 图片模板列表项 ViewHolder
 */
class ImageTemplateViewHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private val eventListener: TemplateListener?,
) : ManagedBindingViewHolder<ImageTemplateBean, ImageTemplateBinding>(
    requestManager,
    parent,
    R.layout.layout_image_edit_image_template_item
) {
    /**
     * This is null when there is no listener, and then no observer is ever registered.
     */
    private val selectedLiveData = eventListener?.selectedTemplateSource()
    /**
     * The emitted bean is ignored. refreshSelection reads the current LiveData value again through
     * isSelected.
     */
    private val selectionObserver = Observer<ImageTemplateBean?> { itemBean ->
        onSelectionChanged(itemBean)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so it must be paired with the removal on
        // detach. Without that removal, the LiveData would keep this holder referenced and keep
        // updating it.
        selectedLiveData?.observeForever(selectionObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        selectedLiveData?.removeObserver(selectionObserver)
    }

    override fun bindItem(itemData: ImageTemplateBean) {
        binding.imageTemplate = itemData

        // The handlers are set again on every bind so they capture the item that is currently
        // bound, not one from an earlier bind.
        binding.root.setOnClickListener {
            onItemClick(itemData, it)
        }
        binding.frameStart.setOnClickListener {
            onEditClick(itemData, it)
        }

        binding.imageView.setOnLoadListener(object : NTESImageView2.LoadCallback {
            override fun onStart() {
            }

            override fun onLoadFailed2() {
            }

            override fun onLoadSuccess2() {
                // 延迟刷新选中状态
                binding.imageView.postDelayed({
                    refreshSelection()
                }, 200)
            }
        })
        binding.imageView.loadImage(itemData.templateImgUrl)
        // frameEnd is always hidden here.
        binding.frameEnd.visibility = View.GONE
        binding.executePendingBindings()
    }

    /**
     * Compares template ids, not bean identity. With no bean bound this is false.
     */
    private val isSelected: Boolean
        get() = binding.imageTemplate != null &&
            binding.imageTemplate?.templateId == selectedLiveData?.value?.templateId

    fun refreshSelection() {
        if (isSelected) {
            // The border is 2 dp, converted to pixels.
            binding.imageView.borderWidth(2.0.toPx().toInt())
            binding.imageView.borderColorResId(R.color.bee_Medium_Yellow)
            // The dark overlay and frameStart appear only on a selected template whose
            // enableChangeEffect is true. The effect-change entry point is therefore shown only on
            // such a template.
            binding.imageView.foregroundColor(
                if (binding.imageTemplate?.enableChangeEffect == true) {
                    Core.context().getColor(R.color.bee_black_nodrak_a40)
                } else {
                    Color.TRANSPARENT
                }
            )
            binding.frameStart.visibility =
                if (binding.imageTemplate?.enableChangeEffect == true)
                    View.VISIBLE
                else
                    View.GONE
        } else {
            // When unselected, only the border color becomes transparent, and the width stays as
            // it was.
            binding.imageView.borderColorResId(R.color.transparent)
            binding.imageView.foregroundColor(Color.TRANSPARENT)
            binding.frameStart.visibility = View.GONE
        }
        // Forces a redraw so the border and foreground changes show.
        binding.imageView.invalidate()
    }

    private fun onSelectionChanged(itemBean: ImageTemplateBean?) {
        refreshSelection()
    }

    private fun onItemClick(
        itemBean: ImageTemplateBean,
        view: View
    ) {
        // Only reports the tap. The selected look changes when the listener's LiveData emits.
        eventListener?.onTemplateSelected(itemBean)
    }

    private fun onEditClick(
        itemBean: ImageTemplateBean,
        view: View
    ) {
        eventListener?.onChangeEffect(itemBean)
    }
}
