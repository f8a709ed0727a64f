/*
 * Drives the empty and loading state of the honeycomb feed. When the feed is empty and recommended
 * groups are held, it shows a horizontal list of groups that can be joined in place instead of the
 * default empty view. Recommended groups arrive through the tagged onGetRecommendData handler and
 * are kept in one reused list. That list reaches the adapter at once or, if the empty view is not
 * built yet, when onViewCreated creates the adapter. Joining any group reveals a bottom button
 * that shows loading and dispatches an auto-refresh LOAD. Vertical spacing of the empty layout is
 * computed from measured heights after the first layout pass.
 */
package com.netease.community.biz.feed.honeycomb;

import analytics.Analytics;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import function.ErrorCallback;
import function.KeySelector;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.biz.feed.common.StaggeredFeedStateViewUseCase;
import com.netease.community.biz.home.TabType;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean;
import com.netease.newsreader.chat.session.group.join.JoinGroupChatModel;
import com.netease.newsreader.common.base.stragety.emptyview.EmptyViewStrategy;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.Support;

import adapter.RankTopicAdapter;
import binding.GroupItemBinding;
import datatag.DataTag;
import netcommand.Command;
import span.SpacingDecoration;
import span.SpanHelper;
import holder.FeedViewHolder;
import app.touch.ViewUtils;
import usecase.Dispatcher;
import usecase.ViewName;
import app.card.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@ViewName("StateView")
public class HoneycombFeedStateViewUseCase extends StaggeredFeedStateViewUseCase {

    // 空状态下推荐的群聊
    private List<GroupInfo> mRecommendGroupList;

    // 空状态下的视图容器
    private View mExtraEmptyView;

    // 空状态下，头部标题
    private View mTitleContainerView;

    /**
     * Horizontal list of recommended groups, found in onViewCreated.
     */
    private RecyclerView mRecycleView;

    /**
     * Created in onViewCreated; null until the empty view exists, which onGetRecommendData checks
     * for.
     */
    private GroupAdapter mAdapter;

    // 默认的空状态下的错误视图
    private View mEmptyView;

    // Bottom 按钮
    private View mBottomButton;

    public HoneycombFeedStateViewUseCase(@Nullable Context context, @Nullable Dispatcher dispatcher) {
        super(context, dispatcher);
    }

    interface JoinListener {
        void onJoined(String groupId);
    }

    /**
     * The same list instance is cleared and refilled on every call, so the adapter keeps pointing
     * at current data. A null argument leaves the list empty.
     */
    @DataTag("ListHeaderViewID_HONEYCOMB_RECOMMEND_DATA")
    public void onGetRecommendData(RecommendGroupData recommendGroupData) {
        if (null == mRecommendGroupList) {
            mRecommendGroupList = new ArrayList<>();
        }

        mRecommendGroupList.clear();
        if (null != recommendGroupData) {
            mRecommendGroupList.addAll(recommendGroupData.getItems());
        }

        // Without an adapter, the data only waits in mRecommendGroupList until onViewCreated
        // passes it on.
        if (null != mAdapter) {
            mAdapter.setData(mRecommendGroupList, true);
            mAdapter.notifyDataSetChanged();

            // New recommendations hide the bottom button again, since it is only shown after a
            // join from the list.
            ViewUtils.setGone(mBottomButton);
        }
    }

    @Override
    protected void setEmptyViewVisibility(boolean visible) {
        super.setEmptyViewVisibility(visible);
        // The extra view replaces the default view only when both are true: the state is visible
        // and at least one recommended group is held. In every other case, including visible being
        // false, the extra view is hidden and the default view is shown.
        if (visible && DataUtils.valid(mRecommendGroupList)) {
            ViewUtils.show(mExtraEmptyView);
            ViewUtils.setGone(mEmptyView);
        } else {
            ViewUtils.setGone(mExtraEmptyView);
            ViewUtils.show(mEmptyView);
        }
    }

