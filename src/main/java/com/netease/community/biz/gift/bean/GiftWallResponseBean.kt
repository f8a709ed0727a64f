/*
 * Response wrapper for the wall, whose data is a PropWallBean.
 */
package com.netease.community.biz.gift.bean

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class GiftWallResponseBean : NGBaseDataBean<PropWallBean>() {
}
