/*
 * Shows an edit screen for a claw profile as a settings list and keeps that list in step with
 * later edits. On view creation it takes profile data from a JSON argument, or it fetches the
 * profile by user id and swaps between loading, content and error views. It then listens on three
 * cache-provider keys for field edits, figure changes and status notices. Each event first updates
 * the shared ProfileData in place, then rebuilds one list item by id through a mapper that turns
 * the old item config into a new one. Listeners are added in onViewCreated and removed in
 * onDestroyView, which also broadcasts that this user's profile was edited.
 */
package com.netease.community.biz.pc

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.net.volley.ResponseListener
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ClawFigure
import com.netease.community.biz.account.data.ClawFigureTask
import com.netease.community.biz.account.data.ClawInfo
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.setting.datamodel.item.profile.EditClawProfileIntroduceItemDM
import com.netease.community.biz.setting.datamodel.item.profile.ProfileEntryConfig
import com.netease.newsreader.chat.notify.StatusUpdateBean
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.support.Support
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.config.ImageEntranceConfig
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import com.netease.newsreader.ui.setting.fragment.LegoSettingFragment

/**
 * Holds the loaded profile and the views it toggles; all logic lives in companion helpers that
 * take the fragment as an explicit argument.
 */
@StabilityInferred(parameters = 0)
class EditClawProfileFragment : LegoSettingFragment() {

    /**
     * Empty means no user is known; it then blocks both the fetch and the edited broadcast on
     * teardown.
     */
    private var userId: String = ""
    /**
     * Readable from outside but only this class assigns it, from the argument JSON or a fetch
     * response; event handlers change its fields in place.
     */
    var profileData: ProfileData? = null
        private set
    private var recyclerView: RecyclerView? = null
    private var loadingView: NTESLottieView? = null
    private var progressView: View? = null
    /**
     * Wraps the error view stub; its button retries the profile request.
     */
    private var emptyView: StateViewController? = null

