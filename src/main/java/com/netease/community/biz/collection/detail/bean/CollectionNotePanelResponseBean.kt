/*
 * Wraps CollectionNotePanelListBean as the data payload of a standard NGBaseDataBean response.
 */
package com.netease.community.biz.collection.detail.bean

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class CollectionNotePanelResponseBean : NGBaseDataBean<CollectionNotePanelListBean>()
