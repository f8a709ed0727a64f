/*
 * Response envelope whose data payload is parsed as a FakeGroupChatBean.
 */
package com.netease.newsreader.chat.session.group.chat.fake

import com.netease.newsreader.support.request.bean.BaseDataBean

class FakeGroupChatResponse : BaseDataBean<FakeGroupChatBean>() {
}
