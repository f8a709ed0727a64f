package com.netease.community.livephoto.data

import android.os.Parcelable
import java.io.Serializable

/**
 * @Description 实况图
 **/
interface LivePhotoData: Serializable, Parcelable
