/*
 * Adds a group number and a title to BaseIndexTagBean.
 */
package com.netease.community.verify.schoolselect.bean

/**
 * 列表项拓展数据结构
 */
class SelectCollegeBean : BaseIndexTagBean() {
    var group = 0
    var title: String? = null
}
