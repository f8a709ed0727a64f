/*
 * Supplies a composable row with one debug button. The button builds a fixed QuameNiaBean and
 * shows it through QuameNiaManager. invoke casts its untyped arguments and calls RowContent.
 * RowContent remembers the click lambda once, because the lambda reads no activity.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import callback.ClickCallback
import com.netease.newsreader.chat.notify.QuameNiaBean
import com.netease.newsreader.chat.notify.QuameNiaContentBean
import quamenia.QuameNiaManager

class NotifyDebugRows(private val activity: DebugActivity) : ClickCallback {

    // 弹出站内信通知
    private fun showQuameNia() {
        // Every argument is a fixed literal, so every click shows the same notification content.
        val contentBean = QuameNiaContentBean("https://img1.mifengs.com/2025/06/18/0wYbNyOkQJorad9w4We1PsQuUogsVWER0lqmmtcoa.jpg",
            "小游戏制作完成", "点击查看你的互动游戏", "去看看", "ntescommunity://nc/page?id=rn-note-game-creator")
        val quameNiaBean = QuameNiaBean(1, contentBean, "aiGame")
        // The bean is handed straight to QuameNiaManager.showNotify; nothing here checks the
        // result or handles a failure.
        QuameNiaManager.showNotify(quameNiaBean)
    }

    fun RowScope.RowContent(composer: Composer, changed: Int) {
        // Skips the row when the masked flags equal 16 and the composer is skipping. For example,
        // changed = 16 is skipped, and changed = 0 runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(2146680437, changed, -1,
                    "com.netease.community.biz.debug.DebugActivity.content.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DebugActivity.kt:541)")
            }
            composer.startReplaceGroup(1982798149)
            var notifyClick = composer.rememberedValue()
            // There is no activity check: the lambda is created once, on the empty slot, and then
            // reused.
            if (notifyClick === Composer.Empty) {
                notifyClick = { showQuameNia() }
                composer.updateRememberedValue(notifyClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "弹出站内信通知", notifyClick as () -> Unit, composer, 54)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Casts each untyped argument; a mismatched type throws before RowContent runs.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (scope as RowScope).RowContent(composer as Composer, (changed as Number).toInt())
        return Unit
    }

}
