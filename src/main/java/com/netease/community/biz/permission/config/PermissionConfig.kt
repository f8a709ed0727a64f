/*
 * Describes each runtime permission the app explains to the user: title, icon, description and
 * guide text, the scenes that use it, the Android permission strings behind it, and a request
 * code. Each constant answers whether it is granted through PermissionManager. The default check
 * requires every listed permission, while LOCATION supplies its own. Because enum constants are
 * single instances, anything written to requestCode or enable is shared by every caller in the
 * process.
 */
package com.netease.community.biz.permission.config

import android.Manifest

import androidx.annotation.DrawableRes

import app.R

import permission.PermissionManager

/**
 * 权限配置
 */
enum class PermissionConfig(
    val title: String,
    @DrawableRes val iconRes: Int,
    val desc: String,
    val guide: String,
    val scenes: Array<SceneConfig>,
    val permissions: Array<String>,
    internal var requestCode: Int
) {
    /**
     * This is the only constant with its own checkPermission body, so editing its permissions
     * array does not change what checkPermission returns.
     */
    LOCATION(
        title = "位置权限",
        iconRes = R.drawable.biz_permission_config_icon_location,
        desc = "获取当前位置，提供与位置相关的功能、搜索与推荐结果。您可以设置是否允许以下功能使用该权限，或前往系统设置更改对示例应用的授权。",
        guide = "在浏览、搜索或参与特定活动时，向您推荐本地资讯内容、附近的相关信息及用户，以提升体验，或帮助您在发布笔记中展示位置。",
        scenes = arrayOf(
            SceneConfig.LOCATION_PUBLISH_CONTENT
        ),
        permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ),
        requestCode = 1
    ) {
        // Overrides the default, so the grant state comes from hasLocationPermission() alone (either
        // location permission counts) and the permissions array above is not passed.
        override fun checkPermission(): Boolean {
            return PermissionManager.getInstance().hasLocationPermission()
        }
    },

    /**
     * Read and write storage are checked together by the default checkPermission, so if only
     * READ_EXTERNAL_STORAGE is granted, the result is false.
     */
    STORAGE(
        title = "存储权限",
        iconRes = R.drawable.biz_permission_config_icon_storage,
        desc = "在身份认证、内容发布、聊天、设置头像/封面图和主页背景和意见反馈/举报等场景，向您提供选择语音/图片/视频/文件等功能。您可以设置是否允许以下功能使用该权限，或前往系统设置更改对示例应用的授权。",
        guide = "在身份认证、内容发布、聊天、设置头像/封面图和主页背景和意见反馈/举报等场景，向您提供选择语音/图片/视频/文件等功能。您可以前往我的-设置-隐私设置-存储权限中进行设置。",
        scenes = arrayOf(
            SceneConfig.STORAGE_PUBLISH_CONTENT,
            SceneConfig.STORAGE_IM,
            SceneConfig.STORAGE_FEED_BACK,
            SceneConfig.STORAGE_REPORT,
            SceneConfig.STORAGE_SCORE_OBJ_CREATE,
            SceneConfig.STORAGE_COLLECTION_CREATE
        ),
        permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ),
        requestCode = 2
    ),

    /**
     * It has the longest scene list, nine entries, but only one Android permission, so the default
     * check reduces to that single grant.
     */
    CAMERA(
        title = "相机权限",
        iconRes = R.drawable.biz_permission_config_icon_camera,
        desc = "在身份认证、内容发布、聊天、设置头像/封面图和主页背景、扫一扫、意见反馈和举报等场景，向您提供相机或视频拍摄等功能。您可以设置是否允许以下功能使用该权限，或前往系统设置更改对示例应用的授权。",
        guide = "在身份认证、内容发布、聊天、设置头像/封面图和主页背景、扫一扫、意见反馈和举报等场景，向您提供相机或视频拍摄等功能。您可以前往我的-设置-隐私设置-相机权限中进行设置。",
        scenes = arrayOf(
            SceneConfig.CAMERA_PROFILE,
            SceneConfig.CAMERA_PUBLISH_CONTENT,
            SceneConfig.CAMERA_IM,
            SceneConfig.CAMERA_AVATAR,
            SceneConfig.CAMERA_SCAN,
            SceneConfig.CAMERA_FEED_BACK,
            SceneConfig.CAMERA_REPORT,
            SceneConfig.CAMERA_SCORE_OBJ_CREATE,
            SceneConfig.CAMERA_COLLECTION_CREATE
        ),
        permissions = arrayOf(Manifest.permission.CAMERA),
        requestCode = 3
    ),

    MICROPHONE(
        title = "麦克风权限",
        iconRes = R.drawable.biz_permission_config_icon_microphone,
        desc = "在内容发布、聊天、意见反馈等场景时，向您提供录制语音或拍视频时录入声音的功能。您可以设置是否允许以下功能使用该权限，或前往系统设置更改对示例应用的授权。",
        guide = "在内容发布、聊天、意见反馈等场景时，向您提供录制语音或拍视频时录入声音的功能。您可以前往我的-设置-隐私设置-麦克风权限中进行设置。",
        scenes = arrayOf(
            SceneConfig.MICROPHONE_PUBLISH_CONTENT,
            SceneConfig.MICROPHONE_IM,
            SceneConfig.MICROPHONE_FEED_BACK
        ),
        permissions = arrayOf(Manifest.permission.RECORD_AUDIO),
        requestCode = 4
    ),

    /**
     * Its requestCode is 6, not 5, and the codes stay distinct across all five constants.
     */
    CALENDAR(
        title = "日历权限",
        iconRes = R.drawable.biz_permission_config_icon_calendar,
        desc = "在组队记录状态场景，向您提供组队记录状态中日历提醒的功能。您可以设置是否允许以下功能使用该权限，或前往系统设置更改对示例应用的授权。",
        guide = "在组队记录状态场景，向您提供组队记录状态中日历提醒的功能。您可以前往我的-设置-隐私设置-日历权限中进行设置。",
        scenes = arrayOf(SceneConfig.CALENDAR_TRACK),
        permissions = arrayOf(
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
        ),
        requestCode = 6
    )
    /**
     * The semicolon ends the constant list and is required because members follow it.
     */
    ;

    /**
     * It starts false for every constant and can only be set from within this module. Nothing in
     * this enum reads or writes it.
     */
    var enable: Boolean = false
        internal set

    /**
     * It is open so a constant can override it. It asks PermissionManager about every entry of
     * permissions and returns true only if every answer is true.
     */
    internal open fun checkPermission(): Boolean {
        // For CALENDAR, if write is granted but read is denied, the answers are [true, false], so
        // all yields false.
        return PermissionManager.getInstance().checkPermissions(*permissions).all { it }
    }
}
