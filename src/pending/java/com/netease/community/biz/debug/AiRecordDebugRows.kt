/*
 * Supplies a composable row of three debug actions for the AI record feature: opening the AI
 * record page, opening the current user's record list, and wiping the AI record table. invoke
 * casts its untyped arguments and calls RowContent. For each action, RowContent caches a click
 * lambda in the composition and hands it with its label to DebugActivity.invokeNavButton. The
 * three groups run in a fixed order, and each lambda is rebuilt only when the activity instance
 * changes.
 */
package com.netease.community.biz.debug

import android.os.Bundle
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import callback.ClickCallback
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.record.list.RecordListFragment
import com.netease.community.modules.record.page.AIRecordFragment
import com.netease.newsreader.common.base.view.ToastUtils
import app.db.AiRecordTableManager
import app.callback2.FragmentIntentHelper

class AiRecordDebugRows(private val activity: DebugActivity) : ClickCallback {

    // AI随心记
    private fun openAiRecord(activity: DebugActivity) {
        AIRecordFragment.start(activity.hostContext)
    }

    // 我的记录列表
    private fun openRecordList(activity: DebugActivity) {
        val bundle = Bundle()
        // The current profile's userId is the only bundle entry and is stored under the "user_id"
        // key.
        bundle.putString("user_id", ProfileManager.getProfile().userId)
        // The fragment's class name fills both name arguments of createIntent, together with the
        // bundle.
        val intent = FragmentIntentHelper.createIntent(
            activity.hostContext, RecordListFragment::class.java.name,
            RecordListFragment::class.java.name, bundle
        )
        // The intent is started from the debug activity itself, while the other actions in this
        // class use its hostContext.
        activity.startActivity(intent)
    }

    // 清除AI随心记数据库
    private fun clearAiRecordDb(activity: DebugActivity) {
        // Clears the table through AiRecordTableManager.clearAll without asking for confirmation;
        // the toast is shown straight after the call returns.
        AiRecordTableManager.clearAll()
        ToastUtils.showToast(activity.hostContext, "AI随心记数据库已清除")
    }

    fun RowScope.RowContent(composer: Composer, changed: Int) {
        // Skips the body when the masked flags equal 16 and the composer is skipping. For example,
        // changed = 17 masks to 17, so the body runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2113711759, changed, -1,
                    "com.netease.community.biz.debug.DebugActivity.content.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DebugActivity.kt:490)")
            }
            // Each of the three buttons has its own replace group, so each remembered lambda stays
            // in a separate slot.
            composer.startReplaceGroup(1982719043)
            val recordChanged = composer.changed(activity)
            var recordClick = composer.rememberedValue()
            // A new activity, or an empty slot on first composition, produces a fresh lambda that
            // captures that activity. Otherwise the cached lambda is reused.
            if (recordChanged || recordClick === Composer.Empty) {
                recordClick = { openAiRecord(activity) }
                composer.updateRememberedValue(recordClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "AI随心记", recordClick as () -> Unit, composer, 6)

            composer.startReplaceGroup(1982722208)
            val listChanged = composer.changed(activity)
            var listClick = composer.rememberedValue()
            if (listChanged || listClick === Composer.Empty) {
                listClick = { openRecordList(activity) }
                composer.updateRememberedValue(listClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "我的记录列表", listClick as () -> Unit, composer, 6)

            composer.startReplaceGroup(1982741822)
            val clearChanged = composer.changed(activity)
            var clearClick = composer.rememberedValue()
            if (clearChanged || clearClick === Composer.Empty) {
                clearClick = { clearAiRecordDb(activity) }
                composer.updateRememberedValue(clearClick)
            }
            composer.endReplaceGroup()
            // The cast is needed because rememberedValue returns Any?.
            DebugActivity.invokeNavButton(activity, "清除AI随心记DB", clearClick as () -> Unit, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Casts each untyped argument to its real type before delegating to RowContent; a wrong type
     * throws a cast exception. Always returns Unit.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (scope as RowScope).RowContent(composer as Composer, (changed as Number).toInt())
        return Unit
    }

}
