/*
 * Optional count bean implementing IListBean; count starts as null.
 */
package com.netease.community.base.feed.common.interactor

import com.netease.newsreader.common.base.list.IListBean

class CleanBean : IListBean {
    var count: Long? = null
}
