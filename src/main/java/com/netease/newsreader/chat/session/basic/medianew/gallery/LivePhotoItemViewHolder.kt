/*
 * Shows a live photo page whose switch placement, click handling and playback rules come from
 * LivePhotoConfig. Init places the switch using the config margins. It sends switch changes to
 * switchCallback, and clicks and touches to the optional listener, each tagged with the adapter
 * position. As a Playable, the gallery can start the page automatically or manually and stop it.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.netease.community.livephoto.view.LivePhotoSwitch
import com.netease.community.livephoto.view.LivePhotoView
import res.AppLayouts as LayoutIds
import app.databinding.LivePhotoBinding
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo

internal class LivePhotoItemViewHolder(
    parent: ViewGroup,
    private val config: MediaGalleryView.LivePhotoConfig,
    private val switchCallback: MediaGalleryView.LivePhotoSwitchCallback,
    private val listener: MediaGalleryView.LivePhotoListener?
) : BaseMediaItemViewHolder<LivePhotoBinding>(parent, LayoutIds.layout_media_gallery_item_live_photo), Playable {

    init {
        val layoutParams = binding.photoView.livePhotoSwitch.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = config.topMargin
        layoutParams.leftMargin = config.leftMargin
        // Assigning layoutParams back after editing the margins is what makes the switch lay out
        // with them.
        binding.photoView.livePhotoSwitch.layoutParams = layoutParams
        binding.photoView.setOnClickListener { view -> onItemClick(this, view) }
        binding.photoView.useGlobalSwitch = config.useGlobalSwitch
        binding.photoView.onSwitchStateChangeListener = object : LivePhotoSwitch.OnSwitchStateChangeListener {
            override fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean) {
                switchCallback.onSwitchChanged(absoluteAdapterPosition, isOpen, fromUser)
            }
        }
        binding.photoView.livePhotoListener = object : LivePhotoView.Listener {
            override fun onPlayChanged(isPlay: Boolean) {

            }

            override fun onClick() {
                listener?.onLivePhotoClick(absoluteAdapterPosition)
            }

            override fun onTouch(event: MotionEvent) {
                listener?.onLivePhotoTouch(absoluteAdapterPosition, event)
            }
        }
        binding.photoView.showSwitch = config.showSwitch
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // With a per-item switch, the open state is re-read from switchCallback each time
                // the view attaches, because a reused holder may now sit at a different position.
                if (!config.useGlobalSwitch) {
                    binding.photoView.livePhotoSwitch.open = switchCallback.canPlayLivePhotoAt(absoluteAdapterPosition)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {

            }

        })
    }

    override fun play(isAuto: Boolean) {
        // Automatic play happens only when config.autoPlayLivePhoto is set, and it goes through
        // autoPlayIfVisible. Manual play always calls play directly.
        if (isAuto) {
            if (config.autoPlayLivePhoto) {
                binding.photoView.autoPlayIfVisible()
            }
        } else {
            binding.photoView.play()
        }
    }

    override fun stop() {
        binding.photoView.pause()
    }

    override fun bindData(itemData: LivePhotoItemInfo) {
        super.bindData(itemData)
        if (itemData is LivePhotoItem) {
            // The local copy is preferred over the network one. If both are null, nothing is bound
            // and the view keeps whatever it showed before.
            val info = itemData.localLivePhoto ?: itemData.netLivePhoto
            if (info != null) {
                binding.photoView.bindLivePhoto(info)
            }
        }
    }

    companion object {

        private fun onItemClick(holder: LivePhotoItemViewHolder, view: View) {
            holder.listener?.onLivePhotoClick(holder.absoluteAdapterPosition)
            // A click starts playback only if the photo is not already playing, the config allows
            // playback, and either click-play is allowed with the switch closed or the switch is
            // open. Example: canClickPlayWhenSwitchClose false with the switch closed gives no
            // playback, but the click is still reported.
            if (!holder.binding.photoView.livePhotoView.isPlaying && holder.config.canPlayLivePhoto) {
                if (holder.config.canClickPlayWhenSwitchClose || holder.binding.photoView.livePhotoSwitch.isOpen()) {
                    holder.binding.photoView.play()
                }
            }
        }

    }

}
