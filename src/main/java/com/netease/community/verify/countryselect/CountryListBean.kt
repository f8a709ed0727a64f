/*
 * Titled group of country entries that can be used as a list item.
 */
package com.netease.community.verify.countryselect

import com.netease.newsreader.common.base.list.IListBean

data class CountryListBean(var title: String? = null, var items: List<SelectCountryBean> = ArrayList()) : IListBean