    companion object {
        /**
         * Tracks a single figure generation task per figure, matched against status beans by
         * figure id.
         */
        private fun onStatusUpdate(fragment: EditClawProfileFragment, bean: StatusUpdateBean) {
            // Beans for any other business are ignored, and so is any bean that arrives before a
            // figure exists.
            if (bean.business != "clawFigure") return
            val figure = fragment.profileData?.clawInfo?.figure ?: return
            val generateTask = figure.generateTask
            // With no task yet, the first bean becomes the task whatever its status, and the
            // figure item is rebuilt from the bean's id.
            if (generateTask == null) {
                figure.generateTask = ClawFigureTask(bean.id, bean.status)
                fragment.listModel?.updateItem("EditClawProfileFigure") { EditClawProfileFragment.buildFigureConfig(figure, bean, it) }
                return
            }
            // Once a task exists, beans for other figure ids are dropped.
            if (generateTask.figureId != bean.id) return
            generateTask.status = bean.status
            // The item is rebuilt before the task is cleared, so it still carries the task flag
            // set to true for this final status.
            fragment.listModel?.updateItem("EditClawProfileFigure") { EditClawProfileFragment.buildFigureTaskConfig(figure, bean, generateTask, it) }
            val status = bean.status
            // Statuses 1, 2 and 3 end tracking; the next matching bean will start a new task
            // through the branch above.
            if (status == 1 || status == 2 || status == 3) {
                figure.generateTask = null
            }
        }

        /**
         * Must run before any show helper, since those helpers skip views that are still null.
         */
        private fun initViews(fragment: EditClawProfileFragment, view: View) {
            fragment.recyclerView = view.findViewById(ViewIds.recycler_view)
            fragment.progressView = view.findViewById(ViewIds.progress)
            fragment.loadingView = view.findViewById(ViewIds.base_loading_progressbar)
            val emptyViewStub: ViewStub = view.findViewById(ViewIds.error_view_stub)
            fragment.emptyView = StateViewController(
                emptyViewStub,
                DrawableIds.news_base_empty_error_net_img, ResourceIds.news_base_empty_error_net_title, ResourceIds.news_base_empty_error_net_btn_text,
                object : StateViewController.StateClickAdapter() {
                    override fun onButtonClick(view: View) {
                        requestProfile(fragment)
                    }
                }
            )
        }

        /**
         * Fetches only when the logged-in profile's related claw user id equals this fragment's
         * userId; a null or different id goes straight to the error view.
         */
        private fun requestProfile(fragment: EditClawProfileFragment) {
            val relationUserId = ProfileManager.getProfile().relationClawInfo?.userId
            if (relationUserId == null || !TextUtils.equals(relationUserId, fragment.userId)) {
                showError(fragment)
                return
            }
            showLoading(fragment)
            ProfileRepository.requestProfile(
                fragment.userId,
                "",
                object : ResponseListener<ProfileData> {
                    override fun onResponse(requestId: Int, data: ProfileData?) {
                        // The callback can arrive after the fragment is detached; touching views
                        // or the list then is skipped.
                        if (!fragment.isAdded) return
                        // A response whose userId is empty counts as a failure, as does a null
                        // body.
                        if (data != null && !TextUtils.isEmpty(data.userId)) {
                            fragment.profileData = data
                            fragment.userId = data.userId ?: fragment.userId
                            showContent(fragment)
                            // Content is shown first, then the list model rebuilds from the newly
                            // stored profileData.
                            fragment.listModel?.updateListDataModel()
                        } else {
                            showError(fragment)
                        }
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError) {
                        if (!fragment.isAdded) return
                        showError(fragment)
                    }
                },
                mapOf("simple" to "true")
            )
        }

        /**
         * The JSON argument wins over the plain userId argument. Malformed JSON leaves profileData
         * null and userId empty, so onViewCreated makes no request.
         */
        private fun loadArguments(fragment: EditClawProfileFragment) {
            val json = fragment.arguments?.getString("args_claw_profile_json")
            if (!json.isNullOrEmpty()) {
                fragment.profileData = try {
                    JsonUtils.fromJsonClass(json, ProfileData::class.java)
                } catch (e: Exception) {
                    null
                }
                fragment.userId = fragment.profileData?.userId ?: ""
            } else {
                fragment.userId = fragment.arguments?.getString("userId") ?: ""
            }
        }

        /**
         * The loading animation is stopped and parked at a fixed progress rather than hidden.
         */
        private fun showContent(fragment: EditClawProfileFragment) {
            fragment.recyclerView?.visibility = View.VISIBLE
            fragment.emptyView?.setVisible(false)
            fragment.loadingView?.let {
                if (it.isAnimating) it.cancelAnimation()
                it.setProgress(0.3f)
            }
            fragment.progressView?.visibility = View.GONE
        }

        private fun showError(fragment: EditClawProfileFragment) {
            fragment.recyclerView?.visibility = View.GONE
            fragment.loadingView?.let {
                if (it.isAnimating) it.cancelAnimation()
                it.setProgress(0.3f)
            }
            fragment.progressView?.visibility = View.GONE
            fragment.emptyView?.setVisible(true)
            // The state view is re-laid out each time it is shown.
            fragment.emptyView?.getStateView()?.syncSpaceWeight()
        }

        /**
         * Starts the animation only if it is not already running, so repeated calls do not restart
         * it.
         */
        private fun showLoading(fragment: EditClawProfileFragment) {
            fragment.recyclerView?.visibility = View.GONE
            fragment.emptyView?.setVisible(false)
            fragment.loadingView?.let {
                if (!it.isAnimating) it.playAnimation()
            }
            fragment.progressView?.visibility = View.VISIBLE
        }

        /**
         * Writes a single edited field into profileData. Unknown fields, including personality and
         * clawInfo, are left to onFieldUpdated.
         */
        private fun applyFieldUpdate(fragment: EditClawProfileFragment, update: ClawFieldUpdate) {
            val profile = fragment.profileData ?: return
            // Gender keeps its old value when the text is not an integer: "x" leaves it unchanged,
            // "1" stores 1. Introduction is stored with a suffix appended, while the list label
            // shows the raw value.
            when (update.field) {
                "backgroundImg" -> profile.backgroundImg = update.value
                "gender" -> profile.gender = update.value.toIntOrNull() ?: profile.gender
                "head" -> profile.head = update.value
                "nick" -> profile.nick = update.value
                "introduction" -> profile.introduction = update.value + EditClawProfileIntroduceItemDM.introSuffix
            }
        }

        /**
         * Model first, then view: the profile is updated before the matching list item is rebuilt
         * by the id carried on the update.
         */
        private fun onFieldUpdated(fragment: EditClawProfileFragment, update: ClawFieldUpdate) {
            applyFieldUpdate(fragment, update)
            val dm: BaseSettingListDM = fragment.listModel ?: return
            when (update.field) {
                "nick", "introduction" -> dm.updateItem(update.itemId) { EditClawProfileFragment.introductionItem(update, it) }
                "head" -> dm.updateItem(update.itemId) { EditClawProfileFragment.headItem(update, it) }
                "backgroundImg" -> dm.updateItem(update.itemId) { EditClawProfileFragment.backgroundItem(update, it) }
                "gender" -> dm.updateItem(update.itemId) { EditClawProfileFragment.genderItem(update, it) }
                "personality" -> {
                    // A value that fails to parse sets the stored personality to null, and the
                    // item then gets the not-set label.
                    val clawInfo = try {
                        JsonUtils.fromJsonClass(update.value, ClawInfo::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    fragment.profileData?.clawInfo?.personality = clawInfo?.personality
                    dm.updateItem("EditClawProfilePersonality") { EditClawProfileFragment.personalityItemUpdate(clawInfo, it) }
                }
                "clawInfo" -> {
                    // Only the three chat fields are copied, and only on a successful parse; both
                    // dependent items are refreshed either way, from whatever clawInfo now holds.
                    val clawInfo = try {
                        JsonUtils.fromJsonClass(update.value, ClawInfo::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    if (clawInfo != null) {
                        fragment.profileData?.clawInfo?.chatIntroduction = clawInfo.chatIntroduction
                        fragment.profileData?.clawInfo?.chatOpening = clawInfo.chatOpening
                        fragment.profileData?.clawInfo?.chatStyles = clawInfo.chatStyles
                    }
                    refreshClawInfoItems(fragment, fragment.profileData?.clawInfo)
                }
            }
        }

        /**
         * Shared by nick and introduction. Only an empty introduction falls back to the fixed
         * literal; an empty nick shows an empty label.
         */
        private fun introductionItem(update: ClawFieldUpdate, config: BaseSettingItemConfig): BaseSettingItemConfig {
            // Each mapper returns the old config unchanged when its type does not match or the
            // builder yields null.
            val normalConfig = config as? NormalConfig ?: return config
            return NormalConfig.toBuilder(normalConfig)
                .setLabel(if (update.field == "introduction") update.value.ifEmpty() { "\u672a\u8bbe\u7f6e" } else update.value)
                .build() ?: config
        }

        /**
         * An empty URL gets the fixed hint literal; any other URL clears the hint so the image
         * stands alone.
         */
        private fun headItem(update: ClawFieldUpdate, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val imgConfig = config as? ImageEntranceConfig ?: return config
            return ImageEntranceConfig.toBuilder(imgConfig)
                .setImageUrl(update.value)
                .setHint(
                    if (TextUtils.isEmpty(update.value)) {
                        "\u672a\u8bbe\u7f6e"
                    } else {
                        ""
                    }
                )
                .build() ?: config
        }

        private fun backgroundItem(update: ClawFieldUpdate, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val imgConfig = config as? ImageEntranceConfig ?: return config
            return ImageEntranceConfig.toBuilder(imgConfig)
                .setImageUrl(update.value)
                .setHint(
                    if (TextUtils.isEmpty(update.value)) {
                        "\u672a\u8bbe\u7f6e"
                    } else {
                        ""
                    }
                )
                .build() ?: config
        }

        /**
         * Only the exact strings "1" and "0" get their own labels; "2", "" or any other value gets
         * the third literal.
         */
        private fun genderItem(update: ClawFieldUpdate, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val normalConfig = config as? NormalConfig ?: return config
            val label = when (update.value) {
                "1" -> "\u7537"
                "0" -> "\u5973"
                else -> "\u4e0d\u5c55\u793a"
            }
            return NormalConfig.toBuilder(normalConfig)
                .setLabel(label)
                .build() ?: config
        }

        /**
         * Rebuilds both the personality item and the chat config item from a single ClawInfo,
         * which may be null.
         */
        private fun refreshClawInfoItems(fragment: EditClawProfileFragment, clawInfo: ClawInfo?) {
            val dm = fragment.listModel ?: return
            dm.updateItem("EditClawProfilePersonality") { EditClawProfileFragment.personalityItem(clawInfo, it) }
            dm.updateItem("EditClawProfileChatConfig") { EditClawProfileFragment.chatConfigItem(clawInfo, it) }
        }

        /**
         * Events for any other claw user are ignored, as are events that arrive before profileData
         * or the list model exist.
         */
        private fun onFigureUpdated(fragment: EditClawProfileFragment, event: ClawFigureUpdateEvent) {
            if (event.clawUserId != fragment.userId) return
            val profile = fragment.profileData ?: return
            val dm = fragment.listModel ?: return
            // A non-null head is applied even when empty, which clears the avatar image.
            event.head?.let {
                profile.head = it
                dm.updateItem("EditClawProfileAvatar") { config -> EditClawProfileFragment.avatarItem(event, config) }
            }
            event.figure?.let { newFigure ->
                val current = profile.clawInfo?.figure
                // Fields are copied into the existing figure so that its generateTask survives;
                // the task is dropped only for statuses 1, 2 or 3.
                if (current != null) {
                    current.figureId = newFigure.figureId
                    current.figureUrl = newFigure.figureUrl
                    current.figureHead = newFigure.figureHead
                    current.figureType = newFigure.figureType
                    if (current.generateTask?.status == 1 || current.generateTask?.status == 2 || current.generateTask?.status == 3) {
                        current.generateTask = null
                    }
                } else {
                    // When no figure exists, a new one is stored only if clawInfo is non-null; the
                    // item below is still rebuilt from the event.
                    profile.clawInfo?.figure = ClawFigure(
                        newFigure.figureId,
                        newFigure.figureUrl,
                        newFigure.figureHead,
                        newFigure.figureType
                    )
                }
                dm.updateItem("EditClawProfileFigure") { config -> EditClawProfileFragment.figureItem(profile, event, config) }
            }
            // Unlike head, an empty or null background is skipped, so this event cannot clear the
            // background.
            if (event.backgroundImg.isNullOrEmpty().not()) {
                profile.backgroundImg = event.backgroundImg!!
                dm.updateItem("EditClawProfileBackground") { config ->
                    EditClawProfileFragment.backgroundImageItem(event, config)
                }
            }
        }

        private fun avatarItem(event: ClawFigureUpdateEvent, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val imgConfig = config as? ImageEntranceConfig ?: return config
            return ImageEntranceConfig.toBuilder(imgConfig)
                .setImageUrl(event.head)
                .setHint(
                    if (TextUtils.isEmpty(event.head)) {
                        "\u672a\u8bbe\u7f6e"
                    } else {
                        ""
                    }
                )
                .build() ?: config
        }

        /**
         * Builds a new config instead of copying the old one; only the hint carries over. URL and
         * id come from the event, while task status and type come from the profile just updated. A
         * missing task gives status 0 and a false flag.
         */
        private fun figureItem(profile: ProfileData, event: ClawFigureUpdateEvent, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val profileEntry = config as? ProfileEntryConfig ?: return config
            return ProfileEntryConfig(
                event.figure!!.figureUrl,
                profile.clawInfo?.figure?.generateTask?.status ?: 0,
                profile.clawInfo?.figure?.generateTask != null,
                profileEntry.hint,
                event.figure!!.figureId,
                profile.clawInfo?.figure?.figureType
            )
        }

        private fun backgroundImageItem(event: ClawFigureUpdateEvent, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val imgConfig = config as? ImageEntranceConfig ?: return config
            return ImageEntranceConfig.toBuilder(imgConfig)
                .setImageUrl(event.backgroundImg)
                .setHint(
                    if (TextUtils.isEmpty(event.backgroundImg)) {
                        "\u672a\u8bbe\u7f6e"
                    } else {
                        ""
                    }
                )
                .build() ?: config
        }

        /**
         * Same label rule as personalityItem: a non-empty personality picks the first literal,
         * anything else the second.
         */
        private fun personalityItemUpdate(clawInfo: ClawInfo?, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val normalConfig = config as? NormalConfig ?: return config
            val hasPersonality = clawInfo?.personality?.isNotEmpty() ?: false
            return NormalConfig.toBuilder(normalConfig)
                .setLabel(if (hasPersonality) "\u53bb\u4fee\u6539" else "\u53bb\u8bbe\u7f6e")
                .build() ?: config
        }

        private fun personalityItem(clawInfo: ClawInfo?, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val baseConfig = config as? NormalConfig ?: return config
            val hasPersonality = clawInfo?.personality?.isNotEmpty() ?: false
            return NormalConfig.toBuilder(baseConfig)
                .setLabel(if (hasPersonality) "\u53bb\u4fee\u6539" else "\u53bb\u8bbe\u7f6e")
                .build() ?: config
        }

        /**
         * Any one of opening, styles or introduction being non-empty counts as configured.
         */
        private fun chatConfigItem(clawInfo: ClawInfo?, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val baseConfig = config as? NormalConfig ?: return config
            val hasConfig =
                clawInfo?.chatOpening?.isNotEmpty() == true ||
                    clawInfo?.chatStyles.isNullOrEmpty().not() ||
                    clawInfo?.chatIntroduction?.isNotEmpty() == true
            return NormalConfig.toBuilder(baseConfig)
                .setLabel(if (hasConfig) "\u53bb\u4fee\u6539" else "\u53bb\u8bbe\u7f6e")
                .build() ?: config
        }

        /**
         * Used while a task is tracked; the id comes from the stored task, and a null bean status
         * becomes 0.
         */
        private fun buildFigureTaskConfig(figure: ClawFigure, bean: StatusUpdateBean, task: ClawFigureTask, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val profileEntry = config as? ProfileEntryConfig ?: return config
            return ProfileEntryConfig(
                figure.figureUrl,
                bean.status ?: 0,
                true,
                profileEntry.hint,
                task.figureId ?: "",
                figure.figureType
            )
        }

        /**
         * Used when a bean starts a task; the id comes from the bean, with null mapped to "".
         */
        private fun buildFigureConfig(figure: ClawFigure, bean: StatusUpdateBean, config: BaseSettingItemConfig): BaseSettingItemConfig {
            val profileEntry = config as? ProfileEntryConfig ?: return config
            return ProfileEntryConfig(
                figure.figureUrl,
                bean.status ?: 0,
                true,
                profileEntry.hint,
                bean.id ?: "",
                figure.figureType
            )
        }
    }

    /**
     * Arguments and views are set up before the superclass runs its own setup, so profileData and
     * views exist by then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadArguments(this)
        initViews(this, view)
        super.onViewCreated(view, savedInstanceState)
        Support.getInstance().cacheProvider.addListener("KEY_CLAW_PROFILE_FIELD_UPDATED", this)
        Support.getInstance().cacheProvider.addListener("KEY_CLAW_FIGURE_UPDATED", this)
        Support.getInstance().cacheProvider.addListener("KEY_STATUS_UPDATE_NOTIFY", this)
        // A profile passed as an argument is shown as is with no fetch; an empty userId also skips
        // the fetch.
        if (profileData != null || userId.length <= 0) return
        requestProfile(this)
    }

    override fun getLayoutId3(): Int = LayoutRes2.biz_edit_claw_profile_list_layout

    /**
     * A null key is ignored, and data of the wrong type for its key is ignored by the safe casts.
     */
    override fun onListenerChange(eventKey: String?, provideKey: Int, dataKey: Int, data: Any?) {
        when (eventKey ?: return) {
            "KEY_CLAW_PROFILE_FIELD_UPDATED" -> (data as? ClawFieldUpdate)?.let { onFieldUpdated(this, it) }
            "KEY_CLAW_FIGURE_UPDATED" -> (data as? ClawFigureUpdateEvent)?.let { onFigureUpdated(this, it) }
            "KEY_STATUS_UPDATE_NOTIFY" -> (data as? StatusUpdateBean)?.let { onStatusUpdate(this, it) }
        }
    }

    /**
     * The edited broadcast is sent before listeners are removed, and only when a user id is known.
     */
    override fun onDestroyView() {
        if (userId.length > 0) {
            Support.getInstance().cacheProvider.notifyChange("KEY_CLAW_PROFILE_EDITED", userId)
        }
        Support.getInstance().cacheProvider.removeListener("KEY_CLAW_PROFILE_FIELD_UPDATED", this)
        Support.getInstance().cacheProvider.removeListener("KEY_CLAW_FIGURE_UPDATED", this)
        Support.getInstance().cacheProvider.removeListener("KEY_STATUS_UPDATE_NOTIFY", this)
        val lottieView = loadingView
        // Stops a running animation before the view is torn down.
        if (lottieView != null && lottieView.isAnimating) {
            lottieView.cancelAnimation()
        }
        super.onDestroyView()
    }
}
