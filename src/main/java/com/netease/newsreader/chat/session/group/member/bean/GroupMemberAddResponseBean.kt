/*
 * Response wrapper whose data payload is a GroupMemberAddBean.
 */
package com.netease.newsreader.chat.session.group.member.bean

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class GroupMemberAddResponseBean : NGBaseDataBean<GroupMemberAddBean>()
