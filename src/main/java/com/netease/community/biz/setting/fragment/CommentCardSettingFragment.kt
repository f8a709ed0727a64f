/*
 * Comment-card version of the card settings page, with its own layout, title bar and a request for
 * the "comment" card list parsed straight into SettingCardListResponseBean. Its header preview is
 * filled from the signed-in profile: avatar, name view, a fixed description, and a line with IP
 * location and device name. After the base class has processed a successful action, the chosen
 * comment card is written into the profile data held by ProfileManager, so other screens see the
 * change. Grid building, selection and the action button all stay in the base class.
 */
package com.netease.community.biz.setting.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.R
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.CardConfig
import com.netease.community.biz.account.data.CardConfigBean
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.pc.DeviceNameRouter
import garvirex.createTitleResBar
import theme.ThemeManager as Common
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.head.AvatarInfoBean
import com.netease.newsreader.common.base.view.head.AvatarView
import com.netease.newsreader.common.base.view.head.NameAuthView
import com.netease.newsreader.common.vip.SettingCardListResponseBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.community.utils.GradientUtils
import app.net.volley.BaseRequest
import app.theme.ThemeSetter
import app.touch.ViewUtils
import app.util3.JsonUtils
import parser.Parser2
import request.ConfiguredRequest
import topbar.SectionBuilder

class CommentCardSettingFragment : CardSettingFragment() {
    companion object {}

    /**
     * Header preview views, looked up in onViewReady after the base class has found its own views.
     */
    private var avatarView: AvatarView? = null
    private var nameAuthView: NameAuthView? = null
    private var subTitleView: MyTextView? = null
    private var descView: MyTextView? = null

    override fun getLayoutId3(): Int {
        return R.layout.biz_setting_comment_card_layout
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // super runs first, so the action helper and grid exist before these lookups.
        avatarView = ViewUtils.findView(view, R.id.setting_card_avatar) as AvatarView?
        nameAuthView = ViewUtils.findView(view, R.id.setting_card_name_auth_view) as NameAuthView?
        subTitleView = ViewUtils.findView(view, R.id.setting_card_sub_title) as MyTextView?
        descView = ViewUtils.findView(view, R.id.setting_card_desc) as MyTextView?
    }

    /**
     * Only the head image is copied from the profile; the user id is passed to setUser separately.
     */
    private fun buildAvatarInfo(): AvatarInfoBean {
        val data = Common.getInstance().getAccount().getProfile()
        val bean = AvatarInfoBean()
        bean.setHead(data.head)
        return bean
    }

    /**
     * Runs on every successful load, so the header always reflects the profile as it is at that
     * moment. The subtitle joins IP location and device name with a space, and a null device name
     * becomes an empty string.
     */
    @SuppressLint("SetTextI18n")
    override fun bindHeader() {
        avatarView?.setUser(Common.getInstance().getAccount().getProfile().userId, buildAvatarInfo())
        nameAuthView?.bind(viewLifecycleOwner, NameAuthView.NameAuthParams().apply {
            userId(Common.getInstance().getAccount().getProfile().userId)
            name(Common.getInstance().getAccount().getProfile().nick)
            isMyself(true)
            nameColor(R.color.milk_black33)
        })
        descView?.text = getString(R.string.biz_setting_comment_card_desc)
        subTitleView?.text = "${Common.getInstance().getAccount().getProfile().ipLocation} ${DeviceNameRouter.getDeviceName() ?: ""}"
    }

    /**
     * The base theming runs first; the header background and tip icon are then set again with the
     * same values.
     */
    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        themeSettingsHelper.setViewBackground(getView(), R.color.milk_bluegrey1)
        themeSettingsHelper.setTextColor(ViewUtils.findView(view, R.id.settting_card_time) as TextView?,
            R.color.milk_black99)
        themeSettingsHelper.setTextColor(ViewUtils.findView(view, R.id.settting_card_reply) as TextView?,
            R.color.milk_black33)

        themeSettingsHelper.setTextColor(
            ViewUtils.findView(view, R.id.setting_card_sub_title) as TextView?,
                R.color.milk_black99)
        themeSettingsHelper.setImageDrawable(
                ViewUtils.findView(view, R.id.setting_card_header_tip) as ImageView?,
                R.drawable.biz_setting_rec_card_header_tip)
        (ViewUtils.findView(view, R.id.setting_rec_card_header) as View).background = GradientUtils.createSolidDrawable(R.color.milk_background_FF,
                ScreenUtils.dp2px(11f).toInt())
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleResBar(this, R.string.biz_setting_comment_card_title)
    }

    /**
     * Requests the list for the "comment" card type and decodes the body with
     * CommentCardJsonParser.
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<SettingCardListResponseBean> {
        return ConfiguredRequest(CardSettingRequests.buildSettingCardRequest("comment"), CommentCardJsonParser())
    }

    /**
     * The base class first updates the grid marks, usedCardItem and the button, and then the
     * profile copy is synced. A cancel (type 2) blanks the stored title and code only if a comment
     * card config already exists. An apply creates any missing config objects and stores the new
     * title and code. update is called in both cases.
     */
    override fun onCardActionResult(cardCode: String?, cardTitle: String?, actionType: Int) {
        super.onCardActionResult(cardCode, cardTitle, actionType)
        val store = ProfileManager
        val profileData = store.getData() as ProfileData
        if (actionType == 2) {
            profileData.cardConfig?.commentCard?.cardTitle = ""
            profileData.cardConfig?.commentCard?.cardCode = ""
        } else {
            if (profileData.cardConfig == null) {
                profileData.cardConfig = CardConfig()
            }
            if (profileData.cardConfig?.commentCard == null) {
                profileData.cardConfig?.commentCard = CardConfigBean()
            }
            profileData.cardConfig?.commentCard?.cardTitle = cardTitle
            profileData.cardConfig?.commentCard?.cardCode = cardCode
        }
        store.update(profileData)
    }

    /**
     * Maps the whole JSON body to the response bean in one call, with no field handling of its
     * own.
     */
    class CommentCardJsonParser : Parser2<SettingCardListResponseBean> {
        override fun parse(jsonStr: String?): SettingCardListResponseBean? {
            return JsonUtils.fromJson(jsonStr, SettingCardListResponseBean::class.java)
        }
    }
}
