/*
 * Shows a panel page that loads the available moods from the network, lays them out in a
 * three-column grid and previews the mood currently picked. The pending choice lives in the view
 * model's LiveData. The outer callback holds the committed choice: it is read when the page opens
 * and written only on confirm. The fragment also implements SelectMoodCallback and passes itself
 * to the adapter, so reads go to the outer callback and writes go to the view model. Expected
 * order: show() builds the fragment and sets the callback, onPanelShow stores the panel, then
 * onViewCreated runs setupViews, which seeds the view model from the callback.
 */
package com.netease.community.modules.publishnew.mood

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.R
import app.databinding.MoodPublishBinding
import app.io.FileUtil
import app.net.volley.BaseRequest
import app.pager.PanelListener
import app.propresource.PropResourceResolver
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import app.theme.ThemeSetter
import app.ui.decoration.ImageItemDecoration
import actionbar.createCommitBar
import topbar.SectionBuilder
import request.helpers.ResponseCodeChecker
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.modules.mood.bean.MoodBean
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import java.io.File

/**
 * 选择心情视图
 */

class SelectMoodFragment: BaseRequestVDBFragment<NGBaseDataBean<MoodPanelList>, MoodPublishBinding>(), PanelListener, SelectMoodCallback{
    /**
     * Holds the pending selection and the query and hint texts, and builds the panel request; it
     * is scoped to this fragment.
     */
    private val viewModel by viewModels<MoodViewModel>()
    /**
     * Owner of the committed mood. It is null unless setCallback was called, and then seeding and
     * confirming do nothing.
     */
    private var callback:SelectMoodCallback? = null
    /**
     * Set only in onPanelShow; both top-bar actions close through it, so before that they close
     * nothing.
     */
    private var panel: FragmentPagePanel? = null

    private var adapter: MoodAdapter? = null
    override fun getLayoutId3() = R.layout.biz_select_mood_layout

    /**
     * Must run before the view is created, because setupViews reads the callback once to seed the
     * selection.
     */
    fun setCallback(callback:SelectMoodCallback?){
        this.callback = callback
    }

    fun setupViews() {
        binding.setMood(viewModel)
        adapter = MoodAdapter(this)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.addItemDecoration(ImageItemDecoration(3, 15.6.toPx(), 0f, 7.6.toPx()))
        binding.recyclerView.adapter = adapter
        // The observer is attached before the value is seeded below, so the seeded mood goes
        // through the same preview-and-text path as later taps.
        viewModel.getSelectedMood().observe(viewLifecycleOwner) {
            updatePreview(it, true)
            // With a mood, the query shows that mood's own text and the hint switches to the
            // "added" wording; null restores both default strings.
            if (it != null) {
                viewModel.getQueryText().value = it.moodText
                viewModel.getHintText().value = Core.context().getString(R.string.biz_select_mood_text_added_desc)
            } else {
                viewModel.getQueryText().value = Core.context().getString(R.string.biz_select_mood_text)
                viewModel.getHintText().value = Core.context().getString(R.string.biz_select_mood_text_desc)
            }
        }
        viewModel.getSelectedMood().value = callback?.getSelectedMood()
    }

    /**
     * A null bean hides all three views. Otherwise the background and the small image each play
     * only if their downloaded file is on disk, and a missing small file falls back to loading
     * moodIcon as a static image.
     */
    private fun updatePreview(bean: MoodBean?, autoPlay: Boolean) {
        val small = PropResourceResolver.getSmallFile(bean?.moodId)
        val bg = PropResourceResolver.getBgPanelFile(bean?.moodId)?.downloadFilePath
        if (bean == null) {
            binding.selectNoResImage.setVisible(false)
            binding.selectMoodImage.setVisible(false)
            binding.bgAnimView.setVisible(false)
            return
        }
        // A path can be known before its file exists, so existence is checked; otherwise the view
        // would keep showing the previous mood.
        if (bg != null && File(bg).exists()) {
            binding.bgAnimView.setAnimationFromJson(FileUtil.openInputStream(bg), bg)
            if (autoPlay) binding.bgAnimView.playAnimation()
            binding.bgAnimView.setVisible(true)
        } else {
            // Stops and clears the old animation, not just hiding it, so a hidden view keeps no
            // stale frame or playback running.
            binding.bgAnimView.cancelAnimation()
            binding.bgAnimView.clearAnimation()
            binding.bgAnimView.invalidate()
            binding.bgAnimView.setVisible(false)
        }
        // 小图
        val format = small?.downloadFilePath
        if (format != null && File(format).exists()) {
            binding.selectMoodImage.setAnimationFromJson(FileUtil.openInputStream(format), format)
            if (autoPlay) binding.selectMoodImage.playAnimation()
            binding.selectMoodImage.setVisible(true)
            binding.selectNoResImage.setVisible(false)
        } else {
            binding.selectMoodImage.cancelAnimation()
            binding.selectMoodImage.clearAnimation()
            binding.selectMoodImage.invalidate()
            binding.selectMoodImage.setVisible(false)
            binding.selectNoResImage.setVisible(true)
            binding.selectNoResImage.loadImage(bean.moodIcon)
        }
    }

