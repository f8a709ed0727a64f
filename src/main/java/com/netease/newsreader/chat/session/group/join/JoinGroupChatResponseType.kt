/*
 * Captures the full generic type of the wrapped join response in a subclass, so Gson can rebuild
 * the nested payload type.
 */
package com.netease.newsreader.chat.session.group.join

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class JoinGroupChatResponseType : TypeToken<NGBaseDataBean<GroupChatJoinBean>>()
