/*
 * A bottom-sheet dialog that lets the user pick a topic from a list loaded by a presenter, and
 * reports the pick through a listener when it closes. onViewCreated binds views, then setupList
 * creates the presenter, attaches this view and starts loading. The presenter calls back
 * showLoading, showData, showEmpty or showError, and each switches the visible panel through
 * showState. setupBottomSheet sizes the sheet once and registers a slide callback that keeps the
 * content height in step with the drag and dismisses when the sheet is pulled down. A topic click
 * stores the item and dismisses, and onDismiss then reports selectedTopic, which is null if
 * nothing was chosen.
 */
package com.netease.community.modules.publish.publish.selector;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.community.modules.comment.api.data.CommentTopicBean;
import com.netease.community.modules.publish.api.bean.CategoryBean;
import com.netease.community.modules.publish.api.bean.GoPublishBean;
import com.netease.community.modules.publish.publish.bean.PubTopicResponse;
import com.netease.newsreader.common.CommonModule;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.EmptyViewHelper;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ViewThemeHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.util.List;

import ui.list2.BaseListAdapter;
import listbase.BaseViewHolder;
import listbase.OnHolderActionListener;
import logtag.TagFactory;
import skin.SkinSetter;
import stats.StatsReporter;
import topicholder.CategoryHolder;
import topicholder.TopicHolder;
import topicselect.TopicSelector;

