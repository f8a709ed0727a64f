/*
 * An abstract bottom-sheet dialog fragment that shows a vertical list of items, supplied by a
 * subclass, above a cancel row. Subclasses provide the data and an adapter built from the inner
 * ListAdapter2 and ItemViewHolder types, so item clicks route back to this fragment's onItemClick.
 * onViewCreated finds the views and fills the RecyclerView. A click on an item or on cancel
 * dismisses the sheet 200 ms later through a runnable posted on the root view, and onDestroyView
 * removes that runnable. The dialog window and the sheet container are made transparent once, so
 * the layout's own item backgrounds show.
 */
package com.netease.newsreader.ui.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.view.MyTextView;

import ui.list2.BaseListAdapter;
import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;

import java.util.List;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;

/**
 * <pre>
 *     desc   : 底部BottomSheetList的基类
 * </pre>
 */
public abstract class BaseBottomSheetListFragment<D> extends BaseBottomSheetFragment {
    /**
     * Guards onBehaviorReady so the transparent backgrounds are applied only once per fragment
     * instance.
     */
    private boolean backgroundSet = false;
    private RecyclerView recyclerView;
    private MyTextView cancelView;
    private View divider;
    /**
     * A single instance, so onDestroyView can remove exactly the runnable that was posted.
     */
    private Runnable dismissRunnable = this::dismissAllowingStateLoss;

    protected abstract List<D> getListData();

    protected abstract ListAdapter2 createAdapter();

    /**
     * Does nothing if the view is gone. dismissAllowingStateLoss still works if it runs after the
     * state has been saved.
     */
    private void dismissDelayed() {
        if (getView() != null) {
            getView().postDelayed(dismissRunnable, 200L);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        BaseListAdapter adapter = createAdapter();
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Items are set after the adapter is attached, so the first layout already has data.
        adapter.setItemsAndNotify(getListData(), true);
    }

    private void onCancelClick(View view) {
        dismissDelayed();
    }

    /**
     * Subclasses override this to handle the chosen item; they must call super to keep the
     * automatic dismissal.
     */
    protected void onItemClick(D data) {
        dismissDelayed();
    }

    @Override
    public void applyTheme(boolean isDarkTheme) {
        super.applyTheme(isDarkTheme);
        ThemeManager2.getInstance().setTextColor(cancelView, ColorRes2.milk_black33);
        ThemeManager2.getInstance().setViewBackgroundDrawable(cancelView, DrawableIds.common_bottom_sheet_list_normal_item_bg);
        ThemeManager2.getInstance().setViewBackgroundDrawable(divider, ColorRes2.bee_Bluegrey0);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppLayouts.common_bottom_sheet_list_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // Removes a pending dismissal so it does not run after the view is destroyed.
            getView().removeCallbacks(dismissRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelView = view.findViewById(ViewIds.tv_cancel);
        // The layout must contain tv_cancel; a missing view would make this call throw.
        cancelView.setOnClickListener(v -> {
            onCancelClick(v);
        });
        recyclerView = view.findViewById(ViewIds.recycler_view);
        divider = view.findViewById(ViewIds.divider);
        setupRecyclerView(recyclerView);
    }

    @Override
    protected void onBehaviorReady(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        super.onBehaviorReady(dialog, bottomSheet, behavior);
        if (backgroundSet) {
            return;
        }
        backgroundSet = true;

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                try {
                    // A failure here is printed and does not stop the sheet from being set up.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(getResources().getColor(ColorRes2.transparent));
            }
        }
    }

    /**
     * An inner class, so D is the fragment's own item type. Each holder is bound with the item at
     * its position together with that position.
     */
    public abstract class ListAdapter2<VH extends ItemViewHolder> extends BaseListAdapter<D, VH> {

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.bind(DataUtils.getItemData(getItems(), position), position);
        }

    }

    public class ItemViewHolder extends BaseViewHolder<D> {

        public ItemViewHolder(ImageSession session, ViewGroup parent, int resId) {
            super(session, parent, resId);
        }

        private void onItemClicked(Object data, View view) {
            // This is an unchecked cast; the data comes from this fragment's adapter, so it is of
            // type D.
            BaseBottomSheetListFragment.this.onItemClick((D) data);
        }

        @Override
        public void setData2(D data) {
            super.setData2(data);
            // Each bind replaces the listener, so a recycled row reports its current item.
            itemView.setOnClickListener(view -> onItemClicked(data, view));
            // Only the row at adapter position 0 gets the top-item background; the position is
            // read at bind time.
            ThemeManager2.getInstance().setViewBackgroundDrawable(itemView,
                    getAdapterPosition() == 0 ?
                            DrawableIds.common_bottom_sheet_list_top_item_bg
                            : DrawableIds.common_bottom_sheet_list_normal_item_bg);
        }
    }
}
