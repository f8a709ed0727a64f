/*
 * Builds one hive (community group) row in a search result list. It shows an avatar, a title and
 * two statistics lines. bindData sets the avatar and title, then calls bindStats. bindStats
 * formats the member count and the content count with StringUtils.formatCount and puts each one
 * into a string resource. A line is hidden when its count is exactly zero, and the whole stats
 * layout is hidden when both counts are zero.
 */
package com.netease.newsreader.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.search.api.bean.SearchResultBoxBean
import app.databinding.CommentItemBinding2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.text2.StringUtils
import app.touch.ViewUtils

@StabilityInferred(parameters = 0)
class SearchHiveItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {
  
    private lateinit var dataBinding: CommentItemBinding2
  
    init {
        inflateBinding()
    }
  
    private fun inflateBinding() {
        dataBinding =
            DataBindingUtil.inflate<CommentItemBinding2>(
                LayoutInflater.from(context),
                LayoutRes2.search_hive_item_layout, this, true
            )
    }
  
    fun bindData(bean: SearchResultBoxBean?) {
        val qid = bean?.getSearchQid()
      
        val avatar = bean?.hiveInfo?.icon
      
        val avatarView = dataBinding.avatarImage
        avatarView.loadImage(avatar)
      
        val name = bean?.hiveInfo?.name
      
        // The hive name goes into the view bound as contentText; the name and time bindings are
        // used for the stats below.
        val titleView = dataBinding.contentText
        titleView.text = name
      
        bindStats(bean)
    }
  
    private fun bindStats(data: SearchResultBoxBean?) {
        val nameView = dataBinding.nameText
        val userView = dataBinding.timeText
      
        // A null member count is passed to the format string as an empty argument, so the resource
        // text still appears without a number.
        nameView.text =
            Core.context().getString(
                ResourceIds.biz_search_hive_join,
                data?.hiveInfo?.memberCount
                    ?.let {
                        StringUtils.formatCount(it)
                    } ?: ""
            )
        userView.text =
            Core.context().getString(
                ResourceIds.biz_search_hive_note,
                data?.hiveInfo?.contentCount?.let {
                    StringUtils.formatCount(it)
                } ?: ""
            )
        // Only an exact 0 hides a line. A null count compares unequal to 0L, so the line stays
        // visible with the empty argument from above.
        val hideName = data?.hiveInfo?.memberCount == 0L
        val hideUser = data?.hiveInfo?.contentCount == 0L
        // Example: member count 0 and content count 5 hide only the member line. When both are 0,
        // rootLayout is hidden as well.
        val hideAll = hideName && hideUser
        ViewUtils.setVisible(dataBinding.rootLayout, !hideAll)
        ViewUtils.setVisible(nameView, !hideName)
        ViewUtils.setVisible(userView, !hideUser)
    }
}
