/*
 * Response envelope whose data payload is a ReceiveGiftUserBean.
 */
package com.netease.newsreader.chat.session.group.member

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class ReceiveGiftUserResponseBean : NGBaseDataBean<ReceiveGiftUserBean>()