    override fun hasTopBar() = true

    override fun createTopBar(): SectionBuilder {
        return createCommitBar(this, Core.context()
                .getString(R.string.biz_select_mood_title), this::dismissPanel,
                Core.context().getString(R.string.sure_text), this::confirmSelection).apply { position = 1 }
    }

    /**
     * Closes without writing back, so the outer callback keeps its old mood and the pending choice
     * is dropped.
     */
    private fun dismissPanel(view: View) {
        panel?.goBackOrDismiss()
    }

    private fun confirmSelection(view: View) {
        // A null pending value is passed on as well, which clears the outer selection.
        callback?.setSelectedMood(viewModel.getSelectedMood().value)
        panel?.goBackOrDismiss()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    private fun submitMoods(moods: List<MoodBean>) {
        adapter?.setItemsAndNotify(moods, true)
    }

    /**
     * No cache state, and loadLocalData returns null, so the list comes only from the network.
     */
    override fun createCacheStrategy(refreshKey: String?): RefreshState = NoRefreshState.getInstance()

    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<MoodPanelList>> {
        return viewModel.createPanelLoader()
    }

    override fun loadLocalData(): NGBaseDataBean<MoodPanelList>? {
        return null
    }

    override fun updateViewState(
        isNetResponse: Boolean,
        isRefresh: Boolean,
        dataResponse: NGBaseDataBean<MoodPanelList>?
    ) {
        super.updateViewState(isNetResponse, isRefresh, dataResponse)
        // A response without a success code shows the error state, the same as a network failure
        // in onError.
        if (!ResponseCodeChecker.isSuccessNgCode(dataResponse)) {
            setErrorLoading(true)
            return
        }
        val list = dataResponse?.data?.dataList
        if (!DataUtils.valid(list)) {
            setEmptyLoading(true)
            return
        }
        // Matching uses the committed mood from the callback, not the pending one. For example, a
        // committed id "a" with list ids ["b","a"] marks the second item as selected.
        val currentMood = callback?.getSelectedMood()
        // A blank moodId is skipped so it cannot match items whose ids are also blank.
        if (currentMood != null && !TextUtils.isEmpty(currentMood.moodId)) {
            dataResponse?.data?.dataList?.find { currentMood.moodId == it.moodId }?.isSelected = true
        }
        // The non-null assertion relies on the validity check above having passed.
        submitMoods(dataResponse?.data?.dataList!!)
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // autoPlay is false, so a theme change redraws the preview without restarting playback.
        updatePreview(viewModel.getSelectedMood().value, false)
    }

    /**
     * Reads go to the outer callback's committed mood, while setSelectedMood below writes only the
     * pending value in the view model.
     */
    override fun getSelectedMood(): MoodBean? {
        return callback?.getSelectedMood()
    }

    override fun setSelectedMood(bean: MoodBean?) {
        viewModel.getSelectedMood().value = bean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    companion object {

        /**
         * Creates the fragment through FragmentFactory with an empty bundle. It sets the callback
         * before opening the panel, so setupViews can see it; onDismissListener is handed to the
         * panel.
         */
        fun show(activity:FragmentActivity, callback: SelectMoodCallback, onDismissListener: DialogInterface.OnDismissListener) {
            val context = Core.context()
            val bundle = Bundle()
            val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, SelectMoodFragment::class.java.name)
            val fragment = fragmentClass.getConstructor().newInstance()
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            val moodFragment = fragment as SelectMoodFragment
            moodFragment.setCallback(callback)
            PagePanelHelper.FACTORY.newPanel(activity.supportFragmentManager,moodFragment,null,onDismissListener)
        }
    }
}
