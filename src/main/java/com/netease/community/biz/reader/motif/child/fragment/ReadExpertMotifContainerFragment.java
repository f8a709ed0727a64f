/*
 * Hosts up to three child tab fragments for one motif group, whose index comes from the
 * "parent_index_key" argument. Selecting a tab creates its child through ChildFragmentFactory on
 * first use and adds it to child_list_container. After that, children are only shown or hidden, so
 * each keeps its instance and state. The visibility hint is passed only to the current tab, and
 * the container's own hint is stored in userVisible so newly shown tabs receive it. Tab changes
 * can also arrive as cache-provider events; the listener is registered in onViewCreated and
 * removed in onDestroyView. An event that comes before the fragment is added is parked in
 * pendingTabSelect.
 */
package com.netease.community.biz.reader.motif.child.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.community.biz.topic.fragment.OnSelectionListener;
import com.netease.newsreader.support.Support;

import childfactory.ChildFragmentFactory;

import bean.TopicGroupSelectTabBean;

import topbar.SectionBuilder;

import app.listener.ChangeListener;

import app.viewmodel.ViewModelModule;

/**
 * @description：主题分组内子Tab的容器
 */
public class ReadExpertMotifContainerFragment extends BaseFragment {

    //参数传递过来的分组索引
    private int groupIndex;
    //当前的tab索引
    private int currentTab = -1;
    //当前fragment是否显示
    private boolean userVisible;

    //第一个Fragment
    private Fragment firstTabFragment;
    //第二个Fragment
    private Fragment secondTabFragment;
    //第三个Fragment
    private Fragment thirdTabFragment;


    /**
     * Activity-level shared state that supplies group names and the target group and tab for
     * selection.
     */
    private MotifDetailVarScope motifScope;

    @Override
    protected int getLayoutId3() {
        return R.layout.biz_read_expert_motif_container;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removes the listener from both keys registered in onViewCreated, so no select events
        // reach a fragment whose view is gone.
        Support.getInstance().getCacheProvider().removeListener("key_motif_select_tab", selectListener);
        Support.getInstance().getCacheProvider().removeListener("key_motif_group_select_tab", selectListener);
        super.onDestroyView();
    }

    /**
     * Set when a select-tab event arrives before the fragment is added. onViewCreated consumes it
     * and selects the target tab instead of the default first tab.
     */
    private boolean pendingTabSelect = false;

    private ChangeListener<Object> selectListener = new ChangeListener<Object>() {
        @Override
        public void onListenerChange(String key, int type, int delta, Object data) {
            // "key_motif_select_tab" reads its target from motifScope's go params.
            // "key_motif_group_select_tab" carries a TopicGroupSelectTabBean in data.
            switch (key) {
                case "key_motif_select_tab":
                    if (!isAdded()) {
                        pendingTabSelect = true;
                        return;
                    }
                    selectTargetTab();
                    break;
                case "key_motif_group_select_tab":
                    TopicGroupSelectTabBean selection = (TopicGroupSelectTabBean) data;
                    // Only the container for the matching group reacts. For example, parentIndex 1
                    // with childIndex 2 switches only group 1's container to its third tab.
                    if (selection.getParentIndex() == groupIndex) {
                        tabChangeListener.onSelected(selection.getChildIndex());
                    }
                    break;
            }
        }
    };

    /**
     * 选择正确的tab
     */
    private void selectTargetTab() {
        // Acts only when this container is the target group. For example, targetIndex 0 and
        // targetTabIndex 1 switch group 0 to its second tab, and every other group ignores the
        // event.
        if (null != motifScope && tabChangeListener != null
                && groupIndex == motifScope.getGoParams().getTargetIndex()) {
            NTLog.i("MOTIF_DETAIL", " ReadExpertMotifContainerFragment  对应分组: " + motifScope.getGoParams().getTargetIndex() + " ,选择子Tab: " + motifScope.getGoParams().getTargetTabIndex());

            tabChangeListener.onSelected(motifScope.getGoParams().getTargetTabIndex());
        }
    }

