/*
 * Shows a preview of text-to-image results for a list of text lines in its own activity and
 * publishes the chosen result. The launcher packs the text, template id and style id into the
 * fragment arguments, and onViewReady passes them to the generate view. That view enables the
 * confirm button through a callback and reports close or error. Confirm writes the text, image
 * list and template info into the shared publish data, and every exit goes through exitPreview.
 */
package com.netease.community.modules.publishnew.textimage

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.publish.textimage.createDefaultBar
import app.R as AppR
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.TextImagePreviewActivity
import com.netease.community.modules.publishnew.bean.ImageBean
import com.netease.community.modules.publishnew.textimage.view.TextImageGenerateView
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl
import com.netease.newsreader.support.Support
import topbar.SectionBuilder

/**
 * 文生图预览
 */
class TextImagePreviewFragment : BaseFragment() {
    companion object Launcher {
        fun launch(
            context: Context?,
            textArray: List<String>?,
            templateId: String? = "",
            styleId: String? = "",
            openEditPageWhenBack: Boolean = false
        ) {
            // A null context starts nothing.
            context?.let {
                val key = TextImagePreviewFragment::class.java.name
                val name = TextImagePreviewFragment::class.java.name
                val params = Bundle().apply {
                    putString("KEY_PARAMS_IBC", "publish")
                    // The array is stored as a copy, and a null list stays null, which textList
                    // later reads as empty.
                    putStringArray("KEY_PARAMS_TEXT_ARRAY", textArray?.toList()?.toTypedArray())
                    putString("KEY_PARAMS_TEMPLATE_ID", templateId)
                    putString("KEY_PARAMS_STYLE_ID", styleId)
                    putBoolean("KEY_PARAMS_OPEN_EDIT_PAGE_WHEN_BACK", openEditPageWhenBack)
                }
                val intent = FragmentIntentHelper.createIntentWithClass(it, key, name, params, TextImagePreviewActivity::class.java)
                // The back-edit flag is also set on the intent itself, in addition to the fragment
                // arguments.
                if (openEditPageWhenBack) {
                    intent.putExtra("KEY_PARAMS_BACK_EDIT", true)
                }
                it.startActivity(intent)
            }
        }
    }

    private var generateView: TextImageGenerateView? = null
    private val textList: List<String> by lazy {
        // A missing array becomes an empty list, so publishing would then set empty content.
        arguments?.getStringArray("KEY_PARAMS_TEXT_ARRAY")?.toList() ?: listOf()
    }
    private val openEditOnBack: Boolean by lazy {
        arguments?.getBoolean("KEY_PARAMS_OPEN_EDIT_PAGE_WHEN_BACK", false) ?: false
    }

    /**
     * Closes the hosting activity, then, only when launched with openEditPageWhenBack, reopens the
     * edit page with the same text lines.
     */
    private fun exitPreview() {
        activity?.finish()
        if (openEditOnBack) {
            TextImageEditFragment.launch(context, textList, null, true)
        }
    }

    private fun publishContent() {
        val text2Media = Text2MediaInfo("text2img",
            generateView?.selectTemplate?.templateId,
            generateView?.selectTemplate?.styleId,
            null, textList)
        // Lines are joined with newlines, so ["a", "b"] becomes the content "a\nb".
        val publishData = PublishFlowManager.getInstance().getPublishData().setContent(textList.joinToString("\n"))
        val listIntent: List<ImageBean>? =
            generateView?.selectTemplate?.imgUrls?.map { ImageBean(it) }
        publishData.setTextImageList(listIntent).setText2Media(text2Media)
        PublishFlowManager.getInstance().updateTextImage(context)
    }

    private fun setConfirmEnabled(enable: Boolean) {
        // Targets the top-bar cell registered under this tag, which is the confirm button.
        topBar?.registerCallback("tag_text_image_preview") { impl: TextBtnCellImpl ->
            impl.setEnabled(enable)
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The soft keyboard does not resize or pan this window.
        activity?.window?.attributes?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        GalaxyReporter.reportPdgvx("发布页文生图预览")

        finishSingleActivity()

        // Confirm starts disabled and is enabled only when the generate view's callback passes
        // true.
        setConfirmEnabled(false)

        generateView = view.findViewById(AppR.id.content_view)
        generateView?.setData(
            arguments?.getString("KEY_PARAMS_IBC") ?: "",
            textList,
            arguments?.getString("KEY_PARAMS_TEMPLATE_ID") ?: "",
            arguments?.getString("KEY_PARAMS_STYLE_ID") ?: ""
        ) {
            setConfirmEnabled(it)
        }
        generateView?.closeCallback = {
            exitPreview()
        }
        // The dialog cannot be cancelled or dismissed by touch, so its single button, which leaves
        // the preview, is the way out.
        generateView?.errorCallback = { msg ->
            StandardCornerDialog.newBuilder()
                .setTitle(msg)
                .setPositiveText(Core.context().getString(ResourceIds.biz_publish_text_image_dialog_back))
                .setPositiveListener {
                    exitPreview()
                    false
                }
                .setCancelable(false)
                .setCancelOnTouch(false)
                .show(activity)
        }
    }

    override fun createTopBar(): SectionBuilder? {
        // The first lambda handles the bar's back action and the second handles confirm.
        return createDefaultBar(this, ResourceIds.biz_publish_text_image_preview, {
            exitPreview()
        }, {
            GalaxyReporter.reportEntrance("发布页文生图预览_确定")
            publishContent()
        })
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press so the host takes no default action.
        exitPreview()
        return true
    }

    override fun getLayoutId3() = AppR.layout.biz_publish_text_image_preview_fragment_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribes to draft-save events, and onDestroy removes the listener with the same key.
        Support.getInstance().cacheProvider.addListener("KEY_PUBLISH_SAVE_DRAFT", this)
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListener("KEY_PUBLISH_SAVE_DRAFT", this)
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // Any change under this key closes the activity, whatever its type, code or value, and the
        // edit page is not reopened.
        if ("KEY_PUBLISH_SAVE_DRAFT" == key) {
            activity?.finish()
        }
    }
}
