/*
 * Gson model for the data object of the application list reply, holding the applicants as a list.
 */
package com.netease.newsreader.chat.session.group.chat.fake

import com.netease.newsreader.chat.session.group.chat.fake.FakeGroupChatBean.AssistantUserInfoBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class ApplicationsListResponse : IPatchBean, IGsonBean {
    /**
     * Stays null if the parsed data has no items field, and bindAdapterData then leaves the title
     * unchanged.
     */
    var items: List<AssistantUserInfoBean>? = null
}
