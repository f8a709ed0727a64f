package com.netease.community.biz.musicalbum.data

import app.imageedit.ImageEditItem
import com.netease.community.biz.music.MusicInfo
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * UGC Data：图集配音画编辑的数据结构
 *
 * @property images 编辑后的图片数据
 * @property musicInfo 绑定的音乐
 * @property cover 绑定的图集封面
 */
data class MusicAlbumData(
    val images: List<ImageEditItem> = ArrayList(),
    val musicInfo: MusicInfo? = null,
    val cover: AlbumFile? = null,
) : IGsonBean, IPatchBean
