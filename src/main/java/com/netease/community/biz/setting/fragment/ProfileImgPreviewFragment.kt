/*
 * Shows one image full screen inside a transparent activity, which the companion's launch starts
 * after packing the URL, edit flag, listener key and page type into the fragment arguments. Those
 * arguments are read lazily, and the page type picks a PreviewButtonConfig. That config's layout
 * is inflated into the view stub, and its text and click action drive the change button. When
 * editing is enabled for the background or avatar types, the image also follows the profile live
 * data, so a committed change reloads it. Tapping the image or backdrop, or finishing the
 * drop-down gesture, ends the activity, while a commit from the button's action presses back
 * instead.
 */
package com.netease.community.biz.setting.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.map
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.view.BackgroundFadeListener
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.activity.TransparentActivity
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.databinding.DropDownPageBinding
import app.res.ViewIds as AppIds
import res.AppLayouts
import app.callback2.FragmentIntentHelper

/**
 * 大图预览页
 */
class ProfileImgPreviewFragment : BaseVDBFragment<DropDownPageBinding>() {

    /**
     * A missing or empty type falls back to the first enum constant, while a non-empty name that
     * matches no constant makes valueOf throw.
     */
    private val pageType: PreviewPageType by lazy {
        arguments
            ?.getString(KEY_PAGE_TYPE)
            ?.emptyToNull()
            ?.run { PreviewPageType.valueOf(this) }
            ?: PreviewPageType.values()[0]
    }

    /**
     * Missing arguments or a missing key give false, which keeps the change button hidden and
     * skips the live-data updates.
     */
    private val changeEnable: Boolean by lazy {
        arguments?.getBoolean(KEY_CHANGE_ENABLE, false) == true
    }

    /**
     * CLAW_BACKGROUND and IM_GROUP_AVATAR both take the listener key passed to launch, and for
     * claw backgrounds that key is used as the claw user id. Both turn a null key into an empty
     * string. Every type not listed here, AVATAR included, gets HeadAvatarConfig.
     */
    private val buttonConfig: PreviewButtonConfig by lazy {
        when (pageType) {
            PreviewPageType.BACKGROUND -> PreviewButtonConfig.BackgroundConfig
            PreviewPageType.CLAW_BACKGROUND -> {
                PreviewButtonConfig.ClawBackgroundConfig(arguments?.getString(KEY_LISTENER) ?: "")
            }

            PreviewPageType.IM_GROUP_AVATAR -> {
                PreviewButtonConfig.ImGroupAvatarConfig(arguments?.getString(KEY_LISTENER, "") ?: "")
            }

            PreviewPageType.CLAW_AVATAR -> PreviewButtonConfig.ClawAvatarConfig
            else -> PreviewButtonConfig.HeadAvatarConfig
        }
    }

    override fun getLayoutId3(): Int = AppLayouts.fragment_profile_img_preview

    override fun onViewReady(view: View?) {
        super.onViewReady(view)

        // 加载大图
        val viewStub = binding.stubContainer.viewStub
        viewStub?.run {
            // The layout resource has to be set before inflate() so that the chosen config's
            // layout is the one inflated.
            layoutResource = buttonConfig.layoutId
            val stubView = inflate()
            val imgContainer = stubView.findViewById<NTESImageView2>(AppIds.image)
            val imageUrl = arguments?.getString(KEY_IMG_URL, "") ?: ""
            imgContainer.loadImage(imageUrl)
            // The view is kept so that showImage can reload it when profile data changes. It stays
            // null if there is no stub, and those reloads then do nothing.
            imageView = imgContainer
            binding.closeLayout.setTargetView(stubView)
            stubView.setOnClickListener { onCloseClick(it) }
        }

        binding.backgroundImage.setOnClickListener { onBackClick(it) }

        // 更换按钮
        with(binding.titleText) {
            // The button shows only when editing is allowed. Its label comes from the config,
            // which is empty for ClawAvatarConfig.
            setVisible(changeEnable)
            text = buttonConfig.text
            setOnClickListener { onButtonClick(it) }
        }

        // 如果是我的资料页，需要父页面数据作用到大图在收到通知时更新
        if (changeEnable) {
            // 根据页面类型提取对应的字段信息设置给大图
            // 如果对应的字段有通知回调，大图也要随之更新
            val liveData = when (pageType) {
                PreviewPageType.BACKGROUND -> {
                    ProfileManager.getLiveData().map(::backgroundImgOf)
                }

                PreviewPageType.AVATAR -> {
                    ProfileManager.getLiveData().map(::headImgOf)
                }

                else -> null
            }
            // Observing with viewLifecycleOwner stops updates once the view is destroyed. If the
            // profile live data already holds a value, it is delivered at once, so the image may
            // be reloaded from the profile in place of the launch URL.
            liveData?.observe(viewLifecycleOwner, ::showImage)
        }

        binding.closeLayout
            .setIBrowserCloseView(
                BackgroundFadeListener()
                    .setContext(activity)
                    .setContentView(binding.rootLayout)
                    .setBackgroundView(binding.rootLayout)
            )
        binding.closeLayout.setSpinnerListener { onSpinnerClose() }
        // 0xFF000000 is a Long literal, so toInt() is needed to get the opaque black ARGB Int.
        binding.rootLayout.setBackgroundColor(0xFF000000.toInt())
    }

