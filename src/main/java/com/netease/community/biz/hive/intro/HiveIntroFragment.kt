/*
 * Shows an intro page for one hive, keyed by a hive code. The static start method packs the code
 * and the caller's hive fields into the fragment arguments. buildRequest fetches intro data for
 * that code, and onCacheResult fills the header, admins, rules, action button and honor board from
 * the response. The arguments bundle is shared state: the share flow rebuilds a HiveInfo from it,
 * not from the fetched response. The top bar share button and the action button for non-managers
 * open the same share selector, and the empty, loaded and error outcomes each mark the page ready
 * for the perf tracker.
 */
package com.netease.community.biz.hive.intro

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.honor.HiveHonorTabFragment
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import analytics.GalaxyReporter
import app.request2.RequestDefine
import app.databinding.HiveIntroBinding
import app.util.res.dpToPxRounded
import app.util3.JsonUtils
import app.callback2.FragmentIntentHelper
import app.net.volley.BaseRequest
import app.perf.PerfTracker
import request.ConfiguredRequest
import app.R
import app.res.expandTouchArea
import app.share4.ShareParamFactory
import app.text2.StringUtils
import garvirex.createTitleResBar
import topbar.SectionBuilder
import topbar.ToolbarItem
import topbar.TopBarBuilder

class HiveIntroFragment : BaseRequestVDBFragment<HiveIntroResponse, HiveIntroBinding>() {
    companion object {
        /**
         * A null context still builds the intent, but nothing is started. A null joined is stored
         * as false.
         */
        fun start(context: Context?, hiveCode: String?, hiveInfo: HiveInfo?, joined: Boolean?) {
            GalaxyReporter.reportEntrance("蜂巢介绍页")
            val intent = FragmentIntentHelper.createIntent(
                context,
                HiveIntroFragment::class.java.name,
                HiveIntroFragment::class.java.name,
                Bundle().apply {
                    putString("hiveCode", hiveCode)
                    putString("name", hiveInfo?.name)
                    putString("icon", hiveInfo?.icon)
                    putString("introduction", hiveInfo?.introduction)
                    putString("backgroundCorner", hiveInfo?.backgroundCorner)
                    putString("backgroundColor", hiveInfo?.backgroundColor)
                    putBoolean("joined", joined ?: false)
                    // The type defaults to 1 when hiveInfo or its type is null; shareHive later
                    // reads it back with getInt.
                    putInt("type", hiveInfo?.type ?: 1)
                    putString("threshold", hiveInfo?.threshold)
                })
            context?.startActivity(intent)
        }
    }

    /**
     * Makes the board section visible and hands it the board items, which are null when the
     * response has no honor board.
     */
    private fun HiveIntroFragment.bindBoardViews(response: HiveIntroResponse?) {
        val boardItems = response?.honorBoard?.boardItems
        binding.root.visibility = View.VISIBLE
        binding.boardListView.setBoards(boardItems)
        val hiveCode = arguments?.getString("hiveCode")
        binding.boardTitleView.setOnClickListener {
            AppRouter.openUrl(
                context,
                "https://wp.site.example/page/word/Hive/user_rank/rule.html?__sf=d",
            )
        }
        // Enlarges the tap target by 5 dp on each side without changing the layout; the same is
        // done for the view-all link and the admin rule link.
        binding.boardTitleView.expandTouchArea(5.dpToPxRounded())
        binding.boardViewAll.setOnClickListener {
            // hiveCode is read once at bind time, so the click uses the code the page was opened
            // with.
            context?.let { HiveHonorTabFragment.start(it, hiveCode) }
        }
        binding.boardViewAll.expandTouchArea(5.dpToPxRounded())
    }

    private fun HiveIntroFragment.bindManageButton(response: HiveIntroResponse?) {
        // Only an explicit true counts, so a missing permission object falls through to the share
        // button.
        val canManage = response?.permission?.canManage == true
        // A missing hive code becomes an empty hiveCode parameter in the management route rather
        // than a null.
        val hiveCode = arguments?.getString("hiveCode") ?: ""
        if (canManage) {
            binding.joinButton.setText(R.string.biz_hive_intro_manage)
            binding.joinButton.setOnClickListener {
                AppRouter.openUrl(
                    context,
                    "ntescommunity://nc/page?id=rn-hive-management@index&hiveCode=$hiveCode",
                )
            }
        } else {
            binding.joinButton.setText(R.string.biz_hive_share)
            binding.joinButton.setOnClickListener {
                shareHive()
            }
        }
    }

    /**
     * Does nothing unless both the info and the activity are present. The param provider is called
     * by the selector with its own argument, and share params are built from the same info each
     * time.
     */
    private fun HiveIntroFragment.showShareSelector(info: HiveInfo?, activity: FragmentActivity?) {
        if (info != null && activity != null) {
            SnsSelectFragment.Builder().apply {
                setParamProvider {
                    ShareParamFactory.hiveShareParam(info, it, "蜂巢详情页")
                }
                loadDefaultTypes()
                setShowRecentContact(true)
                addNormalType("make_card")
                build(activity)
            }
        }
    }

