/*
 * Bottom bar of the file picking page: it shows how much is selected, the remaining daily quota,
 * and an action button whose label and count depend on the page type. Callers push new numbers
 * through updateStatus and hook the button through setOnUploadClickListener.
 */
package com.netease.newsreader.chat.session.basic.file.imfile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.databinding.FileBottomBinding
import com.netease.community.utils.VersionUtils
import com.netease.newsreader.chat.util.setVisible

class IMFilePageBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout during construction, so all three text views exist
     * before updateStatus or the click setter runs.
     */
    val binding = FileBottomBinding.inflate(LayoutInflater.from(context), this, true)

    fun updateStatus(type: IMFilePageType, selectedSize: Long, remainSize: Long, uploadCount: Int){
        val versionUtils = VersionUtils
        binding.thirdText.text = "已选 ${versionUtils.formatFileSize(selectedSize)}"
        binding.secondText.text = "今日剩余 ${versionUtils.formatFileSize(remainSize)}"
        // The daily remaining quota only applies to group files
        binding.secondText.setVisible(type == IMFilePageType.GROUP_FILE)
        // The when must cover every IMFilePageType value, so adding a type needs a branch here:
        // upload for group files, done for CLAW_CHAT, send for IM chats, each followed by the
        // count.
        binding.firstText.text = when(type){
            IMFilePageType.GROUP_FILE -> "上传(${uploadCount}个)"
            IMFilePageType.CLAW_CHAT -> "完成(${uploadCount}个)"
            IMFilePageType.IM_CHAT -> "发送(${uploadCount}个)"
        }
    }

    fun setOnUploadClickListener(listener: View.OnClickListener){
        binding.firstText.setOnClickListener(listener)
    }
}
