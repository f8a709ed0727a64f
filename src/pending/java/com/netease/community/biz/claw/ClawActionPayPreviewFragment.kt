/*
 * Shows a preview of a paid poke action inside a transparent host activity, and closes itself once
 * a gift for the same action is sent successfully. The companion start packs the action url, ids
 * and unlock flag into the fragment bundle, and every later method reads them back from arguments.
 * onViewCreated plays the figure animation, loads the optional mask lottie, wires the unlock and
 * close buttons, applies status-bar insets and reports exposure. The unlock button opens the gift
 * sheet with the action id, and the gift-success broadcast heard in onListenerChange finishes the
 * activity when its actionId matches. playSerial is the shared counter that lets only the newest
 * image load reach the view.
 */
package com.netease.community.biz.claw

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.transition.Transition
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.gift.GiftFragment
import com.netease.newsreader.common.base.activity.TransparentActivity
import com.netease.newsreader.common.base.view.image.NTESImageViewTarget
import com.netease.newsreader.support.utils.sys.ScreenUtils
import databinding.FragmentClawActionPayPreviewBinding
import gift.GiftSendResult
import app.listener.ChangeListener
import listener.ChangeListenerManager
import navigation.IntentHelper
import res.AppLayouts as LayoutRes
import res.StringRes
import stats.StatsReporter

/**
 * 戳一戳付费动作预览页
 * - 监听礼物赠送结果，跟本动作对应的赠送成功后自动关闭
 */
