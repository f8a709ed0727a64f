/*
 * Shows a group-activation screen for one group. onCreate reads the group id and title from the
 * host activity's intent bundle. onViewReady binds the card's views and builds a loading
 * placeholder and an error state, and onViewCreated then fetches the group's data over Volley.
 * onResponse fills the title, condition, assistant slots, button text and applicant tip from the
 * parsed FakeGroupChatResponse, or shows the error state when no data arrived; onErrorResponse
 * shows it too, and its retry button repeats the request. Clicks on the activate button, the
 * applicant row, an assistant slot or the rules button hand off to other screens, and most of them
 * report an entrance event with the group id.
 */
package com.netease.newsreader.chat.session.group.chat.fake

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout

import com.android.volley.VolleyError
import com.netease.community.biz.AppRouter
import app.R
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.group.chat.fake.FakeGroupChatBean.AssistantUserInfoBean
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.ui.message.AutoParseLabelTextView

import analytics.GalaxyReporter
import app.bridge3.CommonUiHelper
import app.net.volley.ResponseListener
import com.netease.cm.core.Core
import news.list.EdgeSpacingDecoration
import app.util3.JsonUtils
import parser.Parser2
import request.ConfiguredRequest
import app.text2.StringUtils
import app.theme.ThemeSetter
import garvirex.buildOverlayBar
import app.touch.ViewUtils
import volley.VolleyManager
import app.xray.XRayPresenter

/**
 * Title: 群激活页面
 */
class FakeGroupChatFragment: BaseFragment(), View.OnClickListener, ResponseListener<FakeGroupChatResponse?> {

    companion object {}

    /**
     * Error state inflated from the error view stub; its button hides it and requests the group
     * info again.
     */
    private var emptyViewHelper: StateViewController? = null

    /**
     * 申请入群的人数
     */
    private var applicantAmount: Long = 0

    /**
     * 标题、描述
     */
    private var titleText: AutoParseLabelTextView? = null
    /**
     * Shows the subtitle from the response.
     */
    private var conditionText: MyTextView? = null
    /**
     * 加入群聊的助力区域
     */
    private var memberLayout: LinearLayout? = null
    /**
     * 激活群聊按钮容器
     */
    private var activateBtnContainer: LinearLayout? = null
    /**
     * Label inside the activate container, set from the response's buttonText.
     */
    private var activateText: MyTextView? = null

    /**
     * 检测是否有人申请入群，有则展示
     */
    private var detectGroupChatLayout: LinearLayout? = null
    /**
     * Applicant tip text; it is only filled when the response's applicantAmount is positive.
     */
    private var tipText: MyTextView? = null
    private var arrowImage: NTESImageView2? = null

    /**
     * Skeleton placeholder drawn over the card layout, shown while the request runs and hidden by
     * both response callbacks.
     */
    private var loadingDialog: XRayPresenter? = null

    /**
     * Both start empty and are overwritten in onCreate only when the activity carries the argument
     * bundle; getString can then leave them null.
     */
    private var groupId: String? = ""
    private var title: String? = ""

    /**
     * Taken from the latest response and passed to inviteAssistant when the activate button is
     * clicked; it stays empty until data arrives.
     */
    private var linkUrl: String? = ""