    private var imageView: NTESImageView2? = null

    private fun headImgOf(it: ProfileData) = it.head

    private fun backgroundImgOf(it: ProfileData) = it.backgroundImg

    private fun showImage(it: String?) {
        imageView?.loadImage(it)
    }

    private fun onBackClick(it: View) {
        finishActivity()
    }

    private fun onCloseClick(it: View) {
        finishActivity()
    }

    /**
     * The drop-down close gesture has settled: the page closes.
     */
    private fun onSpinnerClose() {
        finishActivity()
    }

    /**
     * 更改按钮点击
     */
    private fun onButtonClick(it: View) {
        // The lambda is the onCommit that the upload strategy calls after a change, and it closes
        // the preview by pressing back. ClawAvatarConfig's action ignores it, so the button does
        // nothing for that type.
        buttonConfig.onClick.invoke(requireActivity()) {
            goBack()
        }
    }

    /**
     * Nothing happens unless the host is a ComponentActivity.
     */
    private fun goBack() {
        (activity as? ComponentActivity)?.onBackPressed()
    }

    companion object PreviewLauncher {
        // 图片地址 String
        private const val KEY_IMG_URL = "KEY_IMG_URL"

        // 是否显示编辑功能 Boolean
        private const val KEY_CHANGE_ENABLE = "KEY_CHANGE_ENABLE"

        // 监听 key String
        private const val KEY_LISTENER = "KEY_LISTENER"

        // 页面类型 PreviewPageType
        private const val KEY_PAGE_TYPE = "KEY_PAGE_TYPE"

        /**
         * 开启大图预览
         *
         * @param listenerKey 监听key
         */
        fun launch(
            context: Context,
            type: PreviewPageType,
            img: String,
            changeEnable: Boolean,
            listenerKey: String? = null
        ) {
            // An empty URL opens nothing.
            if (TextUtils.isEmpty(img)) {
                return
            }
            // The fragment is hosted in TransparentActivity, which receives the fragment's class
            // name, its simple name and the argument bundle.
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                ProfileImgPreviewFragment::class.java.name,
                ProfileImgPreviewFragment::class.java.simpleName,
                buildArguments(type, img, changeEnable, listenerKey),
                TransparentActivity::class.java
            )
            FragmentIntentHelper.applyStatusBarType3(intent)
            FragmentIntentHelper.applyTransitionType3(intent)
            context.startActivity(intent)
        }

        private fun buildArguments(
            type: PreviewPageType,
            imgUrl: String,
            changeEnable: Boolean,
            listenerKey: String?
        ): Bundle {
                return Bundle().apply {
                    putString(KEY_IMG_URL, imgUrl)
                    putBoolean(KEY_CHANGE_ENABLE, changeEnable)
                    // A null listener key is stored as a null string and read back as null, and
                    // the button configs then replace it with an empty string.
                    putString(KEY_LISTENER, listenerKey)
                    putString(KEY_PAGE_TYPE, type.name)
                }
        }
    }
}
