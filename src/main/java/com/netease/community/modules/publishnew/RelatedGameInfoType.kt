/*
 * Captures the generic type NGBaseDataBean<RelatedGameInfo> for Gson, which type erasure would
 * otherwise lose, so responses can be parsed into that full type.
 */
package com.netease.community.modules.publishnew

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class RelatedGameInfoType : TypeToken<NGBaseDataBean<RelatedGameInfo>>()
