/*
 * Gson model for a group chat card: texts, a button with link, an applicant count and a list of
 * assistant users with optional title badges.
 */
package com.netease.newsreader.chat.session.group.chat.fake

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class FakeGroupChatBean : IGsonBean, IPatchBean {
    var subtitle: String? = null
    var title: String? = null
    var needAssistants = 0
    var applicantAmount: Long = 0
    var buttonText: String? = null
    var linkUrl: String? = null
    var assistantUserInfos: MutableList<AssistantUserInfoBean>? = null
        get() {
            // The first read stores a new empty list, so callers can add to it without a null
            // check, even when the reply left it out.
            if (field == null) {
                field = ArrayList()
            }
            return field
        }

    /**
     * Also used as the row type of the application list screen.
     */
    class AssistantUserInfoBean : IGsonBean, IPatchBean {
        var userId: String? = null
        var head: String? = null
        var nick: String? = null
        var encPassport: String? = null
        var titleInfo: TitleInfoBean? = null

        class TitleInfoBean : IGsonBean, IPatchBean {
            var title: String? = null
            var titleIcon: String? = null
            var titleUrl: String? = null
        }
    }
}
