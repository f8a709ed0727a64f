/*
 * Lists the test accounts from TestAccountVM in a RecyclerView, and a tap switches to that
 * account. The fragment observes the view model's state. The frame overlay shows while switching
 * and is hidden otherwise. Success opens the main activity, and an error shows its message as a
 * toast. The view model is created lazily, on its first use when the list is set up.
 */
package com.netease.community.biz.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.FragmentIntentHelper
import app.databinding.RecyclerFrameBinding
import app.databinding.TestAccountBinding
import res.AppLayouts as LayoutIds
import actionbar.createTitleOnlyBar
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.ToastUtils
import topbar.SectionBuilder

/**
 * 测试账号列表页面
 *
 * 提供测试账号选择入口
 *
 */
class TestAccountFragment : BaseVDBFragment<RecyclerFrameBinding>() {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so every access through
     * viewModel gets the same instance, and it outlives configuration changes.
     */
    private val viewModelLazy = lazy { createViewModel() }
    private val viewModel: TestAccountVM
        get() = viewModelLazy.value

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, "登录测试账号")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAccountList()
        observeUiState()
    }

    private fun setupAccountList() {
        val adapter = AccountAdapter { account ->
            onAccountClick(account)
        }
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        dataBinding.recyclerView.adapter = adapter
        adapter.submitList(viewModel.getAccounts())
    }

    private fun observeUiState() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. LiveData
        // delivers its current value at once, so the initial Idle hides the frame through the else
        // branch.
        viewModel.getUiState().observe(viewLifecycleOwner, Observer { state ->
            handleUiState(state)
        })
    }

    private fun handleUiState(state: TestAccountVM.UiState) {
        // Switching is the only state that shows the overlay; every other state, including Idle,
        // hides it.
        when (state) {
            is TestAccountVM.UiState.Switching -> {
                dataBinding.frameLayout.visibility = VISIBLE
            }

            is TestAccountVM.UiState.Success -> {
                dataBinding.frameLayout.visibility = GONE
                startMainActivity(requireContext())
            }

            is TestAccountVM.UiState.ERROR -> {
                dataBinding.frameLayout.visibility = GONE
                ToastUtils.showToast(requireContext(), state.message)
            }

            else -> {
                dataBinding.frameLayout.visibility = GONE
            }
        }
    }

    private fun onAccountClick(account: String) {
        viewModel.switchToAccount(account)
    }

    private fun createViewModel(): TestAccountVM {
        return ViewModelProvider(this)[TestAccountVM::class.java]
    }

    override fun getLayoutId3(): Int {
        return LayoutIds.fragment_test_account
    }

    companion object {
        fun createIntent(context: Context): Intent {
            // The fragment class name fills both of the first two name arguments, and null fills
            // the last one.
            return FragmentIntentHelper.createIntent(
                context,
                TestAccountFragment::class.java.getName(),
                TestAccountFragment::class.java.getName(),
                null
            )
        }
    }

    private class AccountAdapter(
        private val onItemClick: (String) -> Unit
    ) : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>() {

        private val items = mutableListOf<TestAccountBean>()

        /**
         * Replaces the whole list and redraws every row; there is no diffing, so all rows bind
         * again.
         */
        fun submitList(list: List<TestAccountBean>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
            val binding = TestAccountBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AccountViewHolder(binding)
        }

        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            holder.bind(items[position], onItemClick)
        }

        override fun getItemCount(): Int = items.size

        class AccountViewHolder(
            private val binding: TestAccountBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Visibility is set in both branches and the click listener is set on every bind.
             * Without this, a recycled holder would keep the previous row's subtitle state or
             * account.
             */
            fun bind(bean: TestAccountBean, onItemClick: (String) -> Unit) {
                binding.titleText.text = bean.account
                if (bean.description.isNotBlank()) {
                    binding.subtitleText.text = bean.description
                    binding.subtitleText.visibility = VISIBLE
                } else {
                    binding.subtitleText.visibility = GONE
                }
                binding.container.setOnClickListener {
                    onItemClick(bean.account)
                }
            }
        }
    }
}
