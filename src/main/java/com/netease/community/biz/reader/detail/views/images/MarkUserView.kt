/*
 * A small label shows a marked user's nickname, with its pointer on the left, or on the right when
 * mirrored. bind sets the text and the click action. A tap in preview mode only shows a toast.
 * Otherwise it reports a profile-entry event when a docId is given and then opens the user's
 * profile.
 */
package com.netease.community.biz.reader.detail.views.images

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import analytics.GalaxyReporter
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.bean.SimpleUserInfo
import app.databinding.ImageLabelBinding
import res.AppLayouts

class MarkUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the label layout becomes this frame's child.
     */
    private val binding = DataBindingUtil.inflate<ImageLabelBinding>(
        LayoutInflater.from(context),
        AppLayouts.layout_image_edit_mark_user,
        this,
        true
    )

    fun bind(data: SimpleUserInfo, isMirrorState: Boolean = false, docId: String? = null, isFromPreviewPage: Boolean = false) {
        // Exactly one of the two pointers is visible.
        binding.leftIndicator.setVisible(!isMirrorState)
        binding.rightIndicator.setVisible(isMirrorState)
        binding.label.text = data.nick
        // Each bind replaces the listener, so a click uses the latest data and docId.
        setOnClickListener  {
            handleClick(isFromPreviewPage,this,docId,data,it)
        }
    }

    private fun handleClick(isFromPreviewPage: Boolean, markUserView: MarkUserView, docId: String?, data: SimpleUserInfo, it: View?) {
        if (isFromPreviewPage) {
            ToastUtils.showToast(markUserView.context,"预览模式下无法进行该操作")
        } else {
            // A null or empty docId skips only the report; the profile still opens.
            if (!TextUtils.isEmpty(docId)) {
                GalaxyReporter.reportProfileEntry(data.userId, docId, "用户贴纸")
            }
            AppRouter.openProfile(markUserView.context, data.userId)
        }
    }


}
