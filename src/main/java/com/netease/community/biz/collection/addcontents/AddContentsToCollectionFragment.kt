/*
 * Lets the user pick notes to add to one collection, using a two-page pager: "全部" holds all of the
 * user's notes and "已选" holds the picked ones. Tapping a note reaches onNoteSelected, which checks
 * the collection's capacity, flips the note's checked flag, refreshes both lists and updates the
 * selection flag and the tab count. The add button collects the ids from the picked list and sends
 * them through the view model. On success it broadcasts the new counts and leaves. initViews must
 * run first, because it copies the launch arguments (collection info, id, whether to open the
 * detail page) into the view model that the other methods read.
 */
package com.netease.community.biz.collection.addcontents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.callback2.FragmentIntentHelper
import app.databinding.AddContentsBinding
import app.listener.ChangeListenerHolder
import res.AppLayouts as LayoutRes
import app.res.ResourceIds
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.addcontents.fragment.AllMyNotsListFragment
import com.netease.community.biz.collection.addcontents.fragment.NoteSelectListener
import com.netease.community.biz.collection.addcontents.fragment.SelectNotsListFragment
import com.netease.community.biz.collection.detail.CollectionDetailFragment
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.view.ToastUtils
import pager.SliderPagerAdapter
import dialog.DialogHelper
import topbar2.TopBarUtils

/**
 * Page: 专栏添加内容页
 */

class AddContentsToCollectionFragment : BaseVDBFragment<AddContentsBinding>(), NoteSelectListener {
    /**
     * Fragment-scoped state. Its collection fields are filled from arguments in initViews and read
     * by the add, limit-check and exit paths.
     */
    private val viewModel: AddContentsViewModel by viewModels()
    /**
     * Created lazily by the pager adapter. Its adapter items are the ids that get sent, and its
     * itemCount drives the capacity check. While it is null, adding does nothing.
     */
    var selectNotsFragment: SelectNotsListFragment? = null
    var allMyNotsFragment: AllMyNotsListFragment? = null

    /**
     * 添加选中的内容到专栏
     */
    private fun addSelectedContents() {
        if (TextUtils.isEmpty(viewModel.collectionId)) return
        val contentIds = mutableListOf<String>()
        selectNotsFragment?.adapter?.items?.run {
            // Walks the picked list from last to first, so ids are sent in reverse list order.
            // Null items are skipped, and a null contentId is sent as "".
            for (i in size - 1 downTo 0) {
                val itemBean = get(i)
                if (itemBean != null) {
                    contentIds.add(itemBean.contentId ?: "")
                }
            }
            // The emptiness check at the top means collectionId is non-null here.
            val collectionId = viewModel.collectionId!!
            val loadingDialog = DialogHelper.builder()
                    .setMessage("正在添加...")
                    .setCancelable(false)
                    .show(activity)
            // "0" is the success code. The loading dialog is dismissed after either branch.
            viewModel.addContents(contentIds, collectionId) { code, msg, newData ->
                if (code == "0") {
                    ToastUtils.showToast(context, "添加成功")
                    ChangeListenerHolder.getManager()
                            .notifyChange("key_collection_refresh_contents", viewModel.collectionInfo?.apply {
                                contentNum = newData?.contentNum
                                remainingContentNum = newData?.remainingContentNum
                            })
                    finishAndShowDetail()
                } else {
                    // A null or empty server message falls back to the default failure text.
                    ToastUtils.showToast(context, msg?.let { it.emptyToNull() } ?: "添加失败")
                }
                loadingDialog?.dismissSelf()
            }
        }
    }

