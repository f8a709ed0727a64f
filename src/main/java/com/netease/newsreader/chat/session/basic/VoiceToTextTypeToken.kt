/*
 * Captures the generic NGBaseDataBean<VoiceToTextBean> type so Gson can parse voice-to-text
 * responses.
 */
package com.netease.newsreader.chat.session.basic

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class VoiceToTextTypeToken : TypeToken<NGBaseDataBean<VoiceToTextBean>>()
