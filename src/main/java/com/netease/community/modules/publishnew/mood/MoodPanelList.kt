/*
 * Wraps the list of mood items returned by the mood-panel request.
 */
package com.netease.community.modules.publishnew.mood

import com.netease.community.modules.mood.bean.MoodBean
import com.netease.newsreader.common.base.list.IListBean

data class MoodPanelList(var dataList: List<MoodBean>?) : IListBean
