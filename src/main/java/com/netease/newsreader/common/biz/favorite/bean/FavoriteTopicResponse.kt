/*
 * Wraps a required, non-null list of FavoriteTopicBean entries as both a patch bean and a list
 * bean.
 */
package com.netease.newsreader.common.biz.favorite.bean

import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import java.util.ArrayList

data class FavoriteTopicResponse(
        var dataList: ArrayList<FavoriteTopicBean>
) : IPatchBean, IListBean
