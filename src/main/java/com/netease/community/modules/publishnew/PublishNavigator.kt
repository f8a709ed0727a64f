/*
 * Builds the intents and panels that open the publish flow. createIntent and showRouterPanel both
 * refuse with a toast while another publish is in progress, and createIntent also refuses when the
 * user is muted. startDraftEditor opens a React Native editor page through createRnIntent.
 * setTopicAndOpen creates fresh publish data carrying the topic and then shows the router panel.
 */
package com.netease.community.modules.publishnew

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.topic.bean.TopicDetailInfoBean
import com.netease.community.modules.publishnew.fragment.PublishNewFragment
import com.netease.community.modules.publishnew.router.PublishRouterFragment
import com.netease.community.multiplatform.rn.NtesRNFragment
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.res.ResourceIds
import app.res.StyleIds
import app.callback2.FragmentIntentHelper

class PublishNavigator {

    companion object {

        @JvmStatic
        fun createIntent(context: Context?): Intent? {
            // Null is returned for a null context, a muted user or a publish in progress, so
            // callers must handle a missing intent.
            context ?: return null
            if (ProfileManager.getData().isMuted("publishRec")) {
                ToastUtils.showToast(context, ProfileManager.getData().getMutedMsg("publishRec"))
                return null
            }

            if (PublishHelper.hasPublishingActivity()) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_reader_publish_publishing)
                return null
            }
            val intent = PublishNewFragment.createIntent(context)
            return intent
        }

        private fun createRnIntent(
            context: Context, module: String, rn_pagerUrl: String, isFromPreview: Boolean?
        ): Intent {
            // The same fragment class serves as both the page and the callback class.
            val pagerCls = NtesRNFragment::class.java.name
            val callbackCls = NtesRNFragment::class.java.name
            val args = Bundle()
            args.putString("args_rn_module_name", module)
            args.putString("args_rn_router_url", rn_pagerUrl)
            val intent = FragmentIntentHelper.createIntentWithClassAndTheme(
                context,
                pagerCls,
                callbackCls,
                args,
                ReaderLongTextRNActivity::class.java,
                if (isFromPreview == true) (StyleIds.publish_from_preview_activity_animation) else StyleIds.ActivityTheme
            )
            // Entry from preview uses a separate animation theme and adds the back-to-edit flag.
            if (isFromPreview == true) {
                intent.putExtra("KEY_PARAMS_BACK_EDIT", true)
            }
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        /**
         * 编辑器打开入口
         */
        fun startDraftEditor(context: Context?, draftId: String? = "", isFromPreview: Boolean = false) {
            // Only the base FragmentActivity type starts the editor, and other contexts do
            // nothing. The draftId is inserted into the URL as-is, so a null becomes the text
            // "null".
            if (context is FragmentActivity) {
                context.startActivity(
                    createRnIntent(
                        context,
                        module = "rn-note-long-editer",
                        rn_pagerUrl = "ntescommunity://nc/page?id=rn-note-long-editer&draftId=$draftId",
                        isFromPreview = isFromPreview,
                    )
                )
            }
        }

        @JvmStatic
        fun showRouterPanel(context: Context?, listener: DialogInterface.OnDismissListener? = null) {
            // The panel is not shown for contexts that are not AppCompatActivity or for destroyed
            // activities.
            if (context !is AppCompatActivity || context.isDestroyed) {
                return
            }
            if (PublishHelper.hasPublishingActivity()) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_reader_publish_publishing)
                return
            }
            val fragmentManager = context.supportFragmentManager
            val args = Bundle()
            // The fragment is loaded by class name and built through its no-argument constructor.
            // It gets an empty argument bundle whose class loader matches the fragment's.
            val fragmentClass = FragmentFactory.loadFragmentClass(
                Core.context().classLoader,
                PublishRouterFragment::class.java.name
            )
            val fragment = fragmentClass.getConstructor().newInstance()
            args.classLoader = fragment.javaClass.classLoader
            fragment.arguments = args
            PagePanelHelper.newPanel(
                fragmentManager,
                fragment as PublishRouterFragment,
                listener = listener
            )
        }

        fun setTopicAndOpen(context: Context?, bean: TopicDetailInfoBean?) {
            // The new publish data receives the topic before the panel is shown.
            PublishFlowManager.getInstance().createPublishData().apply {
                topicBean = bean
            }
            showRouterPanel(context)
        }
    }
}
