/*
 * Lets the user pick notes from a collection and then either remove the picked ones or save the
 * list that remains, using a child list fragment that reports taps back through onNoteSelected.
 * The collection bean arrives as a serializable argument, and its collectionId is kept in the view
 * model as intro; both server calls need it. Each tap flips a note's checked flag, rebuilds
 * checkedItems from the adapter, and updates the selected count and the view model's loadingState.
 * A successful removal or save sets needsRefresh, so that onDestroyView broadcasts the updated
 * collection to change listeners.
 */
package com.netease.community.biz.collection.managenotes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import app.databinding.ManageNotesBinding
import app.listener.ChangeListenerHolder
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.addcontents.fragment.NoteSelectListener
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import java.io.Serializable
import dialog.DialogHelper
import app.callback2.FragmentIntentHelper
import topbar2.TopBarUtils

class ManageContentsFragment : BaseVDBFragment<ManageNotesBinding>(), NoteSelectListener {

    private val viewModel: CollectionInfoViewModel by viewModels()

    lateinit var listFragment: NotsListFragment

    /**
     * Set only after a successful delete or save, and read once when the view is destroyed.
     */
    private var needsRefresh = false

    /**
     * The selection is recomputed from all adapter items instead of being adjusted by one, so it
     * always matches the adapter. For example, with two notes checked, tapping a third gives a
     * size of 3 and loadingState true; unchecking every note gives an empty list and false.
     */
    override fun onNoteSelected(member: NewsItemBean?) {
        member ?: return
        member.isChecked = !member.isChecked
        listFragment.refreshItem(member)
        checkedItems = listFragment.adapter2.items.filter { it.isChecked }
        viewModel.loadingState.value = checkedItems?.isNotEmpty()
        binding.deleteText.text = Core.context().getString(ResourceIds.biz_collection_selected_notes, checkedItems?.size ?: 0)
    }

    /**
     * Null before the first tap, and replaced by an empty list after a successful removal.
     */
    private var checkedItems: List<NewsItemBean>? = null