class ClawActionPayPreviewFragment : BaseVDBFragment<FragmentClawActionPayPreviewBinding>(),
    ChangeListener<Any> {
    /**
     * Incremented on each playFigureAction entry; each load captures the value so that callbacks
     * from an earlier load can tell they are stale.
     */
    private var playSerial = 0

    /**
     * Bundle keys; start writes them and the fragment reads them back through arguments.
     */
    companion object {
        private const val KEY_ACTION_URL = "KEY_ACTION_URL"
        private const val KEY_ACTION_ID = "KEY_ACTION_ID"
        private const val KEY_USER_ID = "KEY_USER_ID"
        private const val KEY_FIGURE_ID = "KEY_FIGURE_ID"
        private const val KEY_POKE_ID = "KEY_POKE_ID"
        private const val KEY_POKE_EVER_UNLOCKED = "KEY_POKE_EVER_UNLOCKED"

        /**
         * 打开动作预览页
         * @param context 调用方 Context
         * @param actionUrl 动作资源 url（为空时忽略）
         * @param actionId 动作 id
         * @param userId 当前用户 userId
         * @param figureId 当前 figure id
         * @param pokeId 当前 poke id
         * @param pokeEverUnlocked poke 是否解锁过（用于标题分支）
         */
        fun start(
            context: Context,
            actionUrl: String?,
            actionId: String?,
            userId: String?,
            figureId: String?,
            pokeId: String?,
            pokeEverUnlocked: Boolean,
        ) {
            // Nothing is opened for a null or empty url, so this entry point only ever hands the
            // fragment a non-empty url.
            if (actionUrl.isNullOrEmpty()) {
                NTLog.i("ClawActionPayPreview", "startMe 被忽略：动作 url 为空")
                return
            }
            val bundle = Bundle().apply {
                putString(KEY_ACTION_URL, actionUrl)
                putString(KEY_ACTION_ID, actionId)
                putString(KEY_USER_ID, userId)
                putString(KEY_FIGURE_ID, figureId)
                putString(KEY_POKE_ID, pokeId)
                putBoolean(KEY_POKE_EVER_UNLOCKED, pokeEverUnlocked)
            }
            // Hosts the fragment in TransparentActivity; if the helper returns null, nothing is
            // started and no error is raised.
            val intent = IntentHelper.buildFragmentIntent(
                context,
                ClawActionPayPreviewFragment::class.java.name,
                ClawActionPayPreviewFragment::class.java.name,
                bundle,
                TransparentActivity::class.java,
            )
            intent?.let {
                IntentHelper.applyLaunchFlags(it)
                IntentHelper.applyWindowFlags(it)
                context.startActivity(it)
            }
        }
    }

    override fun getLayoutId(): Int = LayoutRes.fragment_claw_action_pay_preview

    override fun isSwipeBackEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view exists; onListenerChange reads only arguments, so it does not
        // depend on binding.
        ChangeListenerManager.getInstance().addListener("key_gift_send_success", this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ChangeListenerManager.getInstance().removeListener("key_gift_send_success", this)
    }

    override fun onListenerChange(key: String, type: Int, code: Int, value: Any?) {
        val actionId = arguments?.getString(KEY_ACTION_ID)
        // Only a success for this action closes the page: a null or empty own actionId never
        // matches, so gifts sent for other actions leave it open.
        if (key == "key_gift_send_success"
            && value is GiftSendResult
            && actionId?.isNotEmpty() == true
            && value.actionId == actionId
        ) {
            // 跟本页 actionId 对上就自动关闭
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionUrl = arguments?.getString(KEY_ACTION_URL)
        // Without a url there is nothing to preview, so the host activity is closed before any
        // view setup runs.
        if (actionUrl == null) {
            requireActivity().finish()
            return
        }

        playFigureAction(actionUrl)
        setupMaskLottie()
        setupUnlockButton()
        setupCloseButton()
        setupWindowInsets()

        // The action key joins userId#figureId#pokeId#actionId with missing values turned empty,
        // e.g. "u1##p2#a3" when figureId is absent.
        StatsReporter.reportExposure(buildActionKey(), "戳一戳动作解锁")

        // A missing flag reads as false; the layout's default title is then kept and the
        // description is hidden, while a previously unlocked poke swaps the title, description and
        // button text.
        val pokeEverUnlocked = arguments?.getBoolean(KEY_POKE_EVER_UNLOCKED) == true
        if (pokeEverUnlocked) {
            binding.titleText.setText(StringRes.biz_claw_action_pay_preview_title_renewed)
            binding.descText.setText(StringRes.biz_claw_action_pay_preview_desc_renewed)
            binding.unlockButton.setText(StringRes.biz_claw_action_pay_preview_unlock_btn_renewed)
        } else {
            binding.descText.visibility = View.GONE
        }
    }

    private fun buildActionKey(): String {
        val userId = arguments?.getString(KEY_USER_ID).orEmpty()
        val figureId = arguments?.getString(KEY_FIGURE_ID).orEmpty()
        val pokeId = arguments?.getString(KEY_POKE_ID).orEmpty()
        val actionId = arguments?.getString(KEY_ACTION_ID).orEmpty()
        return "$userId#$figureId#$pokeId#$actionId"
    }

    /**
     * 流水号防护：每次 playFigureAction 进入 +1，回调时校验是否仍是最新一次进入，
     * 不是则丢弃
     */
    private fun playFigureAction(url: String) {
        // isDestroyed != false is true both for a destroyed activity and for no activity at all,
        // so a detached fragment also returns here without bumping playSerial.
        if (activity?.isDestroyed != false) {
            NTLog.i("ClawActionPayPreview", "playFigureAction 被忽略：宿主 Activity 已销毁")
            return
        }
        val serial = ++playSerial
        // Only urls containing ".webp" take the animated WebpDrawable path; any other url is a
        // plain Glide load into the view with no serial check.
        if (url.contains(".webp")) {
            Glide.with(binding.figureImage)
                .`as`(WebpDrawable::class.java)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : NTESImageViewTarget<WebpDrawable>(binding.figureImage, false) {
                    override fun setResource(resource: WebpDrawable?) {
                        // Example: the first load takes serial 1 and a second call takes 2; when
                        // the first load finishes later, 1 != 2 and its drawable is dropped.
                        if (serial != playSerial) {
                            return
                        }
                        if (resource != null) {
                            binding.figureImage.setImageDrawable(resource)
                        }
                    }

                    override fun onResourceReady(
                        resource: WebpDrawable,
                        transition: Transition<in WebpDrawable>?,
                    ) {
                        if (serial != playSerial) {
                            NTLog.i("ClawActionPayPreview", "playFigureAction 丢弃乱序晚到的旧资源")
                            return
                        }
                        // The loop count is set before the base target receives the resource, so
                        // the animation keeps repeating.
                        resource.setLoopCount(WebpDrawable.LOOP_FOREVER)
                        super.onResourceReady(resource, transition)
                    }
                })
        } else {
            Glide.with(binding.figureImage)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.figureImage)
        }
    }

    /**
     * 加载蒙层 lottie。assets 资源可能不存在，
     * 先 try/catch 检查，缺失时跳过
     */
    private fun setupMaskLottie() {
        val path = "lottie/figure_pay_overlay.json"
        // Opening the asset and closing it at once only tests that it can be read; any exception
        // makes ok false, and the mask view is then left unset.
        val ok = try {
            resources.assets.open(path).use { /* 仅检查存在性 */ }
            true
        } catch (e: Exception) {
            NTLog.i("ClawActionPayPreview", "setupMaskLottie 被忽略：蒙层资源未就绪 $path")
            false
        }
        if (!ok) return
        binding.maskLottie.setAnimation(path)
        // The mask animation repeats indefinitely while the page is shown.
        binding.maskLottie.setRepeatCount(LottieDrawable.INFINITE)
        binding.maskLottie.A()
    }

    private fun setupCloseButton() {
        binding.closeButton.setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun setupUnlockButton() {
        binding.unlockButton.setOnClickListener {
            val actionKey = buildActionKey()
            StatsReporter.reportClick("戳一戳动作解锁_解锁动作", actionKey)
            // Shows the gift sheet over the host activity, passing the action id and the same
            // action key used for stats. The preview stays open until the success broadcast
            // arrives or the user closes it.
            GiftFragment.show(
                requireActivity(),
                "giftReward",
                arguments?.getString(KEY_ACTION_ID),
                "beeClawAction",
                actionKey,
            )
        }
    }

    private fun setupWindowInsets() {
        // Each insets dispatch recomputes the top margin as the status-bar inset plus 21dp. For
        // example, a 72px inset at 3x density gives 72 + 63 = 135px. The insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val statusBarTop = insets.systemWindowInsetTop
            (binding.closeButton.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.topMargin = statusBarTop + ScreenUtils.dp2px(21f).toInt()
                binding.closeButton.layoutParams = lp
            }
            insets
        }
    }
}
