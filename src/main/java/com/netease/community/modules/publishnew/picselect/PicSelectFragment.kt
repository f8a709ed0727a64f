/*
 * Hosts the publish flow's media picker. It resolves a PicSelectConfig of callbacks, builds an
 * AlbumConfig that forwards album events to those callbacks, and embeds an AlbumFragmentNew as a
 * child. The config is looked up by an integer key in a static cache, falling back to the one held
 * by PublishFlowManager; if neither exists, the activity is finished. Checked files come from
 * saved state and are read before the album config is built, because that config copies them once
 * when it is constructed. The album config is registered with AlbumLauncher under sessionKey and
 * unregistered in onDestroy.
 */
package com.netease.community.modules.publishnew.picselect

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.activityViewModels
import callback.ActionCallback
import callback.BackInterceptCallback
import callback.ClickCallback
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.musicalbum.data.MusicAlbumData
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig
import com.netease.newsreader.common.album.app.albumnew.AlbumFragmentNew
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher
import com.netease.newsreader.common.album.app.albumnew.AlbumViewModel
import app.databinding.PublishFragmentBinding5
import app.perf.PerfTracker
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import widget.AlbumWidget

class PicSelectFragment : BaseVDBFragment<PublishFragmentBinding5>() {

    companion object {
        /**
         * The same key name is used for this fragment's own arguments and for the arguments handed
         * to the child AlbumFragmentNew.
         */
        private const val PARAM_CONFIG_KEY = "PARAM_CONFIG_KEY"
        /**
         * Static, so entries outlive a recreated fragment but not the process. Each entry is
         * removed in onDestroy, except during a configuration change.
         */
        private val configCache: SparseArray<PicSelectConfig> = SparseArray()

        fun removeConfig(configKey: Int) {
            configCache.remove(configKey)
        }

        fun putConfig(configKey: Int, config: PicSelectConfig) {
            configCache.put(configKey, config)
        }

    }

    /**
     * 页面重建时恢复的选中项。
     */
    private var checkedFiles: ArrayList<AlbumFile>? = null

    /**
     * Falls back to -1 only when there are no arguments; if arguments exist but lack the key,
     * getInt yields 0.
     */
    private val configKey: Int by lazy {
        arguments?.getInt(PARAM_CONFIG_KEY) ?: -1
    }

