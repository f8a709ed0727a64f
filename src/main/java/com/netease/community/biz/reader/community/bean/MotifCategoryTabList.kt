/*
 * Holds the tabs in pager order plus the default category id, and is stored whole as cached JSON.
 */
package com.netease.community.biz.reader.community.bean

import com.netease.newsreader.common.base.list.IListBean
import java.util.ArrayList

data class MotifCategoryTabList(
    var dataList: ArrayList<MotifCategoryTab>?,
    var defaultCategoryId: String?,
) : IListBean
