package com.netease.newsreader.common.vip

import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * Response of the card-list request (code, msg, data).
 */
class SettingCardListResponseBean : NGBaseDataBean<CardPageBean>()
