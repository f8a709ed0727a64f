/*
 * Gives Gson the full generic type NGBaseDataBean<FavoriteTopicResponse>, which erasure would
 * otherwise hide, for response parsing.
 */
package com.netease.newsreader.common.biz.favorite.profiletab.topiclist

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.common.biz.favorite.bean.FavoriteTopicResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class FavoriteTopicTypeToken : TypeToken<NGBaseDataBean<FavoriteTopicResponse>>()