    override fun getLayoutId3(): Int {
        return R.layout.biz_fake_group_chat_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from the host activity's intent under the fragment_argu key, not from
        // this fragment's own arguments.
        activity?.intent?.getBundleExtra("fragment_argu")?.let {
            groupId = it.getString("groupId")
            title = it.getString("title")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request needs loadingDialog, which onViewReady assigns; if that has not run yet, the
        // !! in requestGroupInfo throws.
        requestGroupInfo()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        titleText = view.findViewById(R.id.title_text)
        conditionText = view.findViewById(R.id.conditionText)
        memberLayout = view.findViewById(R.id.member_layout)
        activateBtnContainer = view.findViewById(R.id.activate_btn_container)
        activateBtnContainer?.setOnClickListener(this)
        activateText = view.findViewById(R.id.activate_text)
        detectGroupChatLayout = view.findViewById(R.id.detect_group_chat_layout)
        detectGroupChatLayout?.setOnClickListener(this)
        tipText = view.findViewById(R.id.tip_text)
        arrowImage = view.findViewById(R.id.arrow_image)

        loadingDialog = XRay.newDirectViewHolderBuilder(getView()?.findViewById(R.id.card_layout))
            .setConfig(
                XRay.newDecoratedListItemBuilder(
                    XRay.ListItemType.MY_FOLLOW, EdgeSpacingDecoration(0, 0)
                ), tracker
            )
            .build()

        emptyViewHelper = StateViewController(
            ViewUtils.findView(
                view, R.id.error_view_stub
            ) as ViewStub,
            R.drawable.news_base_empty_error_net_img,
            R.string.news_base_empty_error_net_title,
            R.string.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter(){
                // Retry hides the error state first, so the loading placeholder is visible during
                // the new request.
                override fun onButtonClick(view: View) {
                    emptyViewHelper?.setVisible(false)
                    requestGroupInfo()
                }
            })
    }

    /**
     * Re-applies backgrounds, text colors and the arrow icon through the theme setter, so the page
     * follows theme changes; assistant slots are themed separately when they are added.
     */
    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        themeSettingsHelper.setViewBackgroundDrawable(getView()?.findViewById(R.id.background_layout), R.color.milk_bluegrey1)
        themeSettingsHelper.setViewBackgroundDrawable(getView()?.findViewById(R.id.card_layout), R.drawable.biz_fake_group_chat_card_bg)
        themeSettingsHelper.setViewBackgroundDrawable(getView()?.findViewById(R.id.activate_btn_container), R.drawable.biz_activate_group_chat_btn_selector)
        themeSettingsHelper.setTextColor(titleText, R.color.milk_black33)
        themeSettingsHelper.setTextColor(conditionText, R.color.milk_black66)
        themeSettingsHelper.setTextColor(activateText, R.color.milk_white)
        themeSettingsHelper.setTextColor(tipText, R.color.milk_black66)
        themeSettingsHelper.setImageDrawable(arrowImage, R.drawable.biz_chat_detect_group_chat_arrow_icon)
    }

    /**
     * Overlay top bar with a back button, the title from the launch bundle, and a rules text
     * button that opens the rules page and reports the click with the group id.
     */
    override fun createTopBar() = buildOverlayBar(this, 0) {
        addLeftComponent {
            addBackButton(this@FakeGroupChatFragment)
        }
        addMiddleComponent {
            addTitle {
                text = this@FakeGroupChatFragment.title
            }
        }
        addRightComponent {
            addTextButton {
                setText("活动规则")
                setClickListener { view ->
                    AppRouter.openUrl(this@FakeGroupChatFragment.context,"https://rules.example/page/word/gentie/usergroup.html?__sf=d")
                    GalaxyReporter.reportEntranceWithId("群激活页_规则", groupId)
                }
            }
        }
    }

    /**
     * Dispatches by view id; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.activate_btn_container -> {
                //邀请助力
                inviteAssistant(groupId, linkUrl)
                GalaxyReporter.reportEntranceWithId("群激活页_邀请助力", groupId)
            }
            R.id.detect_group_chat_layout -> {
                //查看申请列表
                ApplicationListFragment.openApplicationList(context, groupId, applicantAmount)
                GalaxyReporter.reportEntranceWithId("群激活页_申请列表", groupId)
            }
        }
    }

    /**
     * Shows the placeholder, builds the request for groupId and queues it; this fragment then
     * receives the parsed result in onResponse or the failure in onErrorResponse.
     */
    private fun requestGroupInfo() {
        loadingDialog!!.show()
        val request = ChatRequestApi.instance.createFakeGroupChatRequest(groupId)
        VolleyManager.addRequest(
            ConfiguredRequest(request!!, Parser2 { text -> parseResponse(text) }, this)
        )
    }

