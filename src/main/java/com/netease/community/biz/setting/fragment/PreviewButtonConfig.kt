package com.netease.community.biz.setting.fragment

import androidx.fragment.app.FragmentActivity
import callback.ActionCallback
import com.netease.community.biz.pc.account.PictureSelectorDialog
import app.profileimage.AvatarUploadStrategy
import app.profileimage.ClawBackgroundUploadStrategy
import app.profileimage.NoUploadAvatarStrategy
import app.profileimage.ProfileUploadStrategy
import res.AppLayouts

/**
 * 预览页按钮配置
 */
sealed class PreviewButtonConfig(
    val layoutId: Int,
    val text: String,
    val onClick: ActionCallback<FragmentActivity, () -> Unit, Unit>
) {

    /**
     * 头像
     */
    object HeadAvatarConfig : PreviewButtonConfig(
        layoutId = AppLayouts.layout_preview_head,
        text = "更换头像",
        onClick = { context, onCommit ->
            PictureSelectorDialog.showWithSelector(context, AvatarUploadStrategy(onCommit))
        },
    )

    /**
     * 背景
     */
    object BackgroundConfig : PreviewButtonConfig(
        layoutId = AppLayouts.layout_preview_bg,
        text = "更换背景图",
        onClick = { context, onCommit ->
            PictureSelectorDialog.showWithSelector(context, ProfileUploadStrategy(onCommit))
        },
    )

    /**
     * 爪爪头像
     */
    object ClawAvatarConfig : PreviewButtonConfig(
        layoutId = AppLayouts.layout_preview_claw_avatar,
        text = "",
        onClick = { _, _ -> },
    )

    /**
     * 爪爪背景
     */
    class ClawBackgroundConfig(private val clawUserId: String) : PreviewButtonConfig(
        layoutId = AppLayouts.layout_preview_bg,
        text = "更换背景图",
        onClick = { context, onCommit ->
            val delegate = ClawBackgroundUploadStrategy(
                clawUserId = clawUserId,
                onCommit = onCommit,
            )
            PictureSelectorDialog.showWithSelector(context, delegate)
        },
    )

    /**
     * 群聊头像设置
     */
    class ImGroupAvatarConfig(private val listenerKey: String) : PreviewButtonConfig(
        layoutId = AppLayouts.layout_preview_head,
        text = "更换头像",
        onClick = { context, onCommit ->
            val delegate = NoUploadAvatarStrategy(
                onCommit = onCommit,
            )
            PictureSelectorDialog.show2(context, listenerKey, delegate)
        },
    )
}
