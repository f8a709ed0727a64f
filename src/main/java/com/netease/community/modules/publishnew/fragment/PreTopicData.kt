/*
 * Holds the preceding topic's text, type flag and index, all mutable and nullable.
 */
package com.netease.community.modules.publishnew.fragment

data class PreTopicData(
    var preStr: CharSequence?, //前面的话题
    var flag: Int?, //前面的话题类型
    var index: Int? //前面的话题index
)