    @NonNull
    @Override
    public Builder defaultParam() {
        return super.defaultParam()
                .setTitle(R.string.biz_home_honeycomb_list_empty_title)
                .setTip(R.string.biz_home_follow_list_empty_tip)
                .setCallback(new EmptyViewStrategy.Callback() {
                    @Override
                    public void onViewCreated(View emptyView) {
                        // All view lookups come from the honeycomb empty layout named by
                        // getStateViewLayoutId.
                        mEmptyView = emptyView.findViewById(R.id.common_state_view);
                        mExtraEmptyView = emptyView.findViewById(R.id.empty_view_extra_container);
                        mTitleContainerView = emptyView.findViewById(R.id.honeycomb_title_container);

                        mRecycleView = emptyView.findViewById(R.id.honeycomb_recyclerView);
                        final SpanHelper helper = new SpanHelper();
                        helper.setColumns(0);
                        // 宽度变化时清除缓存并刷新列表
                        emptyView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            // -1 marks "no width seen yet". The first layout only records the
                            // width, so no refresh happens on the initial pass.
                            int lastWidth = -1;

                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                if (lastWidth < 0) {
                                    lastWidth = right - left;
                                }
                                int newWidth = right - left;
                                // Only a real width change, e.g. 1080 to 1920 pixels, clears the
                                // global and per-helper span caches and rebinds every item so
                                // sizes are recomputed.
                                if (newWidth != lastWidth) {
                                    lastWidth = newWidth;
                                    SpanHelper.invalidateCache();
                                    helper.clearCache();
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });

                        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        mRecycleView.addItemDecoration(new SpacingDecoration(emptyView.getContext(), 8));
                        // The adapter also gets this helper, so item creation and binding go
                        // through the same cache that the width listener clears.
                        helper.attach(mRecycleView);
                        mAdapter = new GroupAdapter(helper, new JoinListener() {
                            @Override
                            public void onJoined(String groupId) {
                                ViewUtils.show(mBottomButton);
                            }
                        });

                        mRecycleView.setAdapter(mAdapter);
                        // Hands over recommendations that arrived before the view existed, in the
                        // same form onGetRecommendData uses.
                        mAdapter.setData(mRecommendGroupList, true);

                        mBottomButton = emptyView.findViewById(R.id.honeycomb_bottom_btn);
                        mBottomButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.track("蜂巢_开始探索");
                                executeUseCase(StateViewType.LOADING);
                                dispatchCommand(Command.LOAD, FeedLoadNetUseCase.RequestValues.autoRefresh());
                            }
                        });

