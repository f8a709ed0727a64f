/*
 * Shows one category's image templates in a horizontal list inside a parent ImageTemplateFragment,
 * loading them through TemplateListViewModel with the image URL, category and last template id
 * read from the fragment arguments. onViewCreated builds the adapter, subscribes to the view
 * model's uiState and templates flows and to the parent's selected-template LiveData, then
 * requests the first load. The parent owns the selection. This fragment reads that selection to
 * highlight an item, and once after its first successful load it may ask the parent to select the
 * first template.
 */
package com.netease.community.modules.edit.image.imagetemplate.template

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.LayoutImageEditImageTemplateTabBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.edit.image.imagetemplate.ImageTemplateFragment
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean
import com.netease.community.modules.edit.image.imagetemplate.template.TemplateListViewModel.UiState
import com.netease.newsreader.common.base.view.ToastUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TemplateListFragment : BaseVDBFragment<LayoutImageEditImageTemplateTabBinding>() {

    /**
     * Each argument is read lazily on first use, after the bundle is attached. A missing key
     * yields null, which loadTemplates rejects for the URL and category.
     */
    private val imageUrl: String? by lazy { getImageUrlArg() }
    private val categoryId: String? by lazy { getCategoryIdArg() }
    private val lastTemplateId: String? by lazy { getLastTemplateIdArg() }

    private val viewModel: TemplateListViewModel by viewModels()
    private var adapter: ImageTemplateAdapter? = null

    /**
     * Guards the one-time auto-selection. It is a plain field, so a new fragment instance starts
     * with it false again.
     */
    private var hasAutoSelected = false

    override fun getLayoutId3(): Int = LayoutRes2.layout_image_edit_image_template_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupRecyclerView must run first because observeData's collectors write into the adapter
        // through safe calls that silently skip a null adapter.
        setupRecyclerView()
        observeData()
        loadTemplates()
    }

    private fun getImageUrlArg(): String? {
        return arguments?.getString("params_image_url")
    }

    private fun getCategoryIdArg(): String? {
        return arguments?.getString("params_category_id")
    }

    private fun getLastTemplateIdArg(): String? {
        return arguments?.getString("params_last_template_id")
    }

    private fun getImageTemplateFragment(): ImageTemplateFragment? {
        return parentFragment as? ImageTemplateFragment
    }

    private fun setupRecyclerView() {
        // Binding the footer requests the next page, so scrolling to the end drives paging. The
        // event listener is null when the parent is not an ImageTemplateFragment.
        adapter = ImageTemplateAdapter(
            requestManager = tracker,
            eventListener = getImageTemplateFragment()?.getTemplateListenerPublic(),
            onFooterBind = { viewModel.loadMore() }
        )
        with(binding3.templateList) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@TemplateListFragment.adapter
            addItemDecoration(SpacingItemDecoration())
        }

        binding3.retryBtn.setOnClickListener {
            viewModel.refresh()
        }
    }

    private fun observeData() {
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed. Each
        // flow gets its own child coroutine because collectLatest does not return while its flow
        // keeps emitting, so a second collector in the same coroutine would never start.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { viewModel.uiState.collectLatest { state -> renderState(state) } }
            launch { viewModel.templates.collectLatest { list -> adapter?.updateItems(list, true) } }
        }

        // Keeps the highlighted item in step with the parent's selection. A null selection passes
        // a null id to the adapter.
        getImageTemplateFragment()?.getSelectedTemplatePublic()?.observe(viewLifecycleOwner) {
            onTemplateChanged(it)
        }
    }

    private fun onTemplateChanged(templateData: ImageTemplateBean?) {
        adapter?.setSelectedTemplateId(templateData?.templateId)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun renderState(state: UiState) {
        when (state) {
            is UiState.Initial -> {
                binding3.loadingProgress.setVisibility(View.GONE)
                binding3.errorContainer.setVisibility(View.GONE)
                binding3.templateList.setVisibility(View.VISIBLE)
            }

            is UiState.Refreshing -> {
                binding3.loadingProgress.setVisibility(View.VISIBLE)
                binding3.errorContainer.setVisibility(View.GONE)
                binding3.templateList.setVisibility(View.GONE)
            }

            is UiState.LoadingMore -> {
                binding3.loadingProgress.setVisibility(View.GONE)
                binding3.errorContainer.setVisibility(View.GONE)
                binding3.templateList.setVisibility(View.VISIBLE)
            }

            is UiState.Success -> {
                binding3.loadingProgress.setVisibility(View.GONE)
                binding3.errorContainer.setVisibility(View.GONE)
                binding3.templateList.setVisibility(View.VISIBLE)

                // A null hasMore counts as no more pages, so the else branch also runs when the
                // flag is missing.
                if ((state.data.hasMore == true)) {
                    adapter?.showFooterLoading()
                } else {
                    adapter?.retryFooter()
                }

                // 首次加载成功后，执行一次自动选中
                if (!hasAutoSelected) {
                    hasAutoSelected = true
                    selectInitialTemplate()
                }
            }

            is UiState.Error -> {
                // A failed page load only marks the footer, so items already loaded stay on
                // screen. A failed first load or refresh swaps the list for the error view, whose
                // retry button calls refresh.
                if (state.isLoadMore) {
                    adapter?.showFooterError()
                } else {
                    binding3.loadingProgress.setVisibility(View.GONE)
                    binding3.errorContainer.setVisibility(View.VISIBLE)
                    binding3.templateList.setVisibility(View.GONE)
                }
            }
        }
    }

    private fun selectInitialTemplate() {
        // Selects only when nothing is selected yet and this tab is the parent's current one:
        // "recommend" when there is no edit data, otherwise the edit data's categoryId. For
        // example, with edit data categoryId "5", only the tab whose categoryId argument is "5"
        // selects its first template. Because hasAutoSelected is already true by this point, a
        // skipped selection is never retried.
        val fragment = getImageTemplateFragment() ?: return
        val currentSelected = fragment.getSelectedTemplatePublic().value
        if (currentSelected != null) {
            return
        }
        val isRecommend = fragment.getEditData() == null
        val tabId = if (isRecommend) "recommend" else fragment.getEditData()?.categoryId
        if (categoryId == tabId) {
            val first = viewModel.templates.value.firstOrNull()
            if (first != null) {
                fragment.selectTemplate(first, isRecommend)
            }
        }
    }

    private fun loadTemplates() {
        // Without a URL or category nothing is loaded. The !! assertions below are covered by this
        // check because the lazy values never change, while lastTemplateId may be passed as null.
        if (imageUrl.isNullOrEmpty() || categoryId.isNullOrEmpty()) {
            ToastUtils.showToast(context, "页面出错啦~~")
            return
        }
        viewModel.load(imageUrl!!, categoryId!!, lastTemplateId)
    }
}
