/*
 * Gson type token for parsing a response as BaseCodeMsgBean.
 */
package com.netease.newsreader.search

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean

class BaseCodeMsgTypeToken : TypeToken<BaseCodeMsgBean>()
