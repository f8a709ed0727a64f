/*
 * Holds the settings for a single-field text edit screen: title, starting text, tip, line count,
 * length bounds, hint, limit message, a clearable flag and display options, with defaults for the
 * rarer ones. Each nested subclass fixes one screen's values. The profile variants read
 * ProfileManager's current profile when the instance is created, so they show the profile as it
 * was at that moment.
 */
package com.netease.community.biz.setting.fragment

import androidx.annotation.ColorRes
import com.netease.community.biz.account.ProfileManager
import app.res.ColorRes2

abstract class EditTipConfig(
    val title: String,
    val initialText: String,
    val tip: String,
    val lines: Int,
    val minLength: Int,
    val maxLength: Int,
    val hint: String,
    val limitMsg: String = "",
    val cleanable: Boolean = false,
    val introduce: String = "", // 只有蜜蜂号简介用
    val saveBtnText: String = "保存",
    val tipTextSize: Float = 13f,
    @ColorRes val tipTextColor: Int = ColorRes2.bee_Black99,
    val numTipStyle: EditTipStyle = EditTipStyle.BOTTOM, // 只有蜜蜂号用RIGHT样式
    val disableSlidOut: Boolean = true, // 禁用左滑退出
) {

    /**
     * Positional arguments after the title map to initialText, tip, lines=1, minLength=1,
     * maxLength=10, hint, limitMsg and cleanable=true.
     */
    class ProfileNickEditConfig : EditTipConfig(
        title = "编辑昵称",
        ProfileManager.getProfile().nick,
        "7天内最多修改3次",
        1,
        1,
        10,
        "请输入昵称",
        "昵称最多%d个字哦~",
        true
    )

    /**
     * Here lines=5, minLength=0 and maxLength=100, so an empty introduction passes the lower
     * bound; cleanable is false.
     */
    class ProfileIntroEditConfig : EditTipConfig(
        title = "编辑简介",
        ProfileManager.getProfile().introduction,
        "7天内最多修改3次",
        5,
        0,
        100,
        "请输入简介（限制100字以内，不超过5行）",
        "简介最多%d个字哦~",
        false
    )

    /**
     * Same limits as ProfileIntroEditConfig, but the starting text comes from the caller instead
     * of the profile.
     */
    class IntroEditConfig(
        initialIntro: String,
    ) : EditTipConfig(
        title = "编辑简介",
        initialText = initialIntro,
        tip = "7天内最多修改3次",
        5,
        0,
        100,
        "请输入简介（限制100字以内，不超过5行）",
        "简介最多%d个字哦~",
        false
    )

    /**
     * Caller-supplied counterpart of ProfileNickEditConfig with the same 1–10 length bounds.
     */
    class NickEditConfig(
        initialNick: String,
    ) : EditTipConfig(
        title = "编辑昵称",
        initialText = initialNick,
        tip = "7天内最多修改3次",
        1,
        1,
        10,
        "请输入昵称",
        "昵称最多%d个字哦~",
        true
    )


    /**
     * Starts empty and uses the profile nickname as the hint, so that name shows until the user
     * types; minLength 0 allows an empty value and disableSlidOut=false allows sliding out.
     */
    class GroupNickEditConfig : EditTipConfig(
        title = "我在本群的昵称",
        initialText = "",
        tip = "昵称修改后，仅本群内成员可见",
        1,
        0,
        10,
        ProfileManager.getProfile().nick,
        "群昵称最多%d个字哦~",
        true,
        introduce = "",
        saveBtnText = "完成",
        disableSlidOut = false,
    )

    /**
     * The 6–15 bounds match the introduce text; limitMsg and cleanable keep their defaults, and
     * the length counter uses the RIGHT style.
     */
    class BeeIdEditConfig : EditTipConfig(
        title = "编辑蜜蜂号",
        initialText = ProfileManager.getProfile().beeId,
        tip = "蜜蜂号是账号的唯一凭证，只能修改一次，谨慎哦~",
        1,
        6,
        15,
        "请输入蜜蜂号",
        introduce = "6-15个字符，仅可使用英文字母（必须）、数字、下划线",
        saveBtnText = "提交",
        tipTextSize = 14f,
        tipTextColor = ColorRes2.milk_black33,
        numTipStyle = EditTipStyle.RIGHT,
        disableSlidOut = true,
    )
}
