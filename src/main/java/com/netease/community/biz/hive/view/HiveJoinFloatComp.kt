/*
 * Renders a bottom-bar hive join button from a HiveJoinBinding3, built the same way as the inline
 * join component but without a quit dialog. bindJoinState forwards to updateJoinState, which
 * writes the binding flags, derives two flags from the kick status, installs the click handler and
 * reapplies the background color. Join and kick events received while the view tree's lifecycle is
 * between ON_CREATE and ON_DESTROY trigger a refresh through onListenerChange, using the saved
 * multi-window flag.
 */
package com.netease.community.biz.hive.view

import android.content.Context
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
import app.databinding.HiveJoinBinding3
import app.listener.ChangeListener
import app.res.ColorRes2
import app.res.applyThemeBackgroundColor
import com.netease.community.biz.hive.HiveUtils
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.verify.VerifyGuideHelper
import com.netease.community.verify.VerifyType
import com.netease.newsreader.support.Support

class HiveJoinFloatComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ChangeListener<Any> {

    /**
     * Registration follows the lifecycle. Because it is added on attach, a lifecycle already
     * created replays ON_CREATE, so the listeners are still added.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun create(){
            Support.getInstance().cacheProvider.addListener("key_join_hive_status_changed", this@HiveJoinFloatComp)
            Support.getInstance().cacheProvider.addListener("key_hive_kicked_user_status_change", this@HiveJoinFloatComp)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destory(){
            Support.getInstance().cacheProvider.removeListener("key_join_hive_status_changed", this@HiveJoinFloatComp)
            Support.getInstance().cacheProvider.removeListener("key_hive_kicked_user_status_change", this@HiveJoinFloatComp)
        }
    }

    val binding: HiveJoinBinding3 = HiveJoinBinding3.inflate(LayoutInflater.from(context), this, true)

    /**
     * The only saved argument: event refreshes pass it back and omit hiveJoinedLimit, which then
     * takes its default of 0.
     */
    private var lastInMultiWindowMode: Boolean? = false

    fun updateJoinState(info: HiveInfo?, isJoined: Boolean?, isAuth: Boolean? = false, isInMultiWindowMode : Boolean? = false, hiveJoinedLimit: Int? = 0){
        info ?: return
        binding.hiveInfo = info
        binding.setCompact(isJoined ?: false)
        binding.setFloating(isAuth ?: false)
        binding.setShowCount(isInMultiWindowMode ?: false)
        lastInMultiWindowMode = isInMultiWindowMode
        // Only a non-joined state can set these. Kick status 4 feeds setJoined and 3 feeds
        // setShowHeader, e.g. status 4 with isJoined false also disables clicks below.
        val isPinned = isJoined != true && info.hiveUserKickStatus == 4
        val isMuted = isJoined != true && info.hiveUserKickStatus == 3
        binding.setJoined(isPinned)
        binding.setShowHeader(isMuted)
        binding.root.setOnClickListener {
            if (info.isSchoolType() && isAuth != true){
                GalaxyReporter.reportEntrance("校园蜂巢认证_底部按钮")
                VerifyGuideHelper.jumpToVerify(context, VerifyType.EDUCATION)
                return@setOnClickListener
            }
            // A joined user quits at once with action code 2, without confirmation, and the quit
            // is always reported.
            if (isJoined == true){
                HiveUtils.joinOrQuitHive(info.hiveCode, 2)
                GalaxyReporter.reportEntrance("退出蜂巢")
            }else{
                // The context is cast directly, so a wrapped context passes null as the activity.
                val result = HiveUtils.tryJoinHive(info, hiveJoinedLimit, context as? FragmentActivity)
                // These three results end the click without reporting the join.
                if (result == HiveUtils.JoinAttemptResult.REACHED_LIMIT
                    || result == HiveUtils.JoinAttemptResult.APPLIED_REJECTED
                    || result == HiveUtils.JoinAttemptResult.APPLYING) return@setOnClickListener
                GalaxyReporter.reportEntrance("加入蜂巢_底部按钮")
            }
        }
        binding.root.isClickable = isPinned.not()
        binding.executePendingBindings()
        // Applied on every update, after the pending bindings have been flushed.
        binding.llContent.applyThemeBackgroundColor(ColorRes2.bee_BG_FF)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //监听加入蜂巢状态变化
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        //监听加入蜂巢状态变化
        if ("key_join_hive_status_changed" == key && value is String && value == binding.hiveInfo?.hiveCode){
            // Code 1 sets joined and authenticated, code 2 keeps the auth flag read back from
            // binding.floating, and code 3 clears both. Other codes are ignored.
            when (code) {
                1 -> { //已加入
                    updateJoinState(binding.hiveInfo, true, true, lastInMultiWindowMode)
                }
                2 -> { //未加入
                    updateJoinState(binding.hiveInfo, false, binding.floating, lastInMultiWindowMode)
                }
                3 -> { //未加入且未认证
                    updateJoinState(binding.hiveInfo, false, false, lastInMultiWindowMode)
                }
            }
        }
        //监听用户事件变化 被踢
        if ("key_hive_kicked_user_status_change" == key && value is String && value == binding.hiveInfo?.hiveCode){
            // The event's type is stored as the kick status, then the view is redrawn as not
            // joined.
            binding.hiveInfo?.hiveUserKickStatus = type
            updateJoinState(binding.hiveInfo, false, binding.floating, lastInMultiWindowMode)
        }
    }

    companion object{
        /**
         * Attributes that are not set arrive as null. updateJoinState turns null booleans into
         * false.
         */
        @BindingAdapter(value = ["hiveInfo", "isJoined", "isAuth", "isInMultiWindowMode", "hiveJoinedLimit"],requireAll = false)
        @JvmStatic
        fun bindJoinState(view: HiveJoinFloatComp?, hiveInfo: HiveInfo?, isJoined:Boolean?, isAuth: Boolean?, isInMultiWindowMode : Boolean?, hiveJoinedLimit: Int?){
            if (hiveInfo != null && view != null){
                view.updateJoinState(hiveInfo, isJoined, isAuth, isInMultiWindowMode, hiveJoinedLimit)
            }
        }
    }
}
