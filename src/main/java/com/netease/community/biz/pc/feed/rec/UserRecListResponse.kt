package com.netease.community.biz.pc.feed.rec

import com.netease.newsreader.support.request.bean.NGBaseDataBean

/** 个人中心推荐请求响应 */
class UserRecListResponse: NGBaseDataBean<UserRecListData>()