    override fun getLayoutId3(): Int = LayoutRes2.layout_collection_manage_notes_view

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.setNoteItem(viewModel)
        // This key must match the one createIntent writes into the bundle.
        val arg: Serializable? = arguments?.getSerializable("PARAMS_KEY_ID")
        viewModel.collectionInfo = arg as? CollectionInfoBean?
        viewModel.intro = viewModel.collectionInfo?.collectionId
        // The !! throws if the argument or its collectionId is missing; start() checks
        // collectionId before launching.
        listFragment = NotsListFragment.newInstance4(
            requireActivity(), viewModel.intro!!
        )
        listFragment.setAddContentsListener(this)
        // listFragment must exist before any tap, because onNoteSelected reads it as a lateinit
        // property.
        childFragmentManager.beginTransaction().replace(binding.contentFrame.id, listFragment).commit()
        binding.deleteText.text = Core.context().getString(ResourceIds.biz_collection_selected_notes, 0)
        // countText saves the list, while titleText asks for confirmation before removing.
        binding.countText.setOnClickListener {
            saveSelected()
        }
        binding.titleText.setOnClickListener {
            val dialog = StandardCornerDialog.newBuilder()
            dialog.setTitle(Core.context().getString(ResourceIds.biz_collection_delete_confirm))
            dialog.setSubtitle(Core.context().getString(ResourceIds.biz_collection_delete_confirm_sub))
            dialog.setPositiveText("移除")
                .setNegativeText(Core.context().getString(ResourceIds.app_cancel))
                .setPositiveListener {
                    deleteSelected()
                    false
                }
                .setNegativeListener {
                    false
                }
                .setCancelable(true)
                .setCancelOnTouch(true)
                .setShowCloseButton(false)
                .show(activity)
        }
    }

    fun deleteSelected() {
        if (TextUtils.isEmpty(viewModel.intro)) {
            return
        }
        if (checkedItems?.isEmpty() == true) {
            return
        }
        // Checked items without a contentId are skipped, so ids can be shorter than checkedItems.
        val ids = mutableListOf<String>()
        checkedItems!!.forEach {
            it.contentId?.apply {
                ids.add(this)
            }
        }
        val loadingDialog = DialogHelper.newLoadingBuilder().setMessage("正在移出...").setCancelable(false).show(activity)
        viewModel.requestCollectionInfo(ids, viewModel.intro!!) { code, nrBaseResponse ->
            if (code == "0") {
                ToastUtils.showToast(context, "笔记已移除")
                // Each index is looked up again after every removal, because removing an item
                // shifts the positions of those after it.
                checkedItems!!.forEach { listFragment.adapter2.removeItem(listFragment.adapter2.items.indexOf(it)) }
                checkedItems = mutableListOf()
                viewModel.loadingState.value = false
                binding.deleteText.text = Core.context().getString(ResourceIds.biz_collection_selected_notes, 0)
                // The server's counts are copied into the bean so the broadcast in onDestroyView
                // carries them.
                nrBaseResponse?.data?.let { data ->
                    viewModel.collectionInfo?.apply {
                        contentNum = data.contentNum
                        remainingContentNum = data.remainingContentNum
                    }
                }
                // Once the last note is removed, clearData is called on the list fragment.
                if (listFragment.adapter2.items.isEmpty()) {
                    listFragment.clearData()
                }
                viewModel.intro
                needsRefresh = true
            } else {
                val msg = nrBaseResponse?.msg ?: "移出失败"
                ToastUtils.showToast(context, msg)
            }
            loadingDialog.dismissSelf()
        }
    }

    fun saveSelected() {
        if (TextUtils.isEmpty(viewModel.intro)) {
            TopBarUtils.notifyFragment(this, 1, null)
            return
        }
        if (listFragment.adapter2.items.isEmpty()) {
            TopBarUtils.notifyFragment(this, 1, null)
            return
        }
        // Saving sends the ids of every item still in the adapter, in adapter order, whether or
        // not it is checked.
        val ids = mutableListOf<String>()
        listFragment.adapter2.items.forEach {
            it.contentId?.apply {
                ids.add(this)
            }
        }
        val loadingDialog = DialogHelper.newLoadingBuilder().setMessage("正在保存...").setCancelable(false).show(activity)
        viewModel.requestCollectionIntro(ids, viewModel.intro!!) { code, msg ->
            if (code == "0") {
                ToastUtils.showToast(context, "保存成功")
                TopBarUtils.notifyFragment(this, 1, null)
                needsRefresh = true
            } else {
                // emptyToNull makes an empty server message fall back to the default text.
                ToastUtils.showToast(context, msg?.let { it.emptyToNull() } ?: "保存失败")
            }
            // The loading dialog is dismissed on both success and failure.
            loadingDialog?.dismissSelf()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tell other screens that the collection's contents changed
        if (needsRefresh) {
            ChangeListenerHolder.getManager().notifyChange(
                "key_collection_refresh_contents",
                viewModel.collectionInfo
            )
        }
    }

    companion object {
        fun start(context: Context?, id: CollectionInfoBean?) {
            // Returns without launching when there is no context or the collectionId is empty,
            // which keeps the !! in onViewReady from failing on this path.
            if (context == null || TextUtils.isEmpty(id?.collectionId)) {
                return
            }
            val intent = createIntent(context, id!!)
            intent?.apply {
                startActivitySafely(context)
            }
        }

        /**
         * The fragment's class name is passed for both name arguments, and the bundle carries the
         * bean under the key that onViewReady reads.
         */
        fun createIntent(context: Context, collectionInfoBean: CollectionInfoBean): Intent? {
            val bundle = Bundle()
            bundle.putSerializable("PARAMS_KEY_ID", collectionInfoBean)
            return FragmentIntentHelper.createIntent(
                context,
                ManageContentsFragment::class.java.name,
                ManageContentsFragment::class.java.name,
                bundle
            ).also { FragmentIntentHelper.applyTransitionType1(it) }
        }
    }

}
