/*
 * Previews long text rendered into image templates and publishes the chosen template after the
 * user taps Next. launch packs title, text, template id and draft flags into arguments and starts
 * a host activity. onViewReady reads them, disables Next, wires the template view's callbacks and
 * starts the search. After a Next tap, onReady calls publishTemplate, which fills the shared
 * publish data before calling updateLongText. Back, close, the error dialog and a draft-save event
 * all end the page.
 */
package com.netease.community.modules.publishnew.longtext

import analytics.GalaxyReporter
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import app.callback2.FragmentIntentHelper
import app.publish.textimage.createDefaultBar
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publishnew.LongTextTemplatePreviewActivity
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.longtext.view.LongTextTemplateGenerateView
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl
import com.netease.newsreader.support.Support
import topbar.SectionBuilder

open class LongTextTemplatePreviewFragment : BaseFragment() {
    private var templateView: LongTextTemplateGenerateView? = null
    /**
     * Last enable state reported by the template view, mirrored onto the top-bar Next button.
     */
    private var nextEnable = false
    /**
     * Set by the top-bar Next and cleared on cancel. Publishing happens only if onReady arrives
     * while it is set.
     */
    private var nextClicked = false

    private var title: String? = ""
    private var text: String? = ""
    /**
     * Read lazily from arguments; an empty string when absent.
     */
    private val templateId: String by lazy {
        arguments?.getString("KEY_PARAMS_TEMPLATE_ID") ?: ""
    }
    private var draftId: String? = ""
    private var openDraft: Boolean? = false

    private val openEditPage: Boolean by lazy {
        arguments?.getBoolean("KEY_PARAMS_OPEN_EDIT_PAGE_WHEN_BACK", false) ?: false
    }


    /**
     * Finishes the host activity first, then, if openEditPage is set, opens the draft editor with
     * draftId, which may be null or empty when no draft id was passed.
     */
    private fun exitPage() {
        activity?.finish()
        if (openEditPage) {
            PublishFlowManager.getInstance().openDraftEditor(context, draftId)
        }
    }

    /**
     * The template id and image list both come from the view's current selection and become null
     * if the view or selection is null.
     */
    private fun publishTemplate() {
        val info = Text2MediaInfo(
            "longText2img",
            templateView?.getSelectTemplate()?.templateId,
            null,
            text
        )
        PublishFlowManager.getInstance().getPublishData()
            .setTitle(title)
            .setTextImageList(templateView?.getSelectTemplate()?.imgList)
            .setText2Media(info)
        // Called only after the title, images and Text2MediaInfo above are set on the publish
        // data.
        PublishFlowManager.getInstance().updateLongText(context)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens.
        activity?.window?.attributes?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        finishSingleActivity()
        val bundle = arguments
        if (bundle != null) {
            title = bundle.getString("KEY_PARAMS_TITLE")
            text = bundle.getString("KEY_PARAMS_TEXT")
            draftId = bundle.getString("KEY_PARAMS_DRAFT_ID")
            openDraft = bundle.getBoolean("KEY_PARAMS_OPEN_DRAFT")
        }
        // Next stays disabled until the template view reports through nextEnable that it may
        // proceed.
        setTopBarNextEnabled(false)
        templateView = view.findViewById(ViewIds.content_view)
        templateView?.nextEnable = { next ->
            nextEnable = next
            setTopBarNextEnabled(nextEnable)
        }
        templateView?.onNextStepListener = object : LongTextTemplateGenerateView.OnNextStepListener {
            override fun onReady(next: Boolean) {
                // onReady can fire without a Next tap. The flag ensures publishing follows only
                // the user's Next.
                if (next && isNextClicked()) {
                    publishTemplate()
                }
            }

            override fun onCancel() {
                setNextClicked(false)
            }
        }
        templateView?.closeCallback = {
            exitPage()
        }
        // The error dialog can't be dismissed by back or an outside touch, so its positive button,
        // which leaves the page, is the way out.
        templateView?.errorCallback = {
            StandardCornerDialog.newBuilder()
                .setTitle(it)
                .setPositiveText(Core.context().getString(ResourceIds.biz_publish_text_image_dialog_back))
                .setPositiveListener {
                    exitPage()
                    false
                }
                .setCancelable(false)
                .setCancelOnTouch(false)
                .show(getActivity())
        }
        // Starts the template search with the passed text and templateId, which is empty when none
        // was given.
        templateView?.search(text, templateId)
    }

