package com.netease.community.biz.musicalbum.edit

import androidx.fragment.app.FragmentActivity
import com.netease.community.biz.musicalbum.data.MusicAlbumData
import callback.ActionCallback
import callback.ClickCallback

/**
 * 图集配音画编辑页面入参
 *
 * @property data 编辑数据
 * @property draftId 如果有：从草稿箱过来的，会同时带上 draftId，不能为空
 * @property isPopup 是否使用全屏弹窗模式
 * @property backEditAni 是否是退出编辑面板时有自定义的切换动画
 * @property onResult 执行结果回调
 * @property onCancel 取消回调
 * @property dialogInterceptor 弹窗拦截器
 * @property closeSelfOnResult 编辑完成之后是否需要关闭当前 Activity
 */
data class MusicAlbumEditArguments(
    val data: MusicAlbumData = MusicAlbumData(),
    val draftId: String = "",
    val isPopup: Boolean = false,
    val backEditAni: Boolean = false,
    val onResult: (MusicAlbumData) -> Unit = {},
    val onCancel: ActionCallback<MusicAlbumData, Boolean, Unit> = { _, _ -> },
    val dialogInterceptor: ClickCallback<FragmentActivity, Boolean, () -> Unit, Unit>? = null,
    val closeSelfOnResult: Boolean = true,
    val fromPublish: Boolean = false,
)