public class PubTopicSelectorDialog extends BaseBottomSheetFragment implements PubTopicPresenter.PubTopicView,
        OnHolderActionListener<CommentTopicBean>,
        View.OnClickListener {

    protected final INTTag logTag = TagFactory.create(NTTagCategory.UI_BASE, getClass().getSimpleName());

    private GoPublishBean publishInfo;

    private View closeLayout;

    private NTESImageView2 closeIcon;

    private View progressContainer;

    private RecyclerView topicList;

    private PubTopicPresenter presenter;

    private BaseListAdapter listAdapter;

    private MyTextView titleText;

    private int titleHeight;

    private View titleContainer;

    private EmptyViewHelper errorHelper;

    private EmptyViewHelper emptyHelper;

    private CommonStateView errorStateView;

    private CommonStateView emptyStateView;

    /**
     * Holds the last resting state of the sheet. Dragging and settling are excluded, so during a
     * drag it still tells where the drag started.
     */
    private int stableState;

    /**
     * Null until a topic row is clicked. It is passed as-is to the listener on dismiss.
     */
    private CommentTopicBean selectedTopic;

    private TopicSelector.TopicSelectListener topicSelectListener;

    private  String pageId;

    private String source;
    //以下变量都是跟内容高度相关的 请勿修改
    private final int peekHeight = (int) ScreenUtils.dp2px(320);
    /**
     * The fallback sheet height when maxHeight is unset or smaller than the peek height; it
     * currently equals peekHeight.
     */
    private final int fullHeight = (int) ScreenUtils.dp2px(320);
    /**
     * Treated as unset when zero or below, in which case setupBottomSheet falls back to
     * fullHeight.
     */
    private int maxHeight;

    /**
     * Mirrors the value last passed to setPeekHeight, which is the base for the content height.
     */
    private int currentPeekHeight;
    /**
     * The last offset reported by onSlide. It is replayed when the error or empty view appears so
     * that view gets the current height.
     */
    private float slideOffset = 0;

    /**
     * 是否已经布局过
     */
    private boolean layoutApplied = false;

    /**
     * The content height is the visible sheet height minus the title bar. At an offset of 0 or
     * below it is currentPeekHeight - titleHeight; above 0 it interpolates toward maxHeight.
     * Example: peek 960, title 150, max 1800, offset 0.5 gives 960-150+(1800-960)*0.5 = 1230. An
     * offset of -1 means the sheet is fully hidden, so the dialog dismisses.
     */
    private void updateContentHeight(float slideOffset) {
        this.slideOffset = slideOffset;
        int contentHeight = 0;
        if (slideOffset > 0) {
            contentHeight = (int) (currentPeekHeight - titleHeight + (maxHeight - currentPeekHeight) * slideOffset);
        } else {
            contentHeight = currentPeekHeight - titleHeight;
        }
        ViewGroup.LayoutParams layoutParams = progressContainer.getLayoutParams();
        if (layoutParams != null && progressContainer != null) {
            layoutParams.height = contentHeight;
            progressContainer.setLayoutParams(layoutParams);
        }
        // The state views exist only after showState has fetched them, hence the null checks.
        if (errorStateView != null) {
            errorStateView.setViewHeight(contentHeight);
        }
        if (emptyStateView != null) {
            emptyStateView.setViewHeight(contentHeight);
        }
        if (slideOffset == -1) {
            dismiss();
        }
    }

    /**
     * Returns true only when the sheet was resting fully expanded and is now settling with an
     * offset under 0.5, that is, released heading down. Example: stableState EXPANDED, state
     * SETTLING, offset 0.3 gives true. The same offset while the finger is still down gives false,
     * because the state is then DRAGGING.
     */
    private boolean shouldDismissOnSlide(float currOffset) {
        if (getState() == BottomSheetBehavior.STATE_SETTLING) {
            NTLog.d(logTag, "checkDismis stableState: " + stableState + "  currOffset: " + currOffset);
        }
        if (stableState == BottomSheetBehavior.STATE_EXPANDED && getState() == BottomSheetBehavior.STATE_SETTLING) {
            if (currOffset < 0.5f) {
                return true;
            }
        }
        return false;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_pub_topic_selector_layout, container, false);
    }


    /**
     * Must run after bindViews, because it uses topicList. The presenter doubles as the list's
     * scroll listener. Items that are CategoryBean get view type 1 and a category header layout;
     * every other item gets type 0 and a TopicHolder.
     */
    public void setupList() {
        presenter = new PubTopicPresenter(publishInfo);
        presenter.attachView(this);
        listAdapter = new BaseListAdapter<Object, BaseViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                if (getItem(position) instanceof CategoryBean) {
                    return 1;
                }
                return 0;
            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                holder.bindData(getItem(position));
            }

            @NonNull
            @Override
            public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return new CategoryHolder(null, parent, R.layout.news_reader_motif_publish_category_layout);
                }
                // The holder receives this dialog as its action listener, so row clicks arrive at
                // onItemClick.
                return new TopicHolder(null, parent, PubTopicSelectorDialog.this);
            }

        };
        topicList.setAdapter(listAdapter);
        topicList.addOnScrollListener(presenter);
        presenter.loadData();
    }


    /**
     * The layoutApplied flag makes the sizing and the callback apply only on the first call. The
     * sheet height is fullHeight when maxHeight is not positive or is below currentPeekHeight, and
     * maxHeight otherwise. The peek falls back to the peekHeight field when currentPeekHeight is
     * unset or exceeds maxHeight. Example: maxHeight 0 gives a sheet and peek of 320dp each.
     */
    @Override
    protected void setupBottomSheet(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        super.setupBottomSheet(dialog, bottomSheet, behavior);
        if (layoutApplied) {
            return;
        }

        layoutApplied = true;

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window and the sheet container are made transparent, so the only visible
                // backdrop is the one applyTheme sets on the content view.
                window.setBackgroundDrawableResource(R.color.transparent);
            }

            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(R.color.transparent);
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                lp.height = (maxHeight < currentPeekHeight) || (maxHeight <= 0) ? fullHeight : maxHeight;
                bottomSheet.setLayoutParams(lp);
                int peekHeight = (currentPeekHeight <= 0 || currentPeekHeight > maxHeight) ? this.peekHeight : currentPeekHeight;
                // Goes through the override below, which also records the value in
                // currentPeekHeight.
                setPeekHeight(peekHeight);
                addSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float offset) {
                        NTLog.d(logTag, "onSlide : " + offset + "  view name: " + bottomSheet.getClass().getSimpleName() + "   view height: " + bottomSheet.getMeasuredHeight());
                        updateContentHeight(offset);
                        if (shouldDismissOnSlide(offset)) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        NTLog.d(logTag, "onStateChanged : " + newState + "  view name: " + bottomSheet.getClass().getSimpleName() + "  view height: " + bottomSheet.getMeasuredHeight());
                        // 1 and 2 are BottomSheetBehavior's STATE_DRAGGING and STATE_SETTLING.
                        // Skipping them keeps stableState at the last resting state.
                        if (newState != 2 && newState != 1) {
                            stableState = newState;
                        }
                    }
                });
            }
        }

    }

    /**
     * Records the applied value so that the content-height math and later sizing use the height
     * actually in effect.
     */
    @Override
    public void setPeekHeight(int peekHeight) {
        super.setPeekHeight(peekHeight);
        currentPeekHeight = peekHeight;
    }


    /**
     * closeLayout first gets the click listener on the close_layout view and is then reassigned to
     * the close icon. The listener stays on close_layout, which onClick matches by id. The error
     * and empty helpers start hidden.
     */
    public void bindViews(View view) {

        closeLayout = ViewHelper.findView(view, R.id.close_layout);
        closeLayout.setOnClickListener(this);
        closeLayout = ViewHelper.findView(view, R.id.close_icon);
        topicList = ViewHelper.findView(view, R.id.topic_list);
        titleContainer = ViewHelper.findView(view, R.id.title_container);
        closeIcon = ViewHelper.findView(view, R.id.close_icon);
        titleText = ViewHelper.findView(view, R.id.title);
        progressContainer = ViewHelper.findView(view, R.id.progressContainer);
        ViewStub errorStub = view.findViewById(R.id.error_view_stub);
        // Retry reloads through the presenter. The presenter is null until setupList has run,
        // hence the check.
        errorHelper = new EmptyViewHelper(errorStub, R.drawable.news_base_empty_error_net_img, R.string.news_base_empty_error_net_title, R.string.news_base_empty_error_net_btn_text, new EmptyViewHelper.EmptyRetryListener() {
            @Override
            public void onRetry(View view) {
                if (presenter != null) {
                    presenter.loadData();
                }
            }
        });
        ViewStub emptyStub = view.findViewById(R.id.empty_view_stub);
        emptyHelper = new EmptyViewHelper(emptyStub, R.drawable.news_base_empty_img, R.string.news_base_empty_title, 0, null);
        errorHelper.setVisible(false);
        emptyHelper.setVisible(false);
        topicList.setLayoutManager(new LinearLayoutManager(view.getContext(),
                RecyclerView.VERTICAL, false));
        // Reads the layout-param height, so the title container needs a fixed height in the
        // layout; a wrap or match value would give a negative constant here.
        titleHeight = titleContainer.getLayoutParams().height;
        updateContentHeight(slideOffset);
    }


    /**
     * bindViews must come before setupList, which needs topicList and starts loading right away.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupList();
    }

    /**
     * Runs on every dismissal: the close button, a drag down or a topic click. The listener
     * therefore gets a null topic when none was picked, along with the source string.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (topicSelectListener != null) {
            topicSelectListener.onTopicSelected(selectedTopic, source);
        }
    }

    @Override
    public void applyTheme(SkinSetter setter, View view) {
        super.applyTheme(setter, view);
        CommonModule.get().theme().setTextColor(titleText, R.color.milk_black33);
        CommonModule.get().theme().setImageResource(closeIcon, R.drawable.base_actionbar_close);
        setter.setBackground(view, R.drawable.bottom_round_dialog_bg);
        ViewThemeHelper.apply(getActivity(), setter, view);
        setter.setBackgroundColor(progressContainer, R.color.milk_background);
        if (errorHelper != null) {
            errorHelper.applyTheme();
        }
        if (emptyHelper != null) {
            emptyHelper.applyTheme();
        }
    }

    /**
     * State 0 shows only the progress area (loading), 1 shows only the list (data), 2 shows the
     * error view and 3 shows the empty view; any other value changes nothing. The error and empty
     * views are fetched after being made visible, then resized with the last slide offset so they
     * match the current sheet height.
     */
    public void showState(int state) {

        switch (state) {
            case 0:
                ViewHelper.show(progressContainer);
                ViewHelper.hide(topicList);
                errorHelper.setVisible(false);
                emptyHelper.setVisible(false);
                break;
            case 1:
                ViewHelper.hide(progressContainer);
                ViewHelper.show(topicList);
                errorHelper.setVisible(false);
                emptyHelper.setVisible(false);
                break;
            case 2:
                ViewHelper.hideBoth(progressContainer, topicList);
                errorHelper.setVisible(true);
                emptyHelper.setVisible(false);
                if (errorStateView == null) {
                    errorStateView = (CommonStateView) errorHelper.getView();
                }
                updateContentHeight(slideOffset);
                break;
            case 3:
                ViewHelper.hideBoth(progressContainer, topicList);
                emptyHelper.setVisible(true);
                errorHelper.setVisible(false);
                if (emptyStateView == null) {
                    emptyStateView = (CommonStateView) emptyHelper.getView();
                }
                updateContentHeight(slideOffset);
                break;
        }
    }

    @Override
    public void onItemEvent(BaseViewHolder<CommentTopicBean> holder, Object item, int type) {

    }

    /**
     * Stores the clicked topic and sends a stats event keyed by its keyword and pageId. The
     * selection reaches the listener through onDismiss.
     */
    @Override
    public void onItemClick(BaseViewHolder<CommentTopicBean> holder, int type) {
        selectedTopic = holder.getData();
        StatsReporter.trackEvent("话题列表_" + selectedTopic.getKeyword(), pageId);
        dismiss();

    }

    @Override
    public void showLoading() {
        showState(0);
    }


    @Override
    public void showEmpty() {
        showState(3);
    }

    @Override
    public void showError() {
        showState(2);
    }


    /**
     * Switches to the list panel, then replaces the adapter's items with dataList, which may mix
     * CategoryBean headers with topics. The response argument is not used.
     */
    @Override
    public void showData(List dataList, PubTopicResponse response) {
        showState(1);
        if (presenter == null || listAdapter == null) {
            return;
        }
        listAdapter.setItems(dataList);
    }

    @Override
    public void onClick(View v) {
        // Only the close_layout view has this listener attached, so only that id is handled.
        if (v.getId() == R.id.close_layout) {
            dismiss();
        }
    }


}