    override fun createTopBar(): SectionBuilder? {
        return createDefaultBar(this, ResourceIds.biz_publish_long_text_preview, {
            exitPage()
        }, {
            setNextClicked(true)
            // The flag is set before loading so that the resulting onReady sees it.
            templateView?.loadSelectedIfChanged()
            GalaxyReporter.reportEntrance("\u53d1\u5e03\u9875\u957f\u6587\u9884\u89c8_\u4e0b\u4e00\u6b65")
        })
    }

    fun isNextClicked(): Boolean {
        return nextClicked
    }

    fun setNextClicked(clicked: Boolean) {
        nextClicked = clicked
    }

    private fun setTopBarNextEnabled(enabled: Boolean) {
        // Applies the state to the cell tagged tag_text_image_preview through a registered
        // callback. It runs with false at start and again on each nextEnable report.
        getTopBar()?.registerCallback("tag_text_image_preview") { view: TextBtnCellImpl ->
            view.isEnabled = enabled
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_publish_long_text_template_preview_fragment_layout
    }

    /**
     * Consumes back so the page always leaves through exitPage, including the optional return to
     * the draft editor.
     */
    override fun onBackPressed(): Boolean {
        exitPage()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy so the fragment gets no draft-save events after
        // it is destroyed.
        Support.getInstance().getCacheProvider().addListener("KEY_PUBLISH_SAVE_DRAFT", this)
    }

    override fun onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("KEY_PUBLISH_SAVE_DRAFT", this)
        super.onDestroy()
    }

    override fun onListenerChange(id: String?, type: Int, msg: Int, obj: Any?) {
        super.onListenerChange(id, type, msg, obj)
        // A draft save closes the page through finish directly, not exitPage, so the draft editor
        // is not reopened here.
        if (id == "KEY_PUBLISH_SAVE_DRAFT") {
            getActivity()?.finish()
        }
    }

    companion object {
        fun launch(
            context: Context?,
            title: String?,
            text: String?,
            templateId: String?,
            draftId: String?,
            openDraft: Boolean,
            openEditPageWhenBack: Boolean = false,
        ) {
            // Nothing happens when context is null, or when the text is empty and openDraft is
            // false.
            if (context != null && (openDraft || !TextUtils.isEmpty(text))) {
                val args = Bundle()
                args.putString("KEY_PARAMS_TITLE", title)
                args.putString("KEY_PARAMS_TEXT", text)
                args.putString("KEY_PARAMS_TEMPLATE_ID", templateId)
                args.putString("KEY_PARAMS_DRAFT_ID", draftId)
                args.putBoolean("KEY_PARAMS_OPEN_DRAFT", openDraft)
                args.putBoolean("KEY_PARAMS_OPEN_EDIT_PAGE_WHEN_BACK", openEditPageWhenBack)
                val intent = FragmentIntentHelper.createIntentWithClass(
                    context,
                    LongTextTemplatePreviewFragment::class.java.name,
                    LongTextTemplatePreviewFragment::class.java.name,
                    args,
                    LongTextTemplatePreviewActivity::class.java
                )
                if (intent != null) {
                    // Only draft launches add KEY_PARAMS_BACK_EDIT to the intent.
                    if (openDraft) {
                        intent.putExtra("KEY_PARAMS_BACK_EDIT", true)
                    }
                    intent.startActivitySafely(context)
                }

            }
        }
    }
}
