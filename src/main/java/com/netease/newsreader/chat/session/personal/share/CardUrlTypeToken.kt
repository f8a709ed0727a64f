/*
 * Gson type token carrying the generic response type NGBaseDataBean<ClawShareCardUrlBean> so the
 * card URL response can be parsed.
 */
package com.netease.newsreader.chat.session.personal.share

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class CardUrlTypeToken : TypeToken<NGBaseDataBean<ClawShareCardUrlBean>>()
