/*
 * Shows a half-screen panel where the user picks an author statement type for a post, and edits
 * the date and location when the own-photo type is chosen. The list comes from
 * AuthorStatementDataSource; each pick goes through selectType, which updates selectedType,
 * statementLiveData, the adapter and, unless readOnly, the activity-scoped PublishNewViewModel.
 * Date and location are edited in child panels that write into one shared statement object and
 * then reopen this panel. In read-only mode, changes stay local until the confirm or skip button
 * writes the view model and calls its callback. setReadOnly and the callbacks must be set before
 * onViewReady runs, because it reads readOnly to build the layout.
 */
package com.netease.community.modules.publishnew.advanced

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableInt
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.OwnStatementBinding
import app.pager.PanelListener
import res.AppLayouts as LayoutRes
import app.text2.TimeUtils
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.modules.publish.api.bean.AuthorStatement
import com.netease.community.modules.publish.api.bean.AuthorStatementDataSource
import com.netease.community.modules.publishnew.advanced.own.OnDateSelectedListener
import com.netease.community.modules.publishnew.advanced.own.OwnTimeSelectorFragment
import com.netease.community.modules.publishnew.advanced.own.location.OwnLocationSelectorFragment
import com.netease.community.modules.publishnew.fragment.PublishNewViewModel
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper

class OwnStatementFragment : BaseVDBFragment<OwnStatementBinding>(), PanelListener {