    /**
     * Any index other than 0, 1 or 2 changes nothing. The three branches differ only in which
     * child is created and shown.
     */
    private OnSelectionListener tabChangeListener = (index) -> {
        // Re-selecting the current tab returns early, so no child is added twice and no redundant
        // transactions run. Nothing happens while the fragment is not added.
        if (currentTab == index || !isAdded()) {
            return;
        }
        if (index == 0) {
            currentTab = 0;
            // Creates the child once and caches it in the field; later selections reuse it through
            // show and hide.
            if (firstTabFragment == null) {
                Bundle bundle = createChildArguments();
                bundle.putInt("parent_index_key", groupIndex);
                bundle.putInt("child_index_key", 0);
                firstTabFragment = ChildFragmentFactory.create(getContext(), bundle);
                getChildFragmentManager().beginTransaction().add(R.id.child_list_container, firstTabFragment).commitAllowingStateLoss();
            }
            // The chosen tab gets the container's current visibility, and the other tabs are
            // forced to false below.
            firstTabFragment.setUserVisibleHint(userVisible);
            if (secondTabFragment != null) {
                secondTabFragment.setUserVisibleHint(false);
                getChildFragmentManager().beginTransaction().hide(secondTabFragment).commitAllowingStateLoss();
            }
            if (thirdTabFragment != null) {
                thirdTabFragment.setUserVisibleHint(false);
                getChildFragmentManager().beginTransaction().hide(thirdTabFragment).commitAllowingStateLoss();
            }
            // Each step is its own transaction committed with commitAllowingStateLoss, so it does
            // not throw after state is saved, but it may not be restored.
            getChildFragmentManager().beginTransaction().show(firstTabFragment).commitAllowingStateLoss();
        }else if (index == 1) {
            // Same steps as tab 0, with the second child as the shown one.
            currentTab = 1;
            if (secondTabFragment == null) {
                Bundle bundle = createChildArguments();
                bundle.putInt("parent_index_key", groupIndex);
                bundle.putInt("child_index_key", 1);
                secondTabFragment = ChildFragmentFactory.create(getContext(), bundle);
                getChildFragmentManager().beginTransaction().add(R.id.child_list_container, secondTabFragment).commitAllowingStateLoss();
            }
            secondTabFragment.setUserVisibleHint(userVisible);
            if (firstTabFragment != null) {
                firstTabFragment.setUserVisibleHint(false);
                getChildFragmentManager().beginTransaction().hide(firstTabFragment).commitAllowingStateLoss();
            }
            if (thirdTabFragment != null) {
                thirdTabFragment.setUserVisibleHint(false);
                getChildFragmentManager().beginTransaction().hide(thirdTabFragment).commitAllowingStateLoss();
            }
            getChildFragmentManager().beginTransaction().show(secondTabFragment).commitAllowingStateLoss();
        }else if (index == 2) {
            // Same steps as tab 0, with the third child as the shown one.
            currentTab = 2;
            if (thirdTabFragment == null) {
                Bundle bundle = createChildArguments();
                bundle.putInt("parent_index_key", groupIndex);
                bundle.putInt("child_index_key", 2);
                thirdTabFragment = ChildFragmentFactory.create(getContext(), bundle);
                getChildFragmentManager().beginTransaction().add(R.id.child_list_container, thirdTabFragment).commitAllowingStateLoss();
            }
            thirdTabFragment.setUserVisibleHint(userVisible);
            if (firstTabFragment != null) {
                firstTabFragment.setUserVisibleHint(false);
                getChildFragmentManager().beginTransaction().hide(firstTabFragment).commitAllowingStateLoss();
            }
            if (secondTabFragment != null) {
                secondTabFragment.setUserVisibleHint(false);
                getChildFragmentManager().beginTransaction().hide(secondTabFragment).commitAllowingStateLoss();
            }
            getChildFragmentManager().beginTransaction().show(thirdTabFragment).commitAllowingStateLoss();
        }
    };

    @Override
    protected void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        // Stored so that a tab selected later starts with the container's visibility.
        userVisible = visible;
        if (firstTabFragment != null) {
            // Only the current tab can be visible. For example, a visible container with
            // currentTab 1 gives false, true, false to the three children.
            firstTabFragment.setUserVisibleHint(visible && (currentTab == 0));
        }
        if (secondTabFragment != null) {
            secondTabFragment.setUserVisibleHint(visible && (currentTab == 1));
        }
        if (thirdTabFragment != null) {
            thirdTabFragment.setUserVisibleHint(visible && (currentTab == 2));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Support.getInstance().getCacheProvider().addListener("key_motif_select_tab", selectListener);
        Support.getInstance().getCacheProvider().addListener("key_motif_group_select_tab", selectListener);
        // A select event that arrived before the fragment was added is replayed now, in place of
        // the default.
        if (pendingTabSelect) {
            pendingTabSelect = false;
            selectTargetTab();
        } else {
            // With no pending request, the first tab is shown by default.
            tabChangeListener.onSelected(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() == null) {
            return;
        }
        if (getArguments() != null) {
            // Defaults to group 0 when the key is absent; without arguments groupIndex keeps its
            // initial 0.
            groupIndex = getArguments().getInt("parent_index_key", 0);
        }
        motifScope = ViewModelModule.forActivity(getActivity()).get(MotifDetailVarScope.class);
    }

    /**
     * 封装bundle参数
     */
    private Bundle createChildArguments() {
        Bundle args = new Bundle();
        // The group name goes under "columnT". Callers add the parent and child index keys before
        // creating the child.
        args.putString("columnT", motifScope.getGroupName(groupIndex));
        return args;
    }
}
