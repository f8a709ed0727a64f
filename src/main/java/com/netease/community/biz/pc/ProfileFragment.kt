package com.netease.community.biz.pc

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import app.callback2.FragmentIntentHelper
import app.res.ResourceIds
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import app.databinding.ProfileHomeBinding
import res.AppLayouts

/**
 * A user's profile page: header, and the record / rec / favorite tabs in a pager. Without a user
 * id it shows the signed-in user's own page (the "mine" tab).
 */
class ProfileFragment : BaseVDBFragment<ProfileHomeBinding>() {

    private val viewModel by viewModels<ProfileViewModel>()

    private var tabs: MutableList<TabInfo2> = mutableListOf()
    private var pagerAdapter: ProfilePagerAdapter? = null

    override fun getLayoutId3(): Int = AppLayouts.fragment_profile

    private fun userId(): String {
        val argUserId = arguments?.let { ProfileRequests.getUserId(it) } ?: ""
        return if (TextUtils.isEmpty(argUserId)) ProfileManager.getProfile().userId else argUserId
    }

    private fun pageType(): ProfilePageType {
        val secondLevel = arguments?.getBoolean(KEY_SECOND_LEVEL, false) ?: false
        return when {
            !secondLevel && parentFragment != null && TextUtils.isEmpty(arguments?.let { ProfileRequests.getUserId(it) }) ->
                ProfilePageType.SELF_FIRST
            ProfileManager.isCurrentUser(userId()) -> ProfilePageType.SELF_SECOND
            else -> ProfilePageType.OTHER_SECOND
        }
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        val userId = userId()
        val pageType = pageType()
        viewModel.observeProfile(viewLifecycleOwner, pageType, userId)
        // One's own page starts from the cached profile and is refreshed from the server too
        viewModel.loadProfile(userId, arguments?.getString(KEY_DOC_ID))
        tabs = createTabs(viewModel.isSelfPage())
        val adapter = ProfilePagerAdapter(
            requireContext(), childFragmentManager, tabs, userId,
            viewModel.profile.value?.favInfo, pageType
        )
        pagerAdapter = adapter
        binding.viewPager.adapter = adapter
        binding.topTabLayout.setViewPager(binding.viewPager)
        viewModel.profile.observe(viewLifecycleOwner) { bindProfile(it) }
    }

    private fun createTabs(self: Boolean): MutableList<TabInfo2> {
        val list = mutableListOf(
            TabInfo2(TabType.RECORD, getString(ResourceIds.biz_record_tab_title), "PC_RECORD"),
            TabInfo2(TabType.REC, getString(ResourceIds.biz_fav_tab_rec), "PC_REC")
        )
        if (self) {
            list.add(TabInfo2(TabType.FAVORITE, getString(ResourceIds.biz_favorite), "PC_FAVORITE"))
        }
        return list
    }

    private fun bindProfile(data: ProfileData?) {
        val b = binding ?: return
        data ?: return
        b.profileName.visibility = View.VISIBLE
        b.profileName.text = data.uiName()
        b.pageText.text = data.introduction
        b.headerBinding.num.text = data.followCount.toString()
        b.headerBinding.text.setText(ResourceIds.biz_pc_tie_follow)
        b.footerBinding.num.text = data.followerCount.toString()
        b.footerBinding.text.setText(ResourceIds.biz_pc_tie_fans)
        b.pagerBinding.num.text = data.praiseCount.toString()
        if (!TextUtils.isEmpty(data.backgroundImg)) {
            b.levelImage.loadImage(data.backgroundImg)
        }
        if (!TextUtils.isEmpty(data.head)) {
            b.avatar.loadImage(data.head)
        }
    }

    /**
     * The name of the selected tab, or "" before the pager has tabs.
     */
    fun getCurrentTabName(): String {
        val position = binding?.viewPager?.currentItem ?: return ""
        return tabs.getOrNull(position)?.name ?: ""
    }

    companion object {
        private const val KEY_DOC_ID = "KEY_DOC_ID"
        private const val KEY_SECOND_LEVEL = "KEY_SECOND_LEVEL"
        private const val KEY_IN_DRAWER = "KEY_IN_DRAWER"
        private const val KEY_FLAG = "KEY_PROFILE_FLAG"

        fun createArguments(
            userId: String?, docId: String?, from: String?, secondLevel: Boolean, inDrawer: Boolean
        ): Bundle {
            val bundle = ProfileRequests.putProfileArgs(null, userId ?: "", from ?: "")
            bundle.putString(KEY_DOC_ID, docId)
            bundle.putBoolean(KEY_SECOND_LEVEL, secondLevel)
            bundle.putBoolean(KEY_IN_DRAWER, inDrawer)
            return bundle
        }

        fun createIntent(context: Context, userId: String?, docId: String?, flag: Boolean?): Intent {
            val args = createArguments(userId, docId, null, true, false)
            args.putBoolean(KEY_FLAG, flag ?: false)
            return FragmentIntentHelper.createIntent(
                context, ProfileFragment::class.java.name, ProfileFragment::class.java.name, args
            )
        }

        fun setHeaderBgColor(fragment: ProfileFragment, color: Int) {
            fragment.binding?.statusBar?.setBackgroundColor(color)
        }

        fun updateHeaderBackground(fragment: ProfileFragment, data: ProfileData?, drawable: Drawable?) {
            val b = fragment.binding ?: return
            if (data != null && data.userId != fragment.viewModel.profile.value?.userId) return
            if (drawable != null) {
                b.levelImage.setImageDrawable(drawable)
            }
        }
    }
}
