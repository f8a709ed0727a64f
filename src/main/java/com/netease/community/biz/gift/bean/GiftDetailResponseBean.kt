/*
 * Response wrapper whose data is one GiftDetailListBean page of records.
 */
package com.netease.community.biz.gift.bean

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class GiftDetailResponseBean : NGBaseDataBean<GiftDetailListBean>() {
}
