/*
 * Horizontal bar that inflates the topic score layout and exposes its name, ranking and close
 * views. Clicks on the close view go to an optional close action.
 */
package com.netease.community.modules.publishnew.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.databinding.PublishTopicScoreBinding
import app.res.ViewIds
import com.netease.newsreader.common.base.view.ImageTextView
import com.netease.newsreader.common.base.view.MyTextView
import functional.Func0

open class PublishScoreObjView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, theme: Int = 0
) : LinearLayout(
    context, attrs, theme
),
    View.OnClickListener {

    var socreObjName: ImageTextView? = null
    var rankingName: MyTextView? = null
    var mCloseView: View? = null
    /**
     * Called when the close view is clicked; while it is null, the click does nothing.
     */
    private var closeAction: Func0<*>? = null

    private lateinit var binding: PublishTopicScoreBinding

    init {
        initView(context)
    }

    /**
     * Each call inflates the layout into this view again and re-reads the three views by id.
     */
    fun initView(context: Context) {
        binding = PublishTopicScoreBinding.inflate(LayoutInflater.from(context), this, true)
        orientation = HORIZONTAL
        socreObjName = findViewById(ViewIds.score_obj_name)
        rankingName = findViewById(ViewIds.score_obj_ranking_name)
        mCloseView = findViewById(ViewIds.publish_bar_close)
        mCloseView?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Only the view with the close id triggers the action.
        if (v.id === ViewIds.publish_bar_close) {
            closeAction?.call()
        }
    }
}
