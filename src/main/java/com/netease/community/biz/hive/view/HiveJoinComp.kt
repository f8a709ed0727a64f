/*
 * Renders a hive join button from a HiveJoinBinding and keeps it in step with join and kick
 * events. Data binding calls bindJoinState, which forwards to updateJoinState. That method writes
 * the bound flags, derives two flags from the kick status, and installs a click handler. The
 * handler sends the user to education verification, opens a quit confirmation dialog, or calls
 * HiveUtils.tryJoinHive. Between ON_CREATE and ON_DESTROY of the view tree's lifecycle, the view
 * listens on two cache-provider keys, and onListenerChange re-runs updateJoinState with the values
 * saved from the last call.
 */
package com.netease.community.biz.hive.view

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import analytics.GalaxyReporter
import app.databinding.HiveJoinBinding
import app.listener.ChangeListener
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.community.biz.hive.HiveUtils
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.verify.VerifyGuideHelper
import com.netease.community.verify.VerifyType
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.support.Support

class HiveJoinComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ChangeListener<Any> {

    /**
     * Registers this view on both event keys at ON_CREATE and removes it at ON_DESTROY. It is
     * added in onAttachedToWindow, so a lifecycle already past CREATED replays ON_CREATE to it and
     * registration still happens.
     */
    private val lifecycleObserver = object : LifecycleObserver{
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun create(){
            Support.getInstance().cacheProvider.addListener("key_join_hive_status_changed", this@HiveJoinComp)
            Support.getInstance().cacheProvider.addListener("key_hive_kicked_user_status_change", this@HiveJoinComp)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destory(){
            Support.getInstance().cacheProvider.removeListener("key_join_hive_status_changed", this@HiveJoinComp)
            Support.getInstance().cacheProvider.removeListener("key_hive_kicked_user_status_change", this@HiveJoinComp)
        }
    }

    val binding: HiveJoinBinding = HiveJoinBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Saved on each updateJoinState call so that event-driven refreshes in onListenerChange can
     * pass them again, since the binding does not hold them.
     */
    private var lastIsFromDialog: Boolean? = false
    private var lastHiveJoinedLimit: Int? = 0

    fun updateJoinState(info: HiveInfo?, isJoined: Boolean?, isAuth:Boolean? = false, isFromDialog: Boolean? = false, hideAdded:Boolean? = false, hiveJoinedLimit:Int? = 0){
        info ?: return
        lastIsFromDialog = isFromDialog
        lastHiveJoinedLimit = hiveJoinedLimit
        binding.hiveInfo = info
        binding.setNew(isJoined?:false)
        binding.setJoined(isAuth?:false)
        binding.setPrivate(hideAdded ?: false)
        // Both flags need a non-joined state: kick status 4 sets the pinned flag and 3 sets the
        // muted flag, so with isJoined true both stay false whatever the status.
        val isPinned = isJoined != true && info.hiveUserKickStatus == 4
        val isMuted = isJoined != true && info.hiveUserKickStatus == 3
        binding.setPinned(isPinned)
        binding.setMuted(isMuted)
        binding.root.setOnClickListener {
            // An unauthenticated user of a school-type hive is sent to education verification, and
            // nothing else in the click runs, including the final report.
            if (info.isSchoolType() && isAuth != true){
                GalaxyReporter.reportEntrance("校园蜂巢认证")
                VerifyGuideHelper.jumpToVerify(context, VerifyType.EDUCATION)
                return@setOnClickListener
            }
            // The quit dialog needs a FragmentActivity to be shown. If isJoined is true but none
            // is found, the click falls through to tryJoinHive.
            val activity = findFragmentActivity()
            if (isJoined == true && activity != null){
                StandardCornerDialog.newBuilder()
                        .setTitle(String.format(Core.context().getString(ResourceIds.biz_hive_un_join_tip), info.name))
                        .setNegativeText(Core.context().getString(ResourceIds.app_cancel))
                        .setPositiveText(Core.context().getString(ResourceIds.app_sure))
                        .setPositiveListener { view ->
                            HiveUtils.joinOrQuitHive(info.hiveCode, 2)
                            false
                        }
                        .setNegativeListener { view ->
                            false
                        }
                        .setShowCloseButton(false)
                        .show(activity)
            }else{
                val result = HiveUtils.tryJoinHive(info, hiveJoinedLimit, activity)
                if (result == HiveUtils.JoinAttemptResult.REACHED_LIMIT
                    || result == HiveUtils.JoinAttemptResult.APPLIED_REJECTED
                    || result == HiveUtils.JoinAttemptResult.APPLYING) return@setOnClickListener
            }
            // Also runs right after the quit dialog is shown, before the user answers. The label
            // joins page and action, e.g. isFromDialog true and isJoined false gives 蜂巢模态页_加入蜂巢.
            GalaxyReporter.reportEntrance((if (isFromDialog == true) "蜂巢模态页" else "蜂巢二级页") + if(isJoined == true) "_退出蜂巢" else "_加入蜂巢")
        }
        // Kick status 4 on a non-joined hive makes the root unclickable, so the listener set above
        // cannot fire.
        binding.root.isClickable = isPinned.not()
        binding.executePendingBindings()
    }

    /**
     * Unwraps ContextWrapper layers through baseContext until a FragmentActivity appears, and
     * returns null when the chain ends without one.
     */
    private fun findFragmentActivity(): FragmentActivity? {
        var ctx: Context? = context
        while (ctx is ContextWrapper) {
            if (ctx is FragmentActivity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //监听加入蜂巢状态变化
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
    }

    /**
     * key 为事件名，code 代表事件类型，value 为 hiveCode。
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        //监听加入蜂巢状态变化
        if ("key_join_hive_status_changed" == key && value is String && value == binding.hiveInfo?.hiveCode){
            // Code 1 sets joined and authenticated, code 2 sets not joined and keeps the auth flag
            // read back from binding.isJoined, and code 3 clears both. Any other code changes
            // nothing.
            when (code) {
                1 -> { //已加入
                    updateJoinState(binding.hiveInfo, true, true, lastIsFromDialog, binding.isPrivate, lastHiveJoinedLimit)
                }
                2 -> { //未加入
                    updateJoinState(binding.hiveInfo, false, binding.isJoined, lastIsFromDialog, binding.isPrivate, lastHiveJoinedLimit)
                }
                3 -> { //未加入且未认证
                    updateJoinState(binding.hiveInfo, false, false, lastIsFromDialog, binding.isPrivate, lastHiveJoinedLimit)
                }
            }
        }
        //监听用户事件变化 被踢
        if ("key_hive_kicked_user_status_change" == key && value is String && value == binding.hiveInfo?.hiveCode){
            // The event's type becomes the new kick status before the refresh, e.g. type 4 with
            // isJoined false yields the pinned flag and an unclickable root.
            binding.hiveInfo?.hiveUserKickStatus = type
            updateJoinState(binding.hiveInfo, false, binding.isJoined, lastIsFromDialog, binding.isPrivate, lastHiveJoinedLimit)
        }
    }

    companion object{
        /**
         * With requireAll false, data binding calls this when any of the six attributes is set and
         * passes null for the rest. updateJoinState maps null booleans to false, while a null
         * hiveJoinedLimit goes on to tryJoinHive.
         */
        @BindingAdapter(value = ["hiveInfo", "isJoined", "isAuth", "isFromDialog", "hideAdded", "hiveJoinedLimit"], requireAll = false)
        @JvmStatic
        fun bindJoinState(view: HiveJoinComp?, hiveInfo: HiveInfo?, isJoined:Boolean?, isAuth: Boolean?, isFromDialog: Boolean?, hideAdded: Boolean?, hiveJoinedLimit:Int?){
            if (hiveInfo != null && view != null){
                view.updateJoinState(hiveInfo, isJoined, isAuth, isFromDialog, hideAdded, hiveJoinedLimit)
            }
        }
    }
}
