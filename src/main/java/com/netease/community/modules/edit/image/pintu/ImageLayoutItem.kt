/*
 * Pairs one album image with an optional list of points that place it in a layout.
 */
package com.netease.community.modules.edit.image.pintu

import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * The image's backing field is marked transient, so serializers that honor that modifier write
 * only pos.
 */
data class ImageLayoutItem(@Transient
                           val image: AlbumFile,
                           val pos: List<PointCoord>? = null) : IPatchBean, IGsonBean
