package com.netease.community.modules.publishnew.topic

import com.google.gson.reflect.TypeToken
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.newsreader.support.request.bean.BaseDataBean

/**
 * 为解析方法提供TypeToken
 */
class TopicResponseTypeToken : TypeToken<BaseDataBean<SelectTopicBean>>()
