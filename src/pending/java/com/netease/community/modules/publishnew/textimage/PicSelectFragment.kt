/*
 * Hosts a media album in a child fragment and turns a finished pick into a publish launch. When a
 * pick finishes, the picked items become MediaInfoBean lists, which are stored in
 * MediaSelectManager and PublishUtil before the publish screen starts and the host activity
 * finishes. A text-input entrance opens TextInputFragment. The fragment also listens for two
 * events. "key_publish_text_image" brings back an image path and text and triggers the same
 * publish launch. "KEY_PUBLISH_HIDE_TEXT_IMAGE" shows or hides the entrance. Both event listeners
 * are added in onCreate and removed in onDestroy, so events only reach this fragment between those
 * two calls.
 */
package com.netease.community.modules.publishnew.textimage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.ASMPrivacyUtil
import app.R
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publish.api.bean.MediaInfoBean
import com.netease.community.modules.publishnew.bean.GoPublishNewBean
import com.netease.community.utils.DialogUtils
import com.netease.newsreader.common.album.AlbumCallback
import com.netease.newsreader.common.album.AlbumDimens
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher
import com.netease.newsreader.support.Support
import android.util.Pair
import binding.PicSelectBinding
import mediaselect.MediaSelectManager
import intents.IntentHelper
import albumhelper.AlbumHelper
import publish.PublishUtil
import report.ReportHelper

class PicSelectFragment : BaseVDBFragment<PicSelectBinding>() {

    /**
     * 媒体选择的相册
     */
    private fun createAlbumFragment(context: Context): Fragment {
        // The selection callback receives this fragment so that onMediaSelected can call
        // launchPublish on it. The second callback throws away any earlier selection.
        val callback = AlbumCallback<List<*>> { result -> onMediaSelected(this, result) }
        val existentCallback = AlbumCallback<String> { clearMediaSelection(it) }

        val albumDialogHelper = AlbumHelper.create(context)
        val imageWidth = AlbumDimens.getImageWidth()
        val imageHeight = AlbumDimens.getImageHeight()
        val videoWidth = AlbumDimens.getVideoWidth()
        val videoHeight = AlbumDimens.getVideoHeight()
        // Selection allows up to 18 items, of which at most 1 may be a video, shown in 3 columns.
        // The exit callback passes the album's own positive and negative handlers into a confirm
        // dialog, where "留下" keeps the user in the album and "退出" exits.
        val params = AlbumConfig(
            callback, existentCallback,
            albumType = 2,
            isVideo = true,
            isMultiple = 1,
            maxSelectCount = 18,
            maxVideoCount = 1,
            spanCount = 3,
            albumDialogHelper = albumDialogHelper,
            showCamera = true,
            source = 1,
            selectBgImgWidth = videoWidth,
            selectBgImgHeight = videoHeight,
            imageCropperWidth = imageWidth,
            imageCropperHeight = imageHeight,
            logTag = "PUBLISH_CONTENT",
            exitCallback = { onPositiveClick, onNegativeClick ->
                DialogUtils.showConfirmDialog(
                    requireActivity(),
                    "都已经选好了，确定要退出发布吗?", "", "留下", "退出", onPositiveClick, onNegativeClick
                )
            }
        )
        return AlbumLauncher.createFragment(context, params)
    }

    /**
     * The picked items are converted once, and that same list is stored as the full media list,
     * the selected media and the publish media. All three stores are filled before launchPublish
     * starts the publish screen.
     */
    private fun onMediaSelected(fragment: PicSelectFragment, result: List<*>) {
        val list = MediaSelectManager.getInstance().toMediaInfoBeans(result)
        MediaSelectManager.getInstance().setMediaList(list)
        MediaSelectManager.getInstance().setSelectedMedia(list)
        PublishUtil.setPublishMedia(list)
        fragment.launchPublish()
    }

    /**
     * Resets both stores. PublishUtil gets an empty list rather than keeping the previous one.
     */
    private fun clearMediaSelection(reason: String?) {
        MediaSelectManager.getInstance().clear()
        PublishUtil.setPublishMedia(ArrayList<MediaInfoBean>())
    }

    private fun openTextInput(fragment: PicSelectFragment, v: View?) {
        // The fragment's context may be null here if it is no longer attached.
        val intent = IntentHelper.createFragmentIntent(fragment.context, TextInputFragment::class.java.name, TextInputFragment::class.java.name, null)
        IntentHelper.setupIntent(intent)
        fragment.startActivity(intent)
        ReportHelper.reportEvent("相册选择页_发布页文生图")
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_publish_pic_select_fragment_layout
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        initData()
    }

    /**
     * Finishes the host only if the fragment is still attached and the activity is not already
     * destroyed; otherwise it does nothing.
     */
    fun finishHostActivity() {
        activity?.takeIf {
            !it.isDestroyed
        }?.also {
            it.finish()
        }
    }

    /**
     * The publish bean starts from the "EXTRA_GO_PUBLISH" argument, which becomes null if that
     * argument is missing or of another type. The image path and text are then laid over it. Both
     * default to "", but the listener path can pass null for either.
     */
    fun launchPublish(imagePath: String? = "", text: String? = "") {
        val intent = PublishUtil.getPublishIntent(context, GoPublishNewBean.Builder(arguments?.getSerializable("EXTRA_GO_PUBLISH") as? GoPublishNewBean).setImagePath(imagePath).setText(text).build())
        // If the fragment is detached, no activity starts, yet finishHostActivity is still called.
        context?.let {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK. The flag is added only when the intent does not carry it
            // already.
            if (it !is Activity && !ASMPrivacyUtil.hasIntentFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
        finishHostActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Support.getInstance().listenerManager().addListener("key_publish_text_image", this)
        Support.getInstance().listenerManager().addListener("KEY_PUBLISH_HIDE_TEXT_IMAGE", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().listenerManager().removeListener("key_publish_text_image", this)
        Support.getInstance().listenerManager().removeListener("KEY_PUBLISH_HIDE_TEXT_IMAGE", this)
    }

    override fun onListenerChange(event: String?, p1: Int, p2: Int, data: Any?) {
        super.onListenerChange(event, p1, p2, data)
        if (event == "key_publish_text_image" && data is Pair<*, *>) {
            // A Pair element that is not a String is passed on as null, not as the "" default.
            launchPublish(data.first as? String, data.second as? String)
        } else if (event == "KEY_PUBLISH_HIDE_TEXT_IMAGE" && data is Boolean) {
            // A true value hides the entrance and a false value shows it.
            dataBind.textInputEntrance.visibility = if (!data) View.VISIBLE else View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBind.textInputEntrance.setOnClickListener { v ->
            openTextInput(
                this,
                v
            )
        }
        // Replace, rather than add, keeps a single album in the container when the view is created
        // again. Committing with state loss allowed lets the transaction go through even after the
        // state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, createAlbumFragment(requireContext()))
            .commitAllowingStateLoss()
    }
}
