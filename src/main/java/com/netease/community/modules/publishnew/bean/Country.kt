/*
 * List item that carries one nullable country name.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

data class Country(
    var countryName: String?,
) : IListBean
