/*
 * Binds one mood row from biz_select_mood_item_layout by loading the mood icon into the image view
 * and setting the mood name as text.
 */
package com.netease.community.modules.publishnew.mood

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.community.modules.mood.bean.MoodBean
import com.netease.newsreader.common.base.view.image.NTESImageView2
import glide.mediastore.ImageSession

class MoodViewHolder(requestManager: ImageSession?, parent: ViewGroup?) :
    BaseViewHolder<MoodBean>(requestManager, parent, LayoutRes2.biz_select_mood_item_layout) {
    override fun setData2(itemData: MoodBean?) {
        // A null bean leaves the row's views unchanged.
        itemData ?: return
        (findView(ViewIds.selectMoodImage) as? NTESImageView2)?.loadImage(itemData.moodIcon)
        // This is a hard cast, so it throws if the found view is not a TextView.
        ViewUtils.setText(findView(ViewIds.selectMoodName) as TextView, itemData.moodName)
    }
}
