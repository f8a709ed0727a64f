/*
 * Carries one header activity entry as a list item; each field is nullable and defaults to null.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.common.base.list.IListBean

data class HeadActivityInfo(
        val label: String? = null,//活动标签
        val icon: String? = null,//活动图标
        val darkIcon: String? = null,//深色模式下的活动图标
        val text: String? = null,//活动文案
        val link: String? = null//活动链接
): IListBean
