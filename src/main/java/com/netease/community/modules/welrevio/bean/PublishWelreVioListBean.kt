/*
 * A page of list items together with its cursor string; both fields stay null until they are set.
 */
package com.netease.community.modules.welrevio.bean

import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.common.base.list.IListBean

class PublishWelreVioListBean : IListBean {

   var cursor: String? = null
   var dataList: List<NewsItemBean>? =null
}
