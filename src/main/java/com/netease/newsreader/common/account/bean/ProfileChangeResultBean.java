package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

/**
 * Server answer to a profile change: "code" ("0" on success) and "msg" to show the user.
 */
public class ProfileChangeResultBean extends BaseCodeMsgBean {
}
