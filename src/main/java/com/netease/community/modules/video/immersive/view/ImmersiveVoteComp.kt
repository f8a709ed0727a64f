/*
 * Shows a vote entry as an icon and a name through a data-bound layout and hides itself when there
 * is no vote.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.ImmersiveVoteBinding
import app.res.DrawableIds
import com.netease.community.modules.vote.bean.VoteInfo
import immersive.vote.ImmersiveVoteCompData

class ImmersiveVoteComp(context: Context, attrs: AttributeSet?, defStyleAttr:Int): FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Assigned in the init block, so it is ready before bindVoteInfo can be called.
     */
    private lateinit var mDataBind: ImmersiveVoteBinding

    init {
        inflateBinding()
    }

    private fun inflateBinding() {
        mDataBind = ImmersiveVoteBinding.inflate(LayoutInflater.from(context), this, true)
        mDataBind.cropView.wrap = true
    }

    /**
     * Returns early on null, so the binding keeps the previous vote data while the view is hidden.
     */
    fun bindVoteInfo(voteInfo: VoteInfo?) {
        if(voteInfo == null) {
            this.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
        }

        // Only a voteType of exactly "pk" gets the pk icon; any other value, null included, falls
        // back to the general vote icon.
        val icon = if("pk" == voteInfo.voteType) {
            DrawableIds.icon_vote_pk
        } else {
            DrawableIds.icon_vote
        }
        // A null vote name becomes an empty string, so the bound text is never null.
        val voteName = voteInfo.voteName?: ""

        // A new data object is built on every call and handed to the binding.
        val dataObject: ImmersiveVoteCompData?= ImmersiveVoteCompData(icon, voteName)

        mDataBind.voteInfo = dataObject
        mDataBind.executePendingBindings()
    }
}
