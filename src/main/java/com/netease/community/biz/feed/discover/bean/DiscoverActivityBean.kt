/*
 * Immutable list-item data holding activity fields, all nullable, with updateStampNumber
 * defaulting to null.
 */
package com.netease.community.biz.feed.discover.bean

import com.netease.newsreader.common.base.list.IListBean

data class DiscoverActivityBean(val activityId: String?, val activityName: String?, val skipUrl: String?, val icon: String?, val refreshId: String?, val updateStampNumber: String? = null) : IListBean
