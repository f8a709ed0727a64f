/*
 * Inflates the shared image-and-text layout for an import entrance row and picks the icon, title
 * and subtitle according to which entrance object is bound. Tapping the row passes that item back
 * through onItemSelected.
 */
package com.netease.community.biz.music.select.local

import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import app.databinding.ThemeImageTextBinding2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2

class MusicImportEntranceHolder(private val parent: ViewGroup, private val clickListener: LocalMusicActionListener) :
    DataBindingViewHolder<ImportItem, ThemeImageTextBinding2>(parent, LayoutRes2.layout_music_import_local_entrance) {

    override fun setData2(itemData: ImportItem?) {
        super.setData2(itemData)
        if (itemData is ImportItem.LocalImportEntrance) {
            binding.iconImage.setImageResource(DrawableIds.ic_import_from_local)
            binding.titleText.text = "从本地导入"
            binding.subtitleText.text = "本地导入音频文件"
        } else if (itemData is ImportItem.VideoImportEntrance) {
            binding.iconImage.setImageResource(DrawableIds.ic_import_from_video)
            binding.titleText.text = "提取视频音乐"
            binding.subtitleText.text = "支持提取视频声音"
        }
        // The listener is replaced on every bind; with a null item the tap does nothing, and other
        // item kinds keep the texts the layout already had.
        binding.rootLayout.setOnClickListener {
            itemData?.apply {
                clickListener.onItemSelected(this)
            }
        }
    }
}
