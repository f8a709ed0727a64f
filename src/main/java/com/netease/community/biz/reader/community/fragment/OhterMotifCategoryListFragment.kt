/*
 * Shows one category's motifs with the base fragment's paging, click handling and empty view, and
 * draws them through OtherMotifAdapter with the list tracker.
 */
package com.netease.community.biz.reader.community.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.bean.CommonHeaderData
import com.netease.newsreader.common.bean.ugc.MotifInfo
import motifadapter.OtherMotifAdapter
import adapter.ListAdapter2

@StabilityInferred(parameters = 0)
class OhterMotifCategoryListFragment : BaseMotifCategoryListFragment<String>() {

  override fun createDataAdapter(): ListAdapter2<MotifInfo, CommonHeaderData<String>> {
    return OtherMotifAdapter(tracker)
  }

}