    private fun HiveIntroFragment.shareHive() {
        // Returns silently when the host context is not a FragmentActivity, because the selector
        // needs one to build.
        val activity = context as? FragmentActivity ?: return
        // Built from the start arguments, so the shared data reflects what the caller passed, even
        // if the fetched response differs.
        val info = HiveInfo().apply {
            hiveCode = arguments?.getString("hiveCode") ?: ""
            name = arguments?.getString("name")
            icon = arguments?.getString("icon")
            introduction = arguments?.getString("introduction")
            backgroundCorner = arguments?.getString("backgroundCorner")
            // getInt yields 0 if the key is absent, though start always writes it.
            type = arguments?.getInt("type")
            backgroundColor = arguments?.getString("backgroundColor")
            threshold = arguments?.getString("threshold")
        }
        showShareSelector(info, activity)
    }

    override fun hasTopBar(): Boolean = true

    /**
     * With no local data, the page always waits for the network result.
     */
    override fun loadLocalData(): HiveIntroResponse? {
        return null
    }

    override fun onCacheResult(
        isRefresh: Boolean,
        response: HiveIntroResponse?,
    ) {
        super.onCacheResult(isRefresh, response)

        // An invalid response shows the empty state but still marks the page ready, so the perf
        // measurement ends on every path.
        if (!DataUtils.valid(response)) {
            setEmptyLoading(true)
            PerfTracker.markReadyOnDraw(getPageName2()!!, view)
            return
        }

        binding.coverImage.loadImage(response?.hiveInfo?.icon)
        binding.ruleView.text = response?.hiveInfo?.name
        // The member count is turned into a string and formatted by StringUtils, then inserted
        // with the hive name into the string template.
        binding.tagView.text = String.format(
            Core.context().getString(R.string.biz_hive_intro_member_text),
            StringUtils.formatCountFromString(response?.hiveInfo?.memberCount.toString()),
            response?.hiveInfo?.name,
        )
        binding.descView.text = String.format(
            Core.context().getString(R.string.biz_hive_intro_text),
            response?.hiveInfo?.introduction,
        )

        binding.adminView.setAdmins(response?.adminList)
        binding.footerView.text = response?.ruleInfo?.title
        binding.memberView.text = response?.ruleInfo?.text
        binding.hiveAdminRule.setOnClickListener {
            AppRouter.openUrl(
                context,
                "https://wp.site.example/page/word/Hive/administrator.html?__sf=d",
            )
        }
        binding.hiveAdminRule.expandTouchArea(5.dpToPxRounded())
        // The button's label and action depend on the permission in this response, so they are
        // rebound on each result.
        bindManageButton(response)

        bindBoardViews(response)

        // 标记内容就绪
        PerfTracker.markReadyOnDraw(getPageName2()!!, view)
    }

    override fun getPageName2(): String? {
        // The key combines the page name with this instance, so two open intro pages are tracked
        // separately.
        return PerfTracker.buildInstanceKey("hive.intro", this)
    }

    override fun createTopBar(): SectionBuilder {
        return createTitleResBar(this, R.string.biz_hive_intro) {
            setupTopBar(this@HiveIntroFragment)
        }
    }

    private fun TopBarBuilder.setupTopBar(fragment: HiveIntroFragment) {
        addShareButton {
            bindShareButton(fragment)
        }
    }

    private fun ToolbarItem.ImageButtonItem.bindShareButton(fragment: HiveIntroFragment) {
        clickListener = View.OnClickListener {
            fragment.onShareClick(it)
        }
    }

    private fun HiveIntroFragment.onShareClick(v: View) {
        shareHive()
    }

    /**
     * The TypeToken keeps the generic type so the JSON helper can parse the
     * NGBaseDataBean<HiveIntroResponse> wrapper.
     */
    private val reqType = object : TypeToken<NGBaseDataBean<HiveIntroResponse>>() {}

    /**
     * Requests intro data for the hiveCode argument. The raw body string is handed to
     * parseResponse, which unwraps it to the response bean.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<HiveIntroResponse> {
        arguments?.getString("hiveCode")
        return ConfiguredRequest(
            RequestDefine.HiveApi.getHiveInfo(
                arguments?.getString("hiveCode"),
            ),
        ) {
            it.parseResponse()
        }
    }

    private fun String?.parseResponse(): HiveIntroResponse? {
        // Returns only the wrapper's data field, so a body without data yields a null response.
        return JsonUtils.fromJsonToken(this, reqType).data
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        // After the base handling, switches to the error state and marks readiness, the same as
        // the empty case.
        super.onError(isRefresh, error)
        setErrorLoading(true)
        // 标记内容就绪
        PerfTracker.markReadyOnDraw(getPageName2()!!, view)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutId3(): Int = R.layout.biz_hive_intro_layout
}
