package com.netease.newsreader.chat.session.group.select.target

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ValueCallback
import com.netease.community.R
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.base.list.ListState
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.session.group.select.target.bean.TargetUserInfo
import com.netease.newsreader.chat.util.gone
import com.netease.newsreader.chat.util.visible
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.support.Support
import databinding.FragmentBuddyListBinding
import decoration.TargetItemDecoration
import emptyerror.EmptyErrorData
import listadapter.ItemBinders
import listadapter.OnItemClickListener
import targetlist.TargetAdapter

class TargetFragment : BaseVDBFragment<FragmentBuddyListBinding>(), OnItemClickListener<ISearchData> {

    private val viewModel by viewModels<TargetViewModel>()
    private lateinit var adapter: TargetAdapter
    private lateinit var typedArgument: TargetArguments

    override fun getLayoutId(): Int = R.layout.fragment_buddy_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.typedArgument = TargetArguments(arguments ?: Bundle())
        viewModel.setType(typedArgument.getType())
        viewModel.setGroupId(typedArgument.getGroupId())
        viewModel.load()
    }

    override fun onDestroy() {
        // 取消订阅事件
        Support.get().listenerManager().removeListener("select_target", this)
        Support.get().listenerManager().removeListener("numbers_limit", this)
        super.onDestroy()
    }

    override fun onListenerChange(event: String?, type: Int, code: Int, data: Any?) {
        if (event == "select_target") {
            if (code == typedArgument.getType()) {
                return
            }
            if (data !is TargetUserInfo) {
                return
            }
            val index = adapter.getItems().indexOf(data)
            if (index == -1) {
                return
            }
            val item = adapter.getItems()[index] as TargetUserInfo
            item.setChecked(type == 0)
            adapter.notifyItemChanged(index)
        } else if (event == "numbers_limit") {
            when (type) {
                0 -> {
                    adapter.notifyDataSetChanged()
                }
                1 -> {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onItemClick(position: Int, item: ISearchData) {
        // 选中/取消选中 目标
        Support.get().listenerManager().triggerListener("select_target", if ((item as TargetUserInfo).getChecked()) 0 else 1, typedArgument.getType(), item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBind.setViewModel(viewModel)

        val helper = when (typedArgument.getType()) {
            0 -> {
                ItemBinders.defaultBinder()
            }
            else -> {
                ItemBinders.binderOf(viewModel.getBinderConfig())
            }
        }

        val adapter = TargetAdapter(this, helper)
        this.adapter = adapter
        val recyclerView = dataBind.recyclerView
        recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        val decoration = TargetItemDecoration()
        decoration.setShowDivider(true)
        recyclerView.addItemDecoration(decoration)

        val xRay = XRay.forList(dataBind.recyclerView, getThemeHelper()).build()
        viewModel.getListState().observe(viewLifecycleOwner) {
            xRay?.show(it is ListState.Loading)
            adapter.setItems(if (it is ListState.Success) it.data else emptyList())
            if (it is ListState.Empty) {
                dataBind.setEmptyErrorData(EmptyErrorData().apply {
                    setType(EmptyErrorData.emptyType())
                    setDesc("")
                })
                dataBind.setRetryCallback(object : ValueCallback<EmptyErrorData> {
                    override fun onValue(value: EmptyErrorData) {
                        viewModel.load()
                    }
                })
                dataBind.emptyAndErrorView.visible()
            } else if (it is ListState.Error) {
                dataBind.setEmptyErrorData(EmptyErrorData().apply {
                    setType(EmptyErrorData.errorType())
                })
                dataBind.setRetryCallback(object : ValueCallback<EmptyErrorData> {
                    override fun onValue(value: EmptyErrorData) {
                        viewModel.load()
                    }
                })
                dataBind.emptyAndErrorView.visible()
            } else {
                dataBind.emptyAndErrorView.gone()
            }
        }

        Support.get().listenerManager().addListener("select_target", this)
        Support.get().listenerManager().addListener("numbers_limit", this)
    }
}
