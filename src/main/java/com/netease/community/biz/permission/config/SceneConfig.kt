/*
 * Defines each scene in which the app asks for a permission, with the title, description and guide
 * text shown for it. Each entry also carries two on/off flags that only code in the same module
 * can set, and that every caller of the entry shares. Its id is derived from its name, and it
 * finds its owning PermissionConfig by scanning that enum's scenes lists.
 */
package com.netease.community.biz.permission.config

import java.util.Locale

/**
 *  desc: 所有使用到权限场景的配置，场景内可能会使用到多个权限
 */
enum class SceneConfig(
    val title: String,
    val desc: String,
    val guideDesc: String,
    val onlyShowInDebug: Boolean = false
) {
    /**
     * Every entry passes only three texts, so onlyShowInDebug stays false for all of them.
     */
    LOCATION_PUBLISH_CONTENT("内容推荐和发布",
        "允许后，您可在发布时正常添加地理位置，还可正常收到附近用户的笔记与状态打卡推荐",
        "允许后，您可在发布时正常添加地理位置，还可正常收到附近用户的笔记与状态打卡推荐"),
    STORAGE_PUBLISH_CONTENT("内容发布",
        "允许后，您可正常添加相册图片和视频发布笔记",
        "允许后，您可正常添加相册图片和视频发布笔记"),
    STORAGE_IM("私聊/群聊",
        "允许后，您可正常在聊天中发送或下载图片/视频/文件，或设置聊天背景",
        "允许后，您可正常在聊天中发送或下载图片/视频/文件，或设置聊天背景"),
    STORAGE_FEED_BACK("意见反馈",
        "允许后，您可正常上传相册图片和视频提交反馈",
        "允许后，您可正常上传相册图片和视频提交反馈"),
    STORAGE_REPORT("举报",
        "允许后，您可正常上传相册图片提交举报",
        "允许后，您可正常上传相册图片提交举报"),
    STORAGE_SCORE_OBJ_CREATE("创建评分对象",
            "允许后，您可正常上传相册图片建评分对象",
            "允许后，您可正常上传相册图片建评分对象"),
    STORAGE_COLLECTION_CREATE("创建合集",
            "允许后，您可正常上传相册图片作为封面图",
            "允许后，您可正常上传相册图片作为封面图"),
    STORAGE_AI_RECORD("AI随心记",
        "允许后，您可正常添加相册图片和视频发布随心记",
        "允许后，您可正常添加相册图片和视频发布随心记"),
    CAMERA_PROFILE("个人信息",
        "允许后，将可正常拍摄照片上传材料，包括：身份认证、主页背景图",
        "允许后，将可正常拍摄照片上传材料，包括：身份认证、主页背景图"),
    CAMERA_SCORE_OBJ_CREATE("创建评分对象",
            "允许后，您可正常拍摄照片内容创建评分对象",
            "允许后，您可正常拍摄照片内容创建评分对象"),
    CAMERA_PUBLISH_CONTENT("内容发布",
        "允许后，您可正常拍摄照片/视频内容发布笔记",
        "允许后，您可正常拍摄照片/视频内容发布笔记"),
    CAMERA_IM("私聊/群聊",
        "允许后，您可正常拍摄照片/视频内容发送至聊天，或设置聊天背景",
        "允许后，您可正常拍摄照片/视频内容发送至聊天，或设置聊天背景"),

    CAMERA_AVATAR("头像",
        "允许后，您可正常拍摄照片作为头像，包括：个人头像、群头像",
        "允许后，您可正常拍摄照片作为头像，包括：个人头像、群头像"),
    CAMERA_SCAN("扫一扫",
        "允许后，您将可以通过扫一扫功能进行扫码服务",
        "允许后，您将可以通过扫一扫功能进行扫码服务"),
    CAMERA_FEED_BACK("意见反馈",
        "允许后，您可正常拍摄照片/视频提交反馈",
        "允许后，您可正常拍摄照片/视频提交反馈"),
    CAMERA_REPORT("举报",
        "允许后，您可正常拍摄照片提交举报",
        "允许后，您可正常拍摄照片提交举报"),

    CAMERA_COLLECTION_CREATE("创建合集",
        "允许后，您可正常拍摄照片作为封面图",
        "允许后，您可正常拍摄照片作为封面图"),

    MICROPHONE_PUBLISH_CONTENT("内容发布",
        "允许后，您可以正常录制视频或音频发布内容",
        "允许后，您可以正常录制视频或音频发布内容"),
    MICROPHONE_IM("私聊/群聊",
        "允许后，您可正常发送语音、视频消息或使用通话功能",
        "允许后，您可正常发送语音、视频消息或使用通话功能"),
    MICROPHONE_FEED_BACK("意见反馈",
        "允许后，您可正常录制视频提交反馈材料",
        "允许后，您可正常录制视频提交反馈材料"),
    MICROPHONE_REPORT("举报",
        "允许后，您可正常录制视频提交举报材料",
        "允许后，您可正常录制视频提交举报材料"),

    CALENDAR_TRACK("组队记录状态",
        "允许后，您可正常使用提醒参加组队记录状态活动的功能",
        "允许后，您可正常使用提醒参加组队记录状态活动的功能");

    /**
     * enable starts false and userEnable starts true; because enum entries are singletons, a
     * change made through one reference is seen everywhere.
     */
    var enable: Boolean = false
        internal set
    var userEnable: Boolean = true
        internal set

    /**
     * Lowercases the constant name using the default locale's rules, for example CAMERA_IM becomes
     * camera_im.
     */
    val id : String
        get() = this.name.lowercase(Locale.getDefault())

    // 第一个包含本场景的权限配置，找不到时默认为存储权限
    val permissionConfig : PermissionConfig
        get() {
            // Scans in PermissionConfig declaration order and returns at the first match, so a
            // scene listed under several configs resolves to the earliest one; nothing is cached,
            // so every access scans again.
            PermissionConfig.entries.forEach {
                if (it.scenes.contains(this))
                    return it
            }
            // Reached only when no entry lists this scene.
            return PermissionConfig.STORAGE
        }

}
