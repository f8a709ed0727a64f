/*
 * Wraps an optional refined text, null when absent.
 */
package com.netease.community.biz.setting.fragment

import com.netease.newsreader.common.base.list.IListBean

data class AiRefineResponse(val refineText: String? = null) : IListBean
