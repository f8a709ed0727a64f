/*
 * Lays out a single row of circular admin avatars, optionally followed by an add button, and caps
 * how many fit the available width. onMeasure derives maxCount from the width. It measures the
 * children that fit and hides the rest, always keeping the last child. setAdmins rebuilds the
 * children using the maxCount from the most recent measure and reserves one slot for the add
 * button when isAdmin is true. Every child gets the same fixed size and start margin, and each
 * forwards its clicks to itemClickListener.
 */
package com.netease.newsreader.chat.session.group.manager.item.holder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.R
import app.theme.ThemeManager2
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.util.dp2px
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.common.base.view.image.NTESImageView2
import kotlin.math.max
import theme.ThemeManager

class GroupChatManageAdminsView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) , ThemeManager2.ThemeListener {

     /**
      * Receives clicks from every avatar and from the add button, with the clicked child passed as
      * the view.
      */
     var itemClickListener: View.OnClickListener? = null

    /**
     * The add button is created lazily and reused across setAdmins calls.
     */
    private var addButton: ImageView? = null

    private val itemSize = 36.dp2px().toInt()
    private val itemSpacing = 4.dp2px().toInt()
    /**
     * The default of 5 applies only until the first onMeasure.
     */
    private var maxCount = 5

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val itemFullSize = itemSize + itemSpacing
        // Example: a width of 500px with an itemFullSize of 120px gives 4 slots.
        val newMaxCount = width / itemFullSize
        val itemWidthHeightSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY)
        maxCount = max(0, newMaxCount)
        // children that do not fit are hidden, the last child is always kept
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Example: with 6 children and maxCount 4, indices 0–2 and index 5 are measured while
            // 3 and 4 are hidden. The trailing add button therefore stays visible.
            if (i < maxCount - 1 || i == childCount - 1) {
                child.measure(itemWidthHeightSpec, itemWidthHeightSpec)
            } else {
                child.hide()
            }
        }
        // The height is always one item tall, whatever heightMeasureSpec says.
        setMeasuredDimension(width, itemSize)
    }

    private fun createMemberView(user: ChatMember): View {
        val iv = NTESImageView2(context)
        iv.isCircle(true)
        iv.loadImage(user.userInfo?.head)
        setUpView(iv)
        return iv
    }

    private fun getAddButton(): View {
        if (addButton == null) {
            addButton = ImageView(context).apply {
                setPadding(9.dp2px().toInt(), 9.dp2px().toInt(), 9.dp2px().toInt(), 9.dp2px().toInt())
                setBackgroundResource(R.drawable.biz_im_group_chat_manage_add_admin)
                setImageResource(R.drawable.biz_im_group_chat_manage_add_admin_icon)
                setUpView(this)
            }
        }
        return addButton!!
    }

    private fun setUpView(view: View) {
        // The start margin equals itemSpacing, which is why onMeasure counts itemSize plus
        // itemSpacing per item.
        view.layoutParams = LayoutParams(itemSize, itemSize).also {
            it.marginStart = itemSpacing
        }
        // The listener is read at click time, so assigning it after the views exist still works.
        view.setOnClickListener {
            itemClickListener?.onClick(it)
        }
    }

    override fun applyTheme(isInitTheme: Boolean) {
        ThemeManager.getInstance().setViewBackgroundDrawable(addButton, R.drawable.biz_im_group_chat_manage_add_admin)
        ThemeManager.getInstance().setImageDrawable(addButton, R.drawable.biz_im_group_chat_manage_add_admin_icon)
    }

    fun setAdmins(admins: List<ChatMember>, isAdmin: Boolean) {
        removeAllViews()
        // Example: with maxCount 5 and isAdmin true, 4 avatars are shown plus the add button.
        var slots = maxCount
        // one slot is taken by the add button
        if (isAdmin) {
            slots = max(0, maxCount - 1)
        }

        val finalData = if (admins.size > slots) {
            admins.subList(0, slots)
        } else {
            admins
        }

        for (admin in finalData) {
            addView(createMemberView(admin))
        }
        // The add button is added last, so onMeasure's keep-last rule keeps it visible.
        if (isAdmin) {
            addView(getAddButton())
        }
    }
}
