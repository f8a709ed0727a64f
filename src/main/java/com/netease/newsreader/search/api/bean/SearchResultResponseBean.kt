/*
 * Typed response wrapper whose data payload is a SearchResultBean.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class SearchResultResponseBean : NGBaseDataBean<SearchResultBean>() {
}