    private fun initViews() {
        finishSingleActivity()
        arguments?.run {
            // The keys match those written by createIntent.
            viewModel.collectionInfo = getSerializable("PARAMS_KEY_COLLECTION") as? CollectionInfoBean
            viewModel.collectionId = viewModel.collectionInfo?.collectionId
            viewModel.startDetail = getBoolean("PARAMS_KEY_START_DETAIL")
        }
        binding.headerText.setOnClickListener(::onCloseClick)
        binding.pager.offscreenPageLimit = 1
        binding.pager.adapter = object : SliderPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = 2
            override fun getPageTitle(position: Int): CharSequence {
                // The picked tab starts at a count of zero. onNoteSelected rewrites this text
                // after each toggle.
                return if (position == 0) "全部" else "已选(0)"
            }

            // Both pages are cached in fields, so the same instances are reused and onNoteSelected
            // can reach them.
            override fun createFragment(position: Int): Fragment? {
                return if (position == 0) {
                    if (allMyNotsFragment == null) {
                        val activity = requireActivity()
                        allMyNotsFragment = AllMyNotsListFragment.newInstance2(activity).apply {
                            setListener(this@AddContentsToCollectionFragment)
                            setCollectionId(viewModel.collectionId)
                        }
                    }
                    allMyNotsFragment
                } else {
                    if (selectNotsFragment == null) {
                        val activity = requireActivity()
                        selectNotsFragment = SelectNotsListFragment.newInstance3(activity).apply {
                            setListener(this@AddContentsToCollectionFragment)
                        }
                    }
                    selectNotsFragment
                }
            }

        }
        binding.tabLayout.setViewPager(binding.pager)
        binding.footerText.setOnClickListener(::onAddClick)
    }

    private fun onCloseClick(view: View) {
        PublishHelper.hideKeyboard(activity)
        onBackPressed()
    }

    private fun onAddClick(view: View) {
        addSelectedContents()
    }

    override fun getLayoutId3(): Int {
        return LayoutRes.layout_add_contents_to_collection_view
    }

    override fun onNoteSelected(newsItemBean: NewsItemBean?) {
        newsItemBean ?: return
        // When the info is missing, both counts default to 0, so no note can be checked.
        val remainingContentNum = viewModel.collectionInfo?.remainingContentNum ?: 0
        val contentNum = viewModel.collectionInfo?.contentNum ?: 0
        val totalNum = remainingContentNum + contentNum
        // Only checking a note is limited, and unchecking is always allowed. Example: remaining 3
        // with 3 picked gives selectedSize 4 > 3, so a toast shows the total (3 plus contentNum 7
        // = 10) and nothing changes.
        if (!newsItemBean.isChecked) {
            val selectedSize = 1 + (selectNotsFragment?.adapter?.itemCount ?: 0)
            if (selectedSize > remainingContentNum) {
                ToastUtils.showFormattedToast(context, ResourceIds.biz_collection_add_error, totalNum)
                return
            }
        }
        newsItemBean.isChecked = !newsItemBean.isChecked
        // Both lists are refreshed so they agree. The counts below are read only after this
        // refresh.
        selectNotsFragment?.refreshItem(newsItemBean)
        allMyNotsFragment?.refreshItem(newsItemBean)
        // false.or(x) is just x: the flag is true when at least one note is picked.
        viewModel.hasSelectionLiveData.value = false.or(selectNotsFragment?.adapter?.itemCount ?: 0 > 0)
        binding.tabLayout.getCustomTabView(1)?.text = "已选(${selectNotsFragment?.adapter?.itemCount ?: 0})"
    }

    fun finishAndShowDetail() {
        // Notifies the top bar with code 5, then opens the detail page only when the launch asked
        // for it.
        TopBarUtils.notifyFragment(this, 5, null)
        if (viewModel.startDetail == true) {
            CollectionDetailFragment.openCollection(context, viewModel.collectionId)
        }
    }

    /**
     * Back always routes through finishAndShowDetail and reports the event as handled.
     */
    override fun onBackPressed(): Boolean {
        finishAndShowDetail()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is bound before initViews fills its fields.
        binding.setModel(viewModel)
        initViews()
    }

    companion object Launcher {

        /**
         * A null startDetail is stored as false.
         */
        fun createIntent(context: Context, bean: CollectionInfoBean, startDetail: Boolean?): Intent? {
            val bundle = Bundle().apply {
                putSerializable("PARAMS_KEY_COLLECTION", bean)
                putBoolean("PARAMS_KEY_START_DETAIL", startDetail == true)
            }
            return FragmentIntentHelper.createIntent(context,
                    AddContentsToCollectionFragment::class.java.name,
                    AddContentsToCollectionFragment::class.java.name,
                    bundle).apply {
                FragmentIntentHelper.applyStatusBarType1(this)
                FragmentIntentHelper.applyStatusBarType3(this)
            }
        }

        fun start(context: Context?, collectionInfo: CollectionInfoBean?, shouldOpenDetail: Boolean?) {
            // Without a collection id or a context, nothing is launched.
            if (TextUtils.isEmpty(collectionInfo?.collectionId)
                    || context == null) {
                return
            }
            val intent = createIntent(context, collectionInfo!!, shouldOpenDetail)
            if (intent != null) {
                intent.startActivitySafely(context)
            }
        }
    }
}
