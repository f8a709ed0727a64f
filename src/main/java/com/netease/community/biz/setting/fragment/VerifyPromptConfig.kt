/*
 * Holds the texts for a two-button verification prompt: title, description, negative and positive
 * button labels, plus a galaxyFrom value. Two shared objects and one class each supply a fixed set
 * of these values.
 */
package com.netease.community.biz.setting.fragment

import com.netease.community.verify.VerifyType

abstract class VerifyPromptConfig(
    val title: String, val desc: String, val negativeText: String, val positiveText: String,
    val galaxyFrom: String

) {
    object CompleteInfoPrompt : VerifyPromptConfig(
        "完善身份信息？",
        "填写所在学校/公司，营造真实交流环境",
        "跳过",
        "去填写",
        "私聊"
    )

    object ContinueVerifyPrompt : VerifyPromptConfig(
        "继续完成身份认证？",
        "上传身份证明材料，获得更多\n内容曝光和精准人脉推荐",
        "暂不",
        "去上传",
        "个人主页"
    )

    class VerifyFailedPrompt(
        type: VerifyType
    ) : VerifyPromptConfig(
        "抱歉，您的学校/职业认证不通过",
        "上传身份证明材料，获得更多内容曝光和精准人脉推荐",
        "跳过",
        "去上传",
        "私聊"
    )
}
