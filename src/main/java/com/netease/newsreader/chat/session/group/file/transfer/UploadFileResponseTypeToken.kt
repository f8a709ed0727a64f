/*
 * Gives Gson a concrete type for parsing upload responses into UploadFileResponseBean.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.chat.session.group.file.list.bean.UploadFileResponseBean

class UploadFileResponseTypeToken: TypeToken<UploadFileResponseBean>()
