/*
 * Response wrapper whose data payload is one FavoriteCollectionBean page.
 */
package com.netease.newsreader.common.biz.favorite.bean

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class FavoriteCollectionResponseBean : NGBaseDataBean<FavoriteCollectionBean>()
