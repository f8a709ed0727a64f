package com.netease.community.modules.welrevio.bean

import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * Adds no members; it only fixes the data type as PublishWelreVioListBean.
 */
class PublishWelreVioListResponseBean : NGBaseDataBean<PublishWelreVioListBean>() {
}