                        // Posted so that adjustUI runs after a layout pass, when measured heights
                        // are no longer zero.
                        mExtraEmptyView.post(new Runnable() {
                            @Override
                            public void run() {
                                adjustUI();
                            }
                        });
                    }

                    @Override
                    public void onErrorViewCreated(View mTopicErrorView) {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onContainerCreated(View mContainer) {

                    }

                    @Override
                    public void onEmptyViewShown(View mEmptyView) {

                    }

                    @Override
                    public void onActionClick(View mAction) {
                        // The empty-state action sends the message-center key for switching the
                        // home sub tab, with TabType.DISCOVER as the target.
                        Support.getInstance().getMessageCenter().send("KEY_GO_MAIN_HOME_SUB_TAB", TabType.DISCOVER);
                    }

                    @Override
                    public void onNetErrorViewCreated(View mNetError) {

                    }
                });
    }

    private void adjustUI() {
        // The space left over by the title, list and button is shared out as top margins: 24%, 20%
        // and 36%, with the remaining 20% unassigned.
        int height = mExtraEmptyView.getMeasuredHeight();
        int title_height = mTitleContainerView.getMeasuredHeight();
        int rec_height = mRecycleView.getMeasuredHeight();
        int bottom_height = mBottomButton.getMeasuredHeight();

        // Example: container 1000, title 100, list 300, button 100 gives free_height 500 and top
        // margins 120, 100 and 180. A negative remainder would give negative margins.
        int free_height = height - title_height - rec_height - bottom_height;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleContainerView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, (int) (free_height * 0.24D),
                layoutParams.rightMargin, layoutParams.bottomMargin);
        mTitleContainerView.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) mRecycleView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, (int) (free_height * 0.2D),
                layoutParams.rightMargin, layoutParams.bottomMargin);
        mRecycleView.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) mBottomButton.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, (int) (free_height * 0.36D),
                layoutParams.rightMargin, layoutParams.bottomMargin);
        mBottomButton.setLayoutParams(layoutParams);

        // The button is measured while visible so that its height counts in the split, then it is
        // hidden until a group is joined.
        ViewUtils.setGone(mBottomButton);
    }

    /**
     * Routes every create and bind through the shared SpanHelper before normal binding, so item
     * sizes follow the current width.
     */
    private static class GroupAdapter extends RankTopicAdapter<GroupInfo, FeedViewHolder<GroupInfo>> {
        private final SpanHelper layoutHelper;
        /**
         * Passed to every holder this adapter creates.
         */
        public final JoinListener joinListener;

        public GroupAdapter(SpanHelper layoutHelper, JoinListener joinListener) {
            this.layoutHelper = layoutHelper;
            this.joinListener = joinListener;
        }

        @Override
        public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
            layoutHelper.onItemBind(holder.itemView, position, getItemCount());
            holder.bind(getItem(position));
        }

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GroupViewHolder groupViewHolder = new GroupViewHolder(parent, joinListener);
            layoutHelper.onItemCreate(parent, groupViewHolder.itemView);
            return groupViewHolder;
        }
    }

    private static class GroupViewHolder extends BaseViewHolder<GroupInfo, GroupItemBinding> {
        private JoinListener joinListener;

        public GroupViewHolder(@NonNull ViewGroup parent, JoinListener joinListener) {
            super(parent, R.layout.biz_feed_honeycomb_group_item);
            this.joinListener = joinListener;
        }

        @Override

        public void bind(GroupInfo group) {
            // A null group leaves the holder with whatever state super.bind sets, without touching
            // the join button.
            super.bind(group);
            if (null == group) {
                return;
            }

            ((NTESImageView2) findView(R.id.group_head)).loadImage(group.getIcon());
            ((TextView) findView(R.id.group_name)).setText(group.getName() + " (" + group.getMemberNum() + ")");
            ((TextView) findView(R.id.group_introduction)).setText(group.getIntroduction());

            // The button's text, color and enabled state are reset on every bind. Recycled holders
            // would otherwise keep a previous group's "joined" state.
            LoadingButton addButton = (LoadingButton) findView(R.id.group_add_btn);
            addButton.setText(R.string.biz_honeycomb_add_group);
            addButton.setTextColor(R.color.base_common_button_text_color_white);
            addButton.setEnabled(true);

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays in its loading state until one of the two callbacks below
                    // stops it.
                    addButton.startLoading();
                    JoinGroupChatModel.joinGroup(
                            group.getGroupId(),
                            group.getJoinType(),
                            "",
                            "",
                            new KeySelector<GroupChatJoinBean, Unit>() {
                                @Override
                                public Unit invoke(GroupChatJoinBean groupChatJoinBean) {
                                    // On success the button is disabled with the done text, so the
                                    // same group cannot be joined twice from this item.
                                    addButton.stopLoading();
                                    addButton.setText(R.string.biz_honeycomb_add_group_done);
                                    addButton.setTextColor(R.color.milk_blackDD);
                                    addButton.setEnabled(false);
                                    if (null != joinListener) {
                                        joinListener.onJoined(group.getGroupId());
                                    }

                                    return null;
                                }
                            },
                            new ErrorCallback<String, String, Unit>() {
                                @Override
                                public Unit invoke(String code, String msg) {
                                    addButton.stopLoading();

                                    // A server message is shown when present, otherwise a generic
                                    // join-failure string. The button stays enabled so the user
                                    // can retry.
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.showToast(getContext(), msg);
                                    } else {
                                        ToastUtils.showToast(getContext(), R.string.biz_im_group_apply_join_in_join_fail);
                                    }

                                    return null;
                                }
                            }
                    );

                    // Tracked when the join is requested, not when it succeeds, so failed attempts
                    // are counted too.
                    Analytics.trackWithId("蜂巢_加入群聊", group.getGroupId());
                }
            });
        }
    }

    @Override
    protected int getStateViewLayoutId() {
        // This layout must contain every id looked up in onViewCreated. Otherwise findViewById
        // returns null and later calls on those views fail.
        return R.layout.layout_feed_honeycomb_empty;
    }
}
