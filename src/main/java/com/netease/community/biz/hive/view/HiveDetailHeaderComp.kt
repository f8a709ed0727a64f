/*
 * Inflates the hive detail header layout into this FrameLayout and fills it from a
 * HiveDetailResponse. Data arrives through the bindDetail binding adapter, or by calling
 * bindHiveDetail directly. That call writes flags and hive info into the binding variables, fills
 * two horizontal banner lists and wires the description tap. Taps on header views open the intro
 * page, and a tap on the description opens a management page or a join prompt. The two banner
 * adapters are created lazily and kept in fields, so later binds only swap their items.
 */
package com.netease.community.biz.hive.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hive.banner.HiveBannerAdapter
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.HiveUtils
import com.netease.community.biz.hive.bean.HeadActivityInfo
import com.netease.community.biz.hive.bean.HiveDetailResponse
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.bean.Permission
import com.netease.community.biz.hive.intro.HiveIntroFragment
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import app.databinding.HiveDetailHeadBinding
import app.R
import app.res.setPaddingRect
import app.util.res.dpToPxRounded

class HiveDetailHeaderComp @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated in init and attached to this view; every use goes through safe calls.
     */
    var binding: HiveDetailHeadBinding? = null

    /**
     * Adapter for tagList, created on the first non-empty bind and reused after that.
     */
    private var firstBannerAdapter: HiveBannerAdapter? = null
    /**
     * Adapter for memberList, kept under the same rules as firstBannerAdapter.
     */
    private var secondBannerAdapter: HiveBannerAdapter? = null

    init {
        binding = HiveDetailHeadBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * executePendingBindings applies the new permission at once instead of waiting for the next
     * frame.
     */
    private fun bindPermission(permission: Permission?, hiveCode: String?) {
        binding?.setPermission(permission)
        binding?.descText?.setOnClickListener {
            onManageClick(permission, hiveCode)
        }
        binding?.executePendingBindings()
    }

    private fun onManageClick(permission: Permission?, hiveCode: String?) {
        // A null permission or a null canManage counts as no management right, so the confirmation
        // dialog is shown.
        if (permission?.canManage == true) {
            AppRouter.openUrl(context, "ntescommunity://nc/page?id=rn-hive-management@index&hiveCode=${hiveCode}")
        } else {
            // The name is read from the binding when the tap happens, so it reflects the latest
            // setHiveInfo call and falls back to an empty name if none was bound.
            val hiveName = binding?.hiveInfo?.name ?: ""
            val dialog = StandardCornerDialog.newBuilder()
                .setTitle(String.format(Core.context().getString(R.string.biz_hive_un_join_tip), hiveName))
                .setNegativeText(Core.context().getString(R.string.app_cancel))
                .setPositiveText(Core.context().getString(R.string.app_sure))
                .setPositiveListener {
                    HiveUtils.joinOrQuitHive(hiveCode, 2)
                    false
                }.setNegativeListener { false }.setShowCloseButton(false)
            // The cast requires the view's context to be a FragmentActivity; any other context
            // throws ClassCastException.
            dialog.show(context as FragmentActivity)
        }
    }


    private fun setBannerList(list: List<HeadActivityInfo>?) {
        // Both recyclers receive the same list, and the boolean selects which cached adapter field
        // serves each one.
        bindBannerRecycler(binding?.tagList, list, true)
        bindBannerRecycler(binding?.memberList, list, false)
    }

    private fun bindBannerRecycler(rv: RecyclerView?, list: List<HeadActivityInfo>?, first: Boolean) {
        if (rv == null) return
        // A null or empty list hides the recycler but keeps its adapter, so a later non-empty bind
        // reuses it.
        if (list.isNullOrEmpty()) {
            rv.visibility = GONE
        } else {
            rv.visibility = VISIBLE
            val adapter = if (first) firstBannerAdapter else secondBannerAdapter
            // The layout manager and decoration are added only when the adapter is created. Adding
            // them on every bind would stack the spacing.
            if (adapter == null) {
                // Requires an Activity context, otherwise the cast throws.
                val hiveBannerAdapter = HiveBannerAdapter(context as Activity)
                rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                rv.addItemDecoration(ItemSpacingDecoration())
                rv.adapter = hiveBannerAdapter
                if (first) {
                    firstBannerAdapter = hiveBannerAdapter
                } else {
                    secondBannerAdapter = hiveBannerAdapter
                }
                hiveBannerAdapter.setItems(list)
            } else {
                adapter.setItems(list)
            }
        }

    }

    fun setVerified(isAuth: Boolean?) {
        binding?.isJoined = isAuth ?: false
        binding?.executePendingBindings()
    }

    fun setJoined(isJoined: Boolean?) {
        binding?.pinned = isJoined ?: false
        binding?.executePendingBindings()
    }

    fun bindHiveDetail(data: HiveDetailResponse?, isFromHome: Boolean?, isFromDialog: Boolean?) {
        // A null response returns early and leaves everything bound earlier untouched.
        data ?: return
        binding?.admin = isFromDialog ?: false
        binding?.muted = isFromHome ?: false
        // A null limit is passed as 0.
        binding?.setTabIndex(data.hiveJoinedLimit ?: 0)
        setHiveInfo(data.hiveInfo)
        setJoined(data.hiveJoined)
        setVerified(data.authInfo?.isVerified())
        // filterNotNull drops null entries, while a null list stays null and hides both recyclers.
        setBannerList(data.headActivityList?.filterNotNull())
        bindPermission(data.permission, data.hiveInfo?.hiveCode)
    }

    fun setHiveInfo(data: HiveInfo?) {
        data ?: return
        binding?.hiveInfo = data
        binding?.bannerImage?.setPaddingRect(10.dpToPxRounded(), 20.dpToPxRounded(), 20.dpToPxRounded(), 10.dpToPxRounded())
        binding?.bannerImage?.setOnClickListener {
            // hiveCode and isJoined are read from the binding at tap time, so later setVerified
            // calls are reflected. data is the object captured by this call.
            HiveIntroFragment.start(context, binding?.hiveInfo?.hiveCode, data, binding?.isJoined)
        }
        binding?.infoLayout?.setOnClickListener {
            HiveIntroFragment.start(
                    it.context,
                    binding?.hiveInfo?.hiveCode,
                    data,
                    binding?.isJoined
            )
        }
        binding?.tipLayout?.setOnClickListener {
            HiveIntroFragment.start(
                    it.context,
                    binding?.hiveInfo?.hiveCode,
                    data,
                    binding?.isJoined
            )
        }
        binding?.rightLayout?.setOnClickListener {
            HiveIntroFragment.start(context, binding?.hiveInfo?.hiveCode, data, binding?.isJoined)
        }
        binding?.nameText?.setOnClickListener {
            HiveIntroFragment.start(context, binding?.hiveInfo?.hiveCode, data, binding?.isJoined)
        }
        binding?.executePendingBindings()
    }

    class ItemSpacingDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With three items, positions 0 and 1 get an 8dp right offset and position 2 gets
            // none.
            val position = parent.getChildAdapterPosition(view)
            // Right spacing after every item except the last one
            if (position < (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.right = 8.dpToPxRounded()
            }
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter(value = ["hiveDetail", "isFromHome", "isFromDialog"], requireAll = false)
        fun bindDetail(comp: HiveDetailHeaderComp?, data: HiveDetailResponse?, isHome: Boolean?, isDialog: Boolean?) {
            // Because requireAll is false, any attribute not set in the layout arrives as null. A
            // null comp or a null data makes this call do nothing.
            comp?.bindHiveDetail(data, isHome, isDialog)
        }
    }
}
