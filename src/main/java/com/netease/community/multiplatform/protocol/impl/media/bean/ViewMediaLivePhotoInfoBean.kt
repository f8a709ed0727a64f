/*
 * Carries optional image and video URI and URL strings, each null by default, for Gson parsing and
 * patch marking.
 */
package com.netease.community.multiplatform.protocol.impl.media.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ViewMediaLivePhotoInfoBean(
    val imageUri: String? = null,
    val imageUrl: String? = null,
    val videoUri: String? = null,
    val videoUrl: String? = null,
) : IPatchBean, IGsonBean
