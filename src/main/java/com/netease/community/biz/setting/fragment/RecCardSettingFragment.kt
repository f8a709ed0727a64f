/*
 * Shows the settings screen for the "reader" recommendation card, with a header for the signed-in
 * user and a list of cards loaded from the server. It builds the request that fills the list and
 * supplies the title bar and layout. When the view is ready it looks up the header views, fills
 * them from the account profile, and themes the header container. After a card action it writes
 * the chosen card's title and code into the cached profile and saves that profile back through
 * ProfileManager.
 */
package com.netease.community.biz.setting.fragment

import android.view.View
import android.widget.ImageView
import app.R
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.CardConfig
import com.netease.community.biz.account.data.CardConfigBean
import com.netease.community.biz.account.data.ProfileData
import garvirex.createTitleResBar
import theme.ThemeManager as NewsCommon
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

/**
 * Uses the hooks of CardSettingFragment; the header view fields stay null until onViewReady finds
 * them.
 */
class RecCardSettingFragment : CardSettingFragment() {
    // 样式信息
    private var avatarView: AvatarView? = null
    private var nameAuthView: NameAuthView? = null
    private var subTitleView: MyTextView? = null
    private var descView: MyTextView? = null

    /**
     * isRefresh is ignored, so every load builds the same "reader" card request, and the parser
     * turns the raw JSON string into a SettingCardListResponseBean through JsonUtils.
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<SettingCardListResponseBean> {
        val config = CardSettingRequests.buildSettingCardRequest("reader")
        return ConfiguredRequest(config, object : Parser2<SettingCardListResponseBean> {
            override fun parse(jsonStr: String?): SettingCardListResponseBean? {
                return JsonUtils.fromJson(jsonStr, SettingCardListResponseBean::class.java)
            }
        })
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleResBar(this, R.string.biz_setting_rec_card_title)
    }

    override fun isDynamic(): Boolean {
        return true
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_setting_rec_card_layout
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // super runs first so the base fragment can set up its own views; any lookup that fails
        // leaves its field null, and bindHeader then skips that view through its safe calls.
        avatarView = ViewUtils.findView(view, R.id.setting_card_avatar) as AvatarView?
        nameAuthView = ViewUtils.findView(view, R.id.setting_card_name_auth_view) as NameAuthView?
        subTitleView = ViewUtils.findView(view, R.id.setting_card_sub_title) as MyTextView?
        descView = ViewUtils.findView(view, R.id.setting_card_desc) as MyTextView?
    }

    override fun bindHeader() {
        // Reads the current account profile from the NewsCommon singleton; the avatar gets the
        // user id plus an AvatarInfoBean that carries only the head image.
        avatarView?.setUser(NewsCommon.getInstance().getAccount().getProfile().userId, buildAvatarInfo())
        val nameAuthParams = NameAuthView.NameAuthParams()
        nameAuthParams.userId(NewsCommon.getInstance().getAccount().getProfile().userId)
        nameAuthParams.name(NewsCommon.getInstance().getAccount().getProfile().nick)
        // The header always shows the signed-in user, so the name view is told it is the user's
        // own name.
        nameAuthParams.isMyself(true)
        // The name color is fixed to milk_black33.
        nameAuthParams.nameColor(R.color.milk_black33)
        // viewLifecycleOwner is only available while the fragment has a view, so bindHeader must
        // run after the view is created.
        nameAuthView?.bind(viewLifecycleOwner, nameAuthParams)
        descView?.text = getString(R.string.biz_setting_rec_card_desc)
        // 副标题不显示
        subTitleView?.visibility = View.GONE
    }

    /**
     * Copies only the head field from the profile; every other AvatarInfoBean field keeps its
     * default.
     */
    private fun buildAvatarInfo(): AvatarInfoBean {
        val profile: ProfileData = NewsCommon.getInstance().getAccount().getProfile()
        val info = AvatarInfoBean()
        info.head = profile.head
        return info
    }

    override fun onApplyTheme(mThemeSettingsHelper: ThemeSetter, rootView: View?) {
        super.onApplyTheme(mThemeSettingsHelper, rootView)
        // The background goes on the fragment's own root view, while the two lookups below search
        // the rootView argument.
        mThemeSettingsHelper.setViewBackground(view, R.color.milk_bluegrey1)
        // The layout must contain setting_rec_card_header: the non-null cast on the next line
        // throws if the lookup returns null; that container gets a solid drawable whose size
        // argument is 11dp converted to pixels.
        mThemeSettingsHelper.setImageDrawable(ViewUtils.findView(rootView, R.id.setting_card_header_tip) as ImageView?, R.drawable.biz_setting_rec_card_header_tip)
        (ViewUtils.findView(rootView, R.id.setting_rec_card_header) as View).background = GradientUtils.createSolidDrawable(R.color.milk_background_FF, ScreenUtils.dp2px(11f).toInt())
    }

    /**
     * The base handling runs first, then the result is mirrored into the cached profile.
     */
    override fun onCardActionResult(code: String?, title: String?, actionType: Int) {
        super.onCardActionResult(code, title, actionType)
        val store = ProfileManager
        // store.getData() must be a ProfileData; the cast throws otherwise.
        val data: ProfileData = store.getData() as ProfileData
        // 类型 2 时清空卡片标题和编码
        if (actionType == 2) {
            // Clearing uses safe calls, so if the profile has no card config or no reader card,
            // nothing is created and the profile is saved unchanged.
            data.cardConfig?.readerCard?.cardTitle = ""
            data.cardConfig?.readerCard?.cardCode = ""
        } else {
            // Any missing container is built first so the values can be stored: a profile with a
            // null cardConfig gets a new CardConfig holding a new CardConfigBean with this title
            // and code, and null values are stored as given.
            if (data.cardConfig == null) {
                data.cardConfig = CardConfig()
            }
            if (data.cardConfig?.readerCard == null) {
                data.cardConfig?.readerCard = CardConfigBean()
            }
            data.cardConfig?.readerCard?.cardTitle = title
            data.cardConfig?.readerCard?.cardCode = code
        }
        // The same object taken from getData, now changed, is handed back to the store.
        store.update(data)
    }

    companion object
}