    companion object {
        /**
         * Opens the fragment as a panel; when no fragment is passed, the default one is created
         * through FragmentFactory with an empty Bundle whose class loader matches the fragment's
         * own.
         */
        fun show(
            fm: FragmentManager,
            fragment: OwnStatementFragment = run {
                val context = Core.context()
                val bundle = Bundle()
                val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, OwnStatementFragment::class.java.name)
                val newFragment = fragmentClass.getConstructor().newInstance()
                bundle.classLoader = newFragment.javaClass.classLoader
                newFragment.arguments = bundle
                newFragment as OwnStatementFragment
            },
        ) {
            PagePanelHelper.newPanel(fm, fragment, null, null)
        }
    }

    /**
     * Stays null until onPanelShow runs, so each panel?.… call before then does nothing.
     */
    private var panel: FragmentPagePanel? = null
    private var readOnly: Boolean = false
    private var onSkipCallback: (() -> Unit)? = null
    private var onConfirmCallback: (() -> Unit)? = null
    private val viewModel by activityViewModels<PublishNewViewModel>()
    /**
     * Starts at -1, which matches no list type, so the first selectType call, even for 0, is never
     * skipped by its early return.
     */
    private val selectedType = ObservableInt(-1)
    /**
     * Holds the statement currently picked on screen; in read-only mode this is the only place a
     * pick is kept until confirm copies it to the view model.
     */
    private val statementLiveData = MutableLiveData<AuthorStatement?>(null)

    /** 选中自己撰写时维护的唯一 statement 实例 */
    private val statement: AuthorStatement = AuthorStatement(4).apply {
        ownDate = TimeUtils.today()
        val profileHolder = ProfileManager
        // Each candidate goes through emptyToNull: realIpLocation is tried first, then ipLocation,
        // and if both give null the location is an empty string.
        ownLocation = (profileHolder.getData() as ProfileData).realIpLocation.emptyToNull()
            ?: (profileHolder.getData() as ProfileData).ipLocation.emptyToNull()
            ?: ""
    }

    private fun refreshPlaceholderVisibility() {
        val pos = selectedType.get()
        // The icon is shown only when type 0 is selected.
        binding.iconImage.visibility = if (pos == 0) View.VISIBLE else View.GONE
    }

    /**
     * Built lazily on first use in onViewReady; the two lambdas open the time and location child
     * panels from the own-photo row.
     */
    private val adapter: StatementAdapter by lazy {
        StatementAdapter(
            ::onItemSelected,
            { showTimeSelector() },
            { showLocationSelector() },
        )
    }
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    private fun syncStatement() {
        // Only the own-photo statement has editable fields, so date or location edits made while
        // another type is selected are not published.
        if (selectedType.get() != AuthorStatement.STATEMENT_TYPE_OWN_PHOTO) return
        statementLiveData.value = statement
        if (!readOnly) {
            viewModel.authorStatement.value = statement
        }
    }

    private fun createStatement(type: Int): AuthorStatement {
        // The own-photo type always reuses the single instance so edited date and location
        // survive switching away and back; other types get a fresh object each time.
        return if (type == AuthorStatement.STATEMENT_TYPE_OWN_PHOTO) {
            statement
        } else {
            AuthorStatement(statementType = type)
        }
    }

    private fun loadStatementTypes() {
        // Entries whose type is null, not numeric or equal to STATEMENT_TYPE_NO are dropped; for
        // example types "1", "x" and STATEMENT_TYPE_NO give a single item of type 1.
        val items = AuthorStatementDataSource.getStatements()
            .mapNotNull { bean ->
                val type = bean.type?.toIntOrNull()?.takeIf { it != AuthorStatement.STATEMENT_TYPE_NO } ?: return@mapNotNull null
                StatementAdapter.StatementItem(
                    type,
                    bean.text.orEmpty(),
                    bean.desc.orEmpty(),
                    type == AuthorStatement.STATEMENT_TYPE_OWN_PHOTO,
                )
            }
        adapter.replaceItems(items)
        // Pushes the default date and location into the adapter so the own-photo row shows them
        // before any edit.
        adapter.updateOwnDateAndLocation(statement.ownDate, statement.ownLocation)
    }

    /**
     * @param type 0 为无声明，4 为自己撰写
     **/
    private fun selectType(type: Int) {
        // Reselecting the current type does nothing, so picking the own-photo row again keeps its
        // edited date and location.
        if (selectedType.get() == type) return
        selectedType.set(type)
        refreshPlaceholderVisibility()
        val selectedStatement = createStatement(type)
        statementLiveData.value = selectedStatement

        when (type) {
            // 无声明：列表中不选中任何项
            0 -> adapter.selectType(-1)
            else -> adapter.selectType(type)
        }
        if (!readOnly) {
            viewModel.authorStatement.value = selectedStatement
        }
        // Any real change of type in read-only mode enables the confirm button, even if it started
        // disabled.
        if (readOnly) {
            binding.titleText.isEnabled = true
        }
    }

    /** 地址选择半屏回调 */
    private fun onLocationSelected(location: String) {
        statement.ownLocation = location
        adapter.updateOwnDateAndLocation(null, location)
        syncStatement()
        panel?.showDialog()
    }

    private fun showLocationSelector() {
        // 先隐藏当前半屏，再以子半屏展示地址选择
        panel?.hideDialog()
        val context = Core.context()
        val bundle = Bundle()
        val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, OwnLocationSelectorFragment::class.java.name)
        val fragment = fragmentClass.getConstructor().newInstance()
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        val locationFragment = (fragment as OwnLocationSelectorFragment).apply {
            // The child panel reports the chosen location through onLocationSelected, which also
            // brings this panel back.
            setCallback(::onLocationSelected)
        }
        PagePanelHelper.showPanelWithOffset(childFragmentManager, locationFragment)
    }

    private fun onItemSelected(item: StatementAdapter.StatementItem) {
        selectType(item.type)
    }

    private fun showTimeSelector() {
        // 先隐藏当前半屏，再以子半屏展示时间选择
        panel?.hideDialog()
        val context = Core.context()
        val bundle = Bundle()
        val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, OwnTimeSelectorFragment::class.java.name)
        val fragment = fragmentClass.getConstructor().newInstance()
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        val timeFragment = (fragment as OwnTimeSelectorFragment).apply {
            setCallback(object : OnDateSelectedListener {
                // Same flow as the location callback: store the date in the shared statement,
                // refresh the row, republish if own-photo is selected, then show this panel again.
                override fun onDateSelected(date: String, dataStr: String) {
                    statement.ownDate = date
                    adapter.updateOwnDateAndLocation(date, null)
                    syncStatement()
                    panel?.showDialog()
                }
            })
        }
        PagePanelHelper.showPanel(childFragmentManager, timeFragment, Bundle().apply {
            // The current own date is passed in so the selector opens on it.
            putString("PARAMS_DATE", statement.ownDate)
        }, null)
    }

    override fun getLayoutId3(): Int = LayoutRes.fragment_publish_advanced_own_statement

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    fun setOnConfirmCallback(callback: (() -> Unit)?) {
        onConfirmCallback = callback
    }

    fun setOnSkipCallback(callback: (() -> Unit)?) {
        onSkipCallback = callback
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // The fragment is bound into the layout under the generated variable id, and pending
        // bindings are run at once so the views reflect it before the list is set up.
        binding.setVariable(20, this)
        binding.executePendingBindings()

        binding.listView.let {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        binding.avatarImage.setOnClickListener {
            panel?.goBackOrDismiss()
        }

        // In read-only mode the bottom container, which resets the pick to type 0, is hidden.
        binding.bottomContainer.visibility = if (readOnly) View.GONE else View.VISIBLE
        binding.bottomContainer.setOnClickListener {
            selectType(0)
        }

        binding.bodyText.text = AuthorStatementDataSource.findTextByType(0)

        // The list must be loaded before the restore below, so that adapter.selectType finds the
        // restored item.
        loadStatementTypes()

        // Restores the pick already held in the shared view model, for example when the panel is
        // reopened.
        val selectedInit = viewModel.authorStatement.value

        selectedInit?.statementType?.let { type ->
            selectedType.set(type)
            statementLiveData.value = selectedInit

            if (type == AuthorStatement.STATEMENT_TYPE_OWN_PHOTO) {
                // Only non-empty saved values replace the defaults, so a saved statement with an
                // empty location keeps the profile-derived one.
                if (!TextUtils.isEmpty(selectedInit.ownDate)) {
                    statement.ownDate = selectedInit.ownDate
                }
                if (!TextUtils.isEmpty(selectedInit.ownLocation)) {
                    statement.ownLocation = selectedInit.ownLocation
                }
                adapter.updateOwnDateAndLocation(statement.ownDate, statement.ownLocation)
            }

            adapter.selectType(type)
        }

        refreshPlaceholderVisibility()

        if (readOnly) {
            binding.topContainer.visibility = View.VISIBLE
            binding.subtitleText.setOnClickListener {
                // Skip stores a type-0 statement in the view model, dropping any local pick,
                // before it closes the panel and calls the skip callback.
                viewModel.authorStatement.value = AuthorStatement(0)
                GalaxyReporter.reportEntrance("添加声明半屏页_无需添加直接发布")
                panel?.goBackOrDismiss()
                onSkipCallback?.invoke()
            }
            // Confirm starts enabled only when the restored statement has a type other than NO.
            binding.titleText.isEnabled = selectedInit?.statementType != null && selectedInit.statementType != AuthorStatement.STATEMENT_TYPE_NO
            binding.titleText.setOnClickListener {
                // Confirm publishes whatever is currently in statementLiveData, which may be null
                // if nothing was restored or picked.
                viewModel.authorStatement.value = statementLiveData.value
                GalaxyReporter.reportEntrance("添加声明半屏页_发布笔记")
                panel?.goBackOrDismiss()
                onConfirmCallback?.invoke()
            }
        } else {
            binding.topContainer.visibility = View.GONE
        }
    }

    override fun onPanelShow(panel: FragmentPagePanel?) {
        // Keeps the hosting panel so that child selectors can hide it and show it again.
        this.panel = panel
    }
}
