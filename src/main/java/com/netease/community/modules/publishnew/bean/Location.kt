/*
 * Carries one nullable, changeable city name as a list item bean.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

data class Location(
    var cityName: String?
) : IListBean
