package com.netease.community.verify.info.bean

import com.netease.community.biz.account.data.AuthInfo
import com.netease.newsreader.common.base.list.IListBean

/**
 *  资料修改数据模型
 *  @param [authInfo] 账号下个人认证信息
 */
data class ProfileEdit(

    var authInfo: AuthInfo = AuthInfo()

): IListBean;
