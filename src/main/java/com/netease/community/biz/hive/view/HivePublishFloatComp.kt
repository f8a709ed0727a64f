/*
 * Shows a floating publish button for a hive and keeps its look and click behaviour in line with
 * the user's publish status. Data binding passes a HiveInfo through bindHiveInfo into bind. bind
 * stores it on the generated binding, picks light or normal drawables by hiveUserStatus and
 * installs a click handler. That handler routes by status to the publisher, a toast or an apply
 * dialog. Once the view is attached, a lifecycle observer listens on three cache-provider keys
 * between ON_CREATE and ON_DESTROY. onListenerChange then rebinds from the HiveInfo already held
 * by the binding.
 */
package com.netease.community.biz.hive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import analytics.GalaxyReporter
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.databinding.HiveFloatBinding
import app.listener.ChangeListener
import app.res.DrawableIds
import app.res.ResourceIds as StringIds
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.whiteuser.WhiteUserApplyFragment
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support

class HivePublishFloatComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ChangeListener<Any> {

    companion object {
        /**
         * With requireAll false, either attribute may be missing: a missing hiveInfo makes this a
         * no-op, and a missing isJoined counts as false.
         */
        @BindingAdapter(value = ["hiveInfo", "isJoined"], requireAll = false)
        @JvmStatic
        fun bindHiveInfo(view: HivePublishFloatComp?, hiveInfo: HiveInfo?, isJoined: Boolean?) {
            if (hiveInfo != null && view != null) {
                view.bind(hiveInfo, isJoined ?: false)
            }
        }

        // User status: 1 may publish, 5 white-list application failed, 4 application pending, 3 application required
        private fun onPublishClick(hiveInfo: HiveInfo, view: HivePublishFloatComp, v: View) {
            // A status other than 1, 3, 4 or 5 does nothing here, but the entrance report below
            // still runs.
            when (hiveInfo.hiveUserStatus) {
                1 -> {
                    AppRouter.openPublishForHive(view.context, hiveInfo)
                }
                4 -> {
                    ToastUtils.showToastFromRes(
                        view.context,
                        StringIds.biz_hive_white_user_applying
                    )
                }
                // whiteUserApplyLimitDays fills the format argument of the failure message.
                5 -> {
                    ToastUtils.showToast(
                        view.context,
                        Core.context()
                            .getString(
                                StringIds.biz_hive_white_list_apply_fail,
                                hiveInfo.whiteUserApplyLimitDays
                            )
                    )
                }
                // The dialog cannot be cancelled, so the user has to pick a button; showing it
                // needs the view's context to be a FragmentActivity.
                3 -> {
                    StandardCornerDialog.newBuilder()
                        .setTitle(
                            Core.context()
                                .getString(StringIds.biz_hive_white_user_need_apply_title)
                        )
                        .setSubtitle(
                            Core.context()
                                .getString(StringIds.biz_hive_white_user_need_apply)
                        )
                        .setNegativeText(Core.context().getString(StringIds.app_not_yet))
                        .setPositiveText(Core.context().getString(StringIds.app_apply_right_now))
                        .setPositiveListener { onApplyClick(view, hiveInfo, it) }
                        .setNegativeListener { onCancelClick(it) }
                        .setCancelable(false)
                        .show(view.context as FragmentActivity)
                }
            }
            // Runs on every click, whatever branch was taken.
            GalaxyReporter.reportEntrance("蜂巢详情页发布")
        }

        /**
         * Starts the white-user apply flow for this hive from the host activity, which must be a
         * FragmentActivity.
         */
        private fun onApplyClick(view: HivePublishFloatComp, hiveInfo: HiveInfo, v: View): Boolean {
            WhiteUserApplyFragment.startWhiteUserApply((view.context) as FragmentActivity, hiveInfo)
            return false
        }

        private fun onCancelClick(v: View): Boolean {
            return false
        }

    }

