/*
 * Types the NG response whose data payload is a MessageStatusBean. It adds nothing to
 * NGBaseDataBean.
 */
package com.netease.community.biz.message.bean;

import com.netease.newsreader.common.message.MessageStatusBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class NGMessageStatusResponse extends NGBaseDataBean<MessageStatusBean> {
}