    private fun parseResponse(text: String): FakeGroupChatResponse {
        // Maps the raw JSON body onto FakeGroupChatResponse.
        return JsonUtils.fromJsonClass(text, FakeGroupChatResponse::class.java)
    }

    override fun onResponse(requestId: Int, response: FakeGroupChatResponse?) {
        loadingDialog!!.hide()
        response?.data?.let {
            titleText?.text = it.title
            conditionText?.text = it.subtitle
            linkUrl = it.linkUrl
            val assistantUserInfos = it.assistantUserInfos
            var needAssistants = it.needAssistants
            // One slot per required assistant. With needAssistants 3 and two users returned, slots
            // 1 and 2 show those users and slot 3 is an empty placeholder; a value of 0 or less
            // adds nothing. assistantUserInfos must be non-null whenever needAssistants is at
            // least 1, or the !! throws.
            for (index in 1..needAssistants){
                if (index<=assistantUserInfos!!.size){
                    addAssistantView(assistantUserInfos[index-1])
                } else {
                    addAssistantView(null)
                }
            }
            activateText?.text = it.buttonText
            // A count of 0 or less hides the applicant row entirely; otherwise the tip shows the
            // formatted count.
            if (it.applicantAmount <= 0){
                detectGroupChatLayout?.visibility = View.GONE
            } else {
                tipText?.text = "${StringUtils.formatCount(it.applicantAmount)}人已经申请入群"
            }
            applicantAmount = it.applicantAmount
        }
        // A null response or a response without data shows the error state, whose button retries.
        if (response?.data == null){
            emptyViewHelper?.setVisible(true)
        }
    }

    /**
     * Network or parse failures end the same way as an empty response: placeholder hidden, error
     * state shown.
     */
    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
        loadingDialog!!.hide()
        emptyViewHelper?.setVisible(true)
    }

    /**
     * Inflates one assistant slot into memberLayout with a default avatar and name color; nothing
     * removes earlier slots, so each call adds one more. A null user keeps the default avatar and
     * gets no nick.
     */
    private fun addAssistantView(assistantUserInfo: AssistantUserInfoBean?) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.biz_member_layout, memberLayout)
        val avatar = view.findViewById<NTESImageView2>(R.id.avatar_image)
        val name = view.findViewById<MyTextView>(R.id.name_text)
        Core.theme().themeSettingsHelper().setImageDrawable(avatar, R.drawable.biz_chat_group_chat_default_avatar)
        Core.theme().themeSettingsHelper().setTextColor(name, R.color.milk_black55)
        assistantUserInfo?.let {
            // The avatar and nick are applied in posted runnables, so they run after the defaults
            // set above.
            avatar.post {
                loadAssistantAvatar(avatar, assistantUserInfo)
            }
            name.post {
                setAssistantNick(name, assistantUserInfo)
            }
        }


        // The click handler opens a private chat with the assistant's user id, which is null for a
        // placeholder slot.
        view.setOnClickListener {
            openAssistantProfile(assistantUserInfo, it)
        }
    }

    private fun loadAssistantAvatar(avatar: NTESImageView2, assistantUserInfo: AssistantUserInfoBean) {
        avatar.loadImage(assistantUserInfo.head)
    }

    private fun setAssistantNick(name: MyTextView, assistantUserInfo: AssistantUserInfoBean) {
        name.text = assistantUserInfo.nick
    }

    private fun openAssistantProfile(assistantUserInfo: AssistantUserInfoBean?, view: View?) {
        CommonUiHelper.openPrivateChat(context, assistantUserInfo?.userId)
    }

    private fun inviteAssistant(groupId: String?, linkUrl: String?) {
    }
}
