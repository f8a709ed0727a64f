package com.netease.community.verify.schoolselect.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 高校列表标题 和 子项目
 */
data class CollegeListBean(
    var title: String? = null,
    var items: MutableList<SelectCollegeBean> = mutableListOf()
) :
    IListBean