    private val config by lazy {
        val config = configCache.get(configKey) ?: PublishFlowManager.getInstance().getPicSelectConfig() ?: PicSelectConfig()
        // 相册页已添加时，把外部更新的选中项同步过去
        config.updateSelect = { selected ->
            if (isAdded) {
                // Only the first child is checked, and it is the one placed into
                // fragment_container by onViewCreated.
                val child = childFragmentManager.fragments.firstOrNull()
                (child as? AlbumFragmentNew)?.setSelectedFiles(selected ?: emptyList())
            }
        }
        config

    }


    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_publish_pic_select_fragment_layout
    }

    override fun getViewId() = ViewIds.pic_select_main_page
    /**
     * Holds the AlbumLauncher key from createAlbumFragment, so onDestroy can unregister that exact
     * entry; it stays empty until a child album has been created.
     */
    private var sessionKey = ""

    /**
     * Activity 级别
     */
    private val albumViewModel: AlbumViewModel by activityViewModels()

    /**
     * Callbacks supplied by the publish flow. updateSelect is a var because the config getter
     * overwrites it with a lambda bound to this fragment.
     */
    data class PicSelectConfig(
        val onCheckRemoved: ((AlbumFile) -> Unit)? = null,
        val onCheckInsert: ((AlbumFile) -> Unit)? = null,
        val onNext: ActionCallback<Int, List<AlbumFile>, Unit>? = null,
        val onResult: ActionCallback<List<AlbumFile>, MusicAlbumData, Unit>? = null,
        val backIntercept: BackInterceptCallback<FragmentActivity?, List<AlbumFile>, () -> Boolean, () -> Boolean, Unit>? = null,
        var updateSelect: ((List<AlbumFile>?) -> Unit)? = null
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This check runs before the config getter is first read, so an empty PicSelectConfig is
        // never silently used for a lost session.
        if (configCache.get(configKey) == null && PublishFlowManager.getInstance().getPicSelectConfig() == null) {
            NTLog.w("PicSelectFragment", "publish session lost after process death, finish pic select page")
            activity?.finish()
            return
        }
        // On a fresh start checkedFiles stays null. After recreation, the saved list is used, or
        // else the current publish media list when nothing was saved.
        if (savedInstanceState != null) {
            checkedFiles = savedInstanceState.getParcelableArrayList("KEY_RESTORED_CHECKED_FILES")

                ?: PublishMediaBean.toAlbumFiles(PublishMediaManager.get().getMediaList())
        }
        PerfTracker.startTransaction("page.publish.pick", "publish_pick", false)
        // checkedFiles must be assigned before this call, since PicSelectAlbumConfig reads it in
        // its constructor.
        val albumFragment = createAlbumFragment(requireContext())
        // replace swaps out any child the fragment manager restored, so there is only one album
        // fragment. commitAllowingStateLoss lets the commit proceed even if state was already
        // saved.
        childFragmentManager.beginTransaction()
            .replace(ViewIds.fragment_container, albumFragment)
            .commitAllowingStateLoss()

    }

    private fun createAlbumFragment(context: Context): AlbumFragmentNew {
        val albumConfig = PicSelectAlbumConfig(context, this)
        val launchKey = AlbumLauncher.buildKey(albumConfig)
        // The child finds its config through this registry by the key passed in its arguments, so
        // the entry must exist before the child is attached.
        AlbumLauncher.configs.put(launchKey, albumConfig)
        val args = bundleOf(PARAM_CONFIG_KEY to launchKey)
        val newFragment: Fragment = FragmentFactory.loadFragmentClass(context.classLoader, AlbumFragmentNew::class.java.name)
            .getConstructor()
            .newInstance()
        // Lets the bundle unparcel values using the class loader that loaded the child's class.
        args.classLoader = newFragment.javaClass.classLoader
        newFragment.arguments = args
        val (key, fragment) = launchKey to (newFragment as AlbumFragmentNew)
        this.sessionKey = key
        return fragment
    }



    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        finishSingleActivity()
    }

    /**
     * Pushes the current publish media list into the album. This has no effect unless the fragment
     * is added and its child is an AlbumFragmentNew.
     */
    override fun onRestoreData(argu: Bundle?) {
        super.onRestoreData(argu)
        config.updateSelect?.invoke(PublishMediaBean.toAlbumFiles(PublishMediaManager.get().getMediaList()))
    }

    override fun onDestroy() {
        AlbumLauncher.removeConfig(sessionKey)
        // During rotation the recreated fragment keeps the same arguments and needs the cached
        // config under the same key, so it is kept.
        if (activity?.isChangingConfigurations != true) {
            removeConfig(configKey)
        }
        // Drops the lambda that captured this fragment. Only the PublishFlowManager copy is
        // cleared here.
        PublishFlowManager.getInstance().getPicSelectConfig()?.updateSelect = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val files = albumViewModel.checkedFiles.value
        // An empty selection is not saved; on restore this falls back to the publish media list
        // instead.
        if (!files.isNullOrEmpty()) {
            outState.putParcelableArrayList("KEY_RESTORED_CHECKED_FILES", ArrayList(files))
        }
    }

    /**
     * Album settings for the embedded picker. The callbacks read fragment.config when they fire,
     * not at construction, while checkedFiles and isFinishOnSelect are fixed at construction.
     */
    class PicSelectAlbumConfig(context: Context, fragment: PicSelectFragment): AlbumConfig() {

        class PicSelectResultCallback() : Callback2<String> {
            override fun onResult(result: String) {
                PublishFlowManager.getInstance().resetState()
            }
        }

        /**
         * Forwards the action to onNext and always returns false, whether or not onNext is set.
         */
        override val actionCallback: ActionCallback<Int, List<AlbumFile>, Boolean> =
            ActionCallback { type, result ->
                fragment.config.onNext?.invoke(type, result)
                false
            }

        override val itemClickListener: (AlbumFile) -> Unit = { albumFile ->
            fragment.config.onCheckRemoved?.invoke(albumFile)
        }

        override val resultCallback: Callback2<String> = PicSelectResultCallback()

        override val widget: AlbumWidget = AlbumWidget.getDefault(context)

        override val title = "PUBLISH_CONTENT"

        override val columnCount = 2

        override val spanCount = 1

        override val isShowVideo: Boolean = true

        override val videoMaxDuration = AlbumPicker.getSingleVideoDurationLimit()

        override val isPreviewEnabled = true

        override val selectMode = 1

        override val minCount = 1

        override val maxCount = 3

        override val maxImageSize = AlbumPicker.getSingleImgSize()

        override val maxFileSize = AlbumPicker.getTotalImgSize()

        override val maxTotalSize = AlbumPicker.getSingleVideoSize()

        override val isLoadOnStart = true

        /**
         * A snapshot. Later changes to the fragment's checkedFiles do not reach this config.
         */
        override val checkedFiles = fragment.checkedFiles ?: emptyList()

        override val spacing = 18

        override val isFinishOnSelect = ProfileManager.getData()?.gameConfig?.isEnabled == true

        /**
         * Passes the host activity, which may be null, with the selection and both dialog actions
         * to backIntercept; if backIntercept is unset, nothing runs.
         */
        override val validator: ClickCallback<List<AlbumFile>, () -> Boolean, () -> Boolean, Unit> =
            ClickCallback { selectList, onPositiveClick, onNegativeClick ->
                fragment.config.backIntercept?.invoke(fragment.activity, selectList, onPositiveClick, onNegativeClick)
            }

    }

}
