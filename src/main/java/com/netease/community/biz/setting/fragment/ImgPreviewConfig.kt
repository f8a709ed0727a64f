/*
 * Each variant describes an image preview screen: the layout to show, the label of its action
 * button, and what a button press does. The two singleton variants open
 * PictureSelectorDialog.showWithSelector, and the group variant opens show2. Every variant hands
 * the caller's onCommit callback into the upload strategy it builds, so the screen only decides
 * which strategy and dialog entry point to use.
 */
package com.netease.community.biz.setting.fragment

import androidx.fragment.app.FragmentActivity
import app.R
import com.netease.community.biz.pc.account.PictureSelectorDialog
import app.profileimage.AvatarUploadStrategy
import app.profileimage.ProfileUploadStrategy
import app.profileimage.NoUploadAvatarStrategy

sealed class ImgPreviewConfig(
    val layoutId: Int,
    val btnText: String,
    val btnClick: (context: FragmentActivity, onCommit: () -> Unit) -> Unit
) {
    object AVATAR : ImgPreviewConfig(
        layoutId = R.layout.layout_preview_head,
        btnText  = "更换头像",
        btnClick = { context, onCommit ->
            PictureSelectorDialog.showWithSelector(
                context,
                AvatarUploadStrategy(onCommit)
            )
        }
    ) {}

    object BACKGROUND : ImgPreviewConfig(
        layoutId = R.layout.layout_preview_bg,
        btnText  = "更换背景图",
        btnClick = { context, onCommit ->
            PictureSelectorDialog.showWithSelector(
                context,
                ProfileUploadStrategy(onCommit)
            )
        }
    ) {}

    /**
     * This variant is a class rather than an object because each instance carries its own
     * listenerKey. It forwards that key to show2 together with a NoUploadAvatarStrategy.
     */
    class GroupAvatarPreviewConfig(private val listenerKey: String): ImgPreviewConfig(
        layoutId = R.layout.layout_preview_head,
        btnText  = "更换头像",
        btnClick = { context, onCommit ->
            PictureSelectorDialog.show2(
                context,
                listenerKey,
                NoUploadAvatarStrategy(onCommit),
            )
        }
    )
}
