/*
 * Gives Gson the full generic type, so a parsed envelope keeps its InstantMessageBean payload.
 */
package com.netease.newsreader.chat.nim

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class InstantMessageBeanType : TypeToken<NGBaseDataBean<InstantMessageBean>>() {
}
