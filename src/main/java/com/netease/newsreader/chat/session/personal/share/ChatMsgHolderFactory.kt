/*
 * Builds a chat message view off screen so it can be drawn into a share image. It gets a preview
 * holder from the adapter, binds the message and waits on the holder, then hides the controls that
 * only make sense inside a live session. It measures the view at an exact width with free height
 * and lays it out. If a visible markdown view has children, it draws one throwaway frame, calls
 * reflowTexts, and measures and lays out again, because the first height is then stale. The
 * returned view is sized and ready to draw at the given width; createAndBind is a suspend
 * function, so it must run in a coroutine.
 */
package com.netease.newsreader.chat.session.personal.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.res.ViewIds
import com.netease.community.biz.claw.ClawHomeCapsuleView
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

/**
 * 离屏创建消息 holder：绑定数据、隐藏 session 专属视图并完成测量布局。
 */
object ChatMsgHolderFactory {

    suspend fun createAndBind(
        context: Context,
        adapter: BaseChatMsgItemAdapter,
        msg: InstantMessageBean,
        peerProfile: BaseChatUserInfo?,
        width: Int
    ): View {
        // A null holder means this message type has no off-screen form, and the whole call fails
        // instead of returning an empty view.
        val holder = adapter.createPreviewHolder(context, msg)
            ?: throw IllegalStateException("Unsupported msg type for offscreen: ${msg.msgType}")

        holder.setOffscreen(true)
        holder.bindItem(
            BaseChatMsgBean(msg)
        )
        // Binding and waiting come before any view lookup, so the hiding and measuring below act
        // on the bound content.
        holder.waitForCompletion()

        val view = holder.itemView
        val isSelf = msg.senderId == AccountManager.getData().mainAccount

        // session 专属交互 UI：无条件隐藏（与 isSelf 无关）
        view.findViewById<View>(ViewIds.iv_claw_select)?.visibility = View.GONE
        // Each lookup uses a safe call, so a layout that lacks a given view is simply skipped.
        view.findViewById<View>(ViewIds.message_timestamp)?.visibility = View.GONE
        // 发送态图标：强制隐藏
        view.findViewById<View>(ViewIds.message_loading_icon)?.visibility = View.GONE
        view.findViewById<View>(ViewIds.message_failure_icon)?.visibility = View.GONE
        view.findViewById<View>(ViewIds.message_cancel_continue_icon)?.visibility = View.GONE
        view.findViewById<View>(ViewIds.message_unread_icon)?.visibility = View.GONE

        // 表情条
        view.findViewById<View>(ViewIds.react_emoji_container)?.visibility = View.GONE
        view.findViewById<View>(ViewIds.private_react_emoji_container)?.visibility = View.GONE

        view.findViewById<View>(ViewIds.diamond_info_view)?.visibility = View.GONE

        // 第一遍测量（含 markdown reflow 前）
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        // A size of 0 with UNSPECIFIED lets the content choose its own height, e.g. a width of
        // 1080 is forced while the height is whatever the bubble needs.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, width, view.measuredHeight)

        // markdown view 需手动 reflowTexts()，之后重新测量布局
        val md = view.findViewById<MarkDownView>(ViewIds.markdown_view)
        // The reflow runs only when the markdown view is shown and has content; otherwise the
        // first measure and layout stand.
        if (md != null && md.getVisibility() == View.VISIBLE && md.getChildCount() > 0) {
            // 先 draw() 一帧到临时 ALPHA_8 位图，随即 recycle
            val throwaway = Bitmap.createBitmap(
                width,
                view.measuredHeight.coerceAtLeast(1),
                Bitmap.Config.ALPHA_8
            )
            // The bitmap height is kept at 1 or more, since createBitmap rejects a zero height
            // from an empty view. ALPHA_8 uses one byte per pixel, and the drawn pixels are never
            // read.
            view.draw(Canvas(throwaway))
            // The bitmap is freed at once, because only the draw pass matters, not its output.
            throwaway.recycle()

            md.reflowTexts()
            // reflow 后父级 view 的 measuredHeight 已过期，重新测量布局
            view.measure(widthSpec, heightSpec)
            // The second layout uses the height measured after the reflow, so the returned view's
            // bounds match the reflowed text.
            view.layout(0, 0, width, view.measuredHeight)
        }

        // 定格 capsule infoPanel 贴图
        view.findViewById<ClawHomeCapsuleView>(ViewIds.infoPanel)?.refreshMirrorOffscreen()

        return view
    }
}
