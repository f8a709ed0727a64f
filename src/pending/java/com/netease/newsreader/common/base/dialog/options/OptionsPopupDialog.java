/*
 * Bottom sheet fragment that shows a header title and a list of options from an OptionsPopupBean,
 * marks the chosen option and then closes. A ViewProvider supplies the layout, the RecyclerView
 * and the optional header, and DefaultViewProvider is used when none is set. onViewCreated wires
 * the list to an OptionsAdapter. A row click updates the adapter's selection and schedules the
 * close 200 ms later, while the cancel button closes at once. The only saved state is a flag, and
 * a restored instance closes itself.
 */
package com.netease.newsreader.common.base.dialog.options;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.DrawableIds;
import app.res.ViewIds;

import theme.ThemeManager;
import app.theme.ThemeSetter;

import app.touch.ViewUtils;

/**
 * 底部弹框，一个title+多个选项
 */
public class OptionsPopupDialog<T> extends BaseBottomSheetFragment {

    public interface Callback2<T> {
    }

    /**
     * Set on the first onBehaviorReady call, so the window and sheet backgrounds are made
     * transparent only once.
     */
    private boolean mHasAdjustBackground = false;

    private OptionsPopupBean<T> mBean;

    private RecyclerView rvOptionsList;
    private TextView tvHeaderTitle;

    private  @Nullable ViewProvider viewProvider;

    private @Nullable OptionsAdapter<T> mOptionsAdapter;

    /**
     * A single shared instance, so onDestroyView removes exactly the callback that dismissDelayed
     * posted.
     */
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;

    /**
     * 延迟关闭弹框，没有视图时立即关闭
     */
    private void dismissDelayed() {
        if (getView() != null) {
            // The close waits 200 ms so the newly checked row is drawn before the sheet goes.
            // Without a view, the runnable runs right away.
            getView().postDelayed(mDismissRunnable, 200L);
        } else {
            mDismissRunnable.run();
        }
    }

    /**
     * Lets callers swap the dialog layout. The returned RecyclerView must exist because
     * onViewCreated uses it without a null check, while the header may be null.
     */
    public interface ViewProvider {

        @NonNull
        View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

        @NonNull
        RecyclerView findRecyclerView(View hostView);

        @Nullable
        TextView findHeaderTitle(View hostView);

        @DrawableRes
        default int getBackgroundRes() {
            // This value is passed to OptionsAdapter.setCheckedIconRes. -1 fails the adapter's
            // above-zero test, so its default check icon is used.
            return -1;
        }
    }

    public static class DefaultViewProvider implements ViewProvider {
        @NonNull
        @Override
        public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(AppLayouts.common_options_popup_dialog_list_layout, container, false);
        }

        @NonNull
        @Override
        public RecyclerView findRecyclerView(View hostView) {
            return hostView.findViewById(ViewIds.rv_options_list);
        }

        @Nullable
        @Override
        public TextView findHeaderTitle(View hostView) {
            return hostView.findViewById(ViewIds.tv_header_title);
        }
    }

    @NonNull
    private ViewProvider getViewProvider() {
        if (viewProvider == null) {
            viewProvider = new DefaultViewProvider();
        }
        return viewProvider;
    }

    @Override
    public void applyTheme(boolean isDay) {
        super.applyTheme(isDay);
        ThemeSetter themeSetter = ThemeManager.getInstance();
        // Runs only once the view exists. tv_cancel and tv_header_title are looked up in whatever
        // layout the provider created.
        if (getView() != null) {
            themeSetter.setViewBackgroundDrawable(getView(), DrawableIds.account_login_dialog_bg);
            themeSetter.setTextColor((TextView) getView().findViewById(ViewIds.tv_cancel), ColorRes2.milk_black33);
            themeSetter.setTextColor((TextView) getView().findViewById(ViewIds.tv_header_title), ColorRes2.milk_black33);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getViewProvider().createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // Cancels a pending delayed dismiss so it cannot fire after the view is gone.
            getView().removeCallbacks(mDismissRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // mBean is not written to the bundle. This flag only tells onViewCreated that the instance
        // is being restored.
        outState.putBoolean("saved_state_flag", true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 从保存状态恢复时直接关闭
        if (savedInstanceState != null && savedInstanceState.getBoolean("saved_state_flag", false)) {
            // A restored fragment has no bean, so it closes instead of showing an empty list.
            dismissAllowingStateLoss();
            return;
        }

        rvOptionsList = getViewProvider().findRecyclerView(view);
        tvHeaderTitle = getViewProvider().findHeaderTitle(view);

        // A null bean skips the title, and the adapter below then gets null data and shows no
        // rows.
        if (tvHeaderTitle != null && mBean != null) {
            tvHeaderTitle.setText(mBean.getHeaderTitle());
        }
        ThemeManager.getInstance().setTextColor(tvHeaderTitle, ColorRes2.milk_black33);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mOptionsAdapter = new OptionsAdapter<>(mBean);
        mOptionsAdapter.setCheckedIconRes(getViewProvider().getBackgroundRes());

        rvOptionsList.setLayoutManager(layoutManager);
        rvOptionsList.setAdapter(mOptionsAdapter);
        // A click first moves the check mark and then schedules the delayed close, so the pick is
        // briefly visible.
        mOptionsAdapter.setOnItemClickListener(new OptionsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectItem(position);
                dismissDelayed();
            }
        });
        ViewUtils.setClickListenerById(view, ViewIds.tv_cancel, this::onCancelClicked);
    }

    private void onCancelClicked(View v) {
        // Closes right away, with no delay and no change to the selection.
        dismiss();
    }

    private void selectItem(int position) {
        if (mBean != null) {
            // Called only from the click listener, which is registered after mOptionsAdapter is
            // assigned, so the adapter is non-null here. The item is looked up by position in the
            // same list the adapter shows.
            mOptionsAdapter.setSelectedItem(DataUtils.getItemData(mBean.getPublishPopupItems(), position));
        }
    }

    @Override
    protected void onBehaviorReady(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        super.onBehaviorReady(dialog, bottomSheet, behavior);
        // The flag limits the background change to the first call.
        if (mHasAdjustBackground) {
            return;
        }
        mHasAdjustBackground = true;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Clearing the window and sheet backgrounds leaves the content view's own
                // background, set in applyTheme, as the only one visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(getResources().getColor(ColorRes2.transparent));
            }
        }
    }
}