    /**
     * Inflated and attached to this FrameLayout at construction, so the layout exists before any
     * bind call.
     */
    val binding: HiveFloatBinding =
        HiveFloatBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Adding on ON_CREATE and removing on ON_DESTROY keeps this view from staying registered with
     * the cache provider after its lifecycle owner is destroyed.
     */
    private val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        // A lifecycle that is already past CREATED when the observer is added replays ON_CREATE,
        // so a view attached late still registers.
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun create() {
            Support.getInstance().cacheProvider.addListener("key_join_hive_status_changed", this@HivePublishFloatComp)
            Support.getInstance().cacheProvider.addListener("key_hive_white_user_status_change", this@HivePublishFloatComp)
            Support.getInstance().cacheProvider.addListener("key_hive_kicked_user_status_change", this@HivePublishFloatComp)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destory() {
            Support.getInstance().cacheProvider.removeListener("key_join_hive_status_changed", this@HivePublishFloatComp)
            Support.getInstance().cacheProvider.removeListener("key_hive_white_user_status_change", this@HivePublishFloatComp)
            Support.getInstance().cacheProvider.removeListener("key_hive_kicked_user_status_change", this@HivePublishFloatComp)
        }
    }

    /**
     * A null info leaves the current binding as it is. Each call replaces the click listener, so
     * clicks always route on the most recently bound HiveInfo.
     */
    fun bind(info: HiveInfo?, isJoined: Boolean?) {
        if (info == null) {
            return
        }
        this.binding.hiveInfo = info
        this.binding.setJoined(isJoined ?: false)

        this.binding.setMemberCount(info.hiveUserStatus ?: 1)

        // Pending (4) and failed (5) applications use the light style
        this.binding.hiveLayout.setBackgroundResource(
            if (info.hiveUserStatus == 4)
                DrawableIds.hive_detail_publish_float_light_bg
            else if (info.hiveUserStatus == 5)
                DrawableIds.hive_detail_publish_float_light_bg
            else
                DrawableIds.hive_detail_publish_float_bg)

        this.binding.hiveImage.setImageResource(
            if (info.hiveUserStatus == 4)
                DrawableIds.hive_detail_publish_add_light_icon
            else if (info.hiveUserStatus == 5)
                DrawableIds.hive_detail_publish_add_light_icon
            else
                DrawableIds.hive_detail_publish_add_icon
        )

        this.binding.root.setOnClickListener { view -> onPublishClick(info, this, view) }

        // Applies the binding expressions now instead of on the next frame, so the view shows the
        // new values at once.
        this.binding.executePendingBindings()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no lifecycle owner in the view tree, nothing registers and status broadcasts are
        // never received.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
    }

    /**
     * A broadcast is handled only when obj equals the hive code of the currently bound HiveInfo;
     * broadcasts for other hives, or before any bind, are ignored.
     */
    override fun onListenerChange(key: String?, typeCode: Int, statusCode: Int, obj: Any?) {
        if (key == "key_join_hive_status_changed" && obj is String && obj == this.binding.hiveInfo?.hiveCode) {
            when (statusCode) {
                // Status 1 marks the hive as joined, 2 and 3 mark it as not joined, and other
                // codes are ignored.
                1 -> {
                    this.bind(this.binding.hiveInfo, true)
                }
                2 -> {
                    this.bind(this.binding.hiveInfo, false)
                }
                3 -> {
                    this.bind(this.binding.hiveInfo, false)
                }
            }
        } else if (key == "key_hive_white_user_status_change" && obj is String && obj == this.binding.hiveInfo?.hiveCode) {
            // typeCode is written into the bound HiveInfo itself, then bind restyles the view and
            // keeps the current joined flag. For example, typeCode 4 switches to the light
            // drawables and a click then shows the pending toast.
            this.bind(this.binding.hiveInfo?.apply { hiveUserStatus = typeCode }, this.binding.joined)
        } else if (key == "key_hive_kicked_user_status_change" && obj is String && obj == this.binding.hiveInfo?.hiveCode) {
            // Only the kick status changes; bind does not read it itself, so the rebind mainly
            // pushes the updated object back through the binding.
            this.bind(this.binding.hiveInfo?.apply { hiveUserKickStatus = typeCode }, this.binding.joined)
        }

    }

}
