/*
 * Describes one state of a verification tip bar: visibility, left icon, message, action text,
 * right icon and colors, with accent colors by default. Each subclass is one state: hidden,
 * failed, under review, verified or needed.
 */
package com.netease.community.biz.setting.fragment

import com.netease.community.verify.VerifyType
import app.res.ColorRes2
import app.res.DrawableIds

abstract class VerifyTipBarConfig(
    val visible: Boolean,
    val leftIcon: Int,
    val tipText: String,
    val goText: String,
    val rightIcon: Int,
    val bgColor: Int = ColorRes2.dark_accent_a10,
    val textColor: Int = ColorRes2.dark_accent
) {
    /**
     * The only state with visible set to false; the -1 icon ids and empty texts just fill the
     * required parameters.
     */
    object EmptyTip : VerifyTipBarConfig(
        false, -1, "", "", -1
    )

    object VerifyFailedTip : VerifyTipBarConfig(
        true,
        DrawableIds.ic_verify_tip_fail,
        "审核失败，请重新认证",
        "去查看",
        DrawableIds.ic_verify_go_error,
        bgColor = ColorRes2.status_view_bg_error,
        textColor = ColorRes2.red_4e
    )

    object VerifyReviewingTip : VerifyTipBarConfig(
        true,
        DrawableIds.ic_verify_tip,
        "正在审核中，请耐心等待",
        "去查看",
        DrawableIds.ic_verify_go
    )

    /**
     * EDUCATION selects the education wording; any other type selects the occupation wording.
     * There is no action text, and the right icon is -1.
     */
    class VerifiedTip(
        verifyType: VerifyType
    ) : VerifyTipBarConfig(
        true,
        DrawableIds.ic_verify_tip_ok,
        "${if (verifyType == VerifyType.EDUCATION) "学历" else "职业"}已认证，修改内容后需要重新认证",
        "",
        -1
    )

    object VerifyNeededTip : VerifyTipBarConfig(
        true,
        DrawableIds.ic_verify_tip,
        "上传身份证明材料，获得认证",
        "去认证",
        DrawableIds.ic_verify_go
    )
}
