/*
 * Shows a horizontal list of filters and a switch button, and reports the user's actions to a
 * FilterCallback. initView creates the adapter and the switch button that the other methods use,
 * so it must run before selection, setPreviewBitmaps, setFilter or setIconTintColor. A tap in the
 * list goes through onFilterClicked to selectFilter. selectFilter looks up the item, stores its
 * type as current, shows the switch button only for a non-NORMAL filter, notifies the callback,
 * and logs the name for user clicks. Touching the switch button reports press and release
 * separately.
 */
package com.netease.sdk.editor.img.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DensityUtils;
import app.res2.DrawableResources;
import app.res2.IdRes2;
import app.res2.LayoutIds;
import app.res2.LoggerHolder;

import com.netease.sdk.editor.gl.filters.FilterType;
import com.netease.sdk.editor.img.base.widget.Widget;
import com.netease.sdk.editor.img.base.widget.WidgetType;

import java.util.Map;

public class FilterWidget extends Widget implements View.OnClickListener {
    RecyclerView filterList;

    private FilterAdapter adapter;

    private ImageView switchButton;

    /**
     * Starts as NORMAL, so the switch button is meant to begin hidden. Only selectFilter assigns
     * it, and getCurrentFilterType returns it.
     */
    private FilterType currentFilterType = FilterType.NORMAL;

    /**
     * Stays null until setCallback is called; every use is null-checked, so events before then are
     * dropped.
     */
    private FilterCallback callback;

    public FilterWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapter index filterIndex picks the item, and position is not used. fromClick is passed
     * on so that only user clicks are logged.
     */
    private void onFilterClicked(int filterIndex, int position, boolean fromClick) {
        selectFilter(filterIndex, fromClick);
    }

    /**
     * Returning true consumes the whole gesture, so ACTION_UP or ACTION_CANCEL reaches this
     * listener after ACTION_DOWN. Other actions change nothing.
     */
    private boolean onSwitchTouch(View v, MotionEvent event) {
        // Down shows the pressed icon and sends onPressed. Up or cancel restores the icon and
        // sends onReleased, so a cancelled gesture still ends the press.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            switchButton.setImageResource(DrawableResources.ic_switch_pressed);
            if (callback != null) {
                callback.onPressed();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            switchButton.setImageResource(DrawableResources.ic_switch);
            if (callback != null) {
                callback.onReleased();
            }
        }
        return true;
    }

    private void selectFilter(int filterIndex, boolean fromClick) {
        // A null item leaves the current type, the button and the callback untouched.
        FilterItem item = adapter.getItem(filterIndex);
        if (item != null) {
            currentFilterType = item.type;
            updateSwitchVisibility();
            if (callback != null) {
                callback.onFilterChanged(currentFilterType);
            }
            // Selections made with fromClick false are applied and reported, but not logged.
            if (fromClick) {
                LoggerHolder.getLogger().logFilterSelected(item.name);
            }
        }
    }

    /**
     * Called after each change of currentFilterType, so the button is gone while NORMAL is
     * selected and visible for any other filter.
     */
    private void updateSwitchVisibility() {
        if (currentFilterType == FilterType.NORMAL) {
            switchButton.setVisibility(GONE);
        } else {
            switchButton.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // Attaches the inflated layout to this widget, which lets the findViewById calls below
        // find its children.
        View.inflate(getContext(), LayoutIds.widget_filter_layout, this);

        filterList = (RecyclerView) findViewById(IdRes2.filter_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);

        adapter = new FilterAdapter(filterList);
        adapter.setOnItemClickListener(this::onFilterClicked);
        filterList.setAdapter(adapter);

        // The decoration is added in a posted runnable, so it applies only once the queued task
        // runs on the UI thread.
        filterList.post(new Runnable() {
            @Override
            public void run() {
                filterList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent != null && parent.getAdapter() != null) {
                            int count = parent.getAdapter().getItemCount();
                            // Example with 4 items and spacing s: item 0 gets right s, items 1 and
                            // 2 get s on both sides, and item 3 gets left s. Neighbours therefore
                            // sit 2s apart, with no gap at the ends. With a single item, position
                            // 0 matches the first branch and gets right s.
                            int childAdapterPosition = parent.getChildAdapterPosition(view);
                            // 5 dp converted to whole pixels for the current screen density.
                            int spacing = DensityUtils.dpToPxRounded(5.0F);
                            // Spacing between items, none at the outer edges
                            if (childAdapterPosition == 0) {
                                outRect.set(0, 0, spacing, 0);
                            } else if (childAdapterPosition == count - 1) {
                                outRect.set(spacing, 0, 0, 0);
                            } else {
                                outRect.set(spacing, 0, spacing, 0);
                            }
                        }
                    }
                });
            }
        });

        switchButton = (ImageView) findViewById(IdRes2.switch_btn);
        // A touch listener is used rather than a click listener so that press and release are
        // reported as separate events.
        switchButton.setOnTouchListener(this::onSwitchTouch);
    }

    @Override
    public void onClick(View view) {

    }

    public FilterType getCurrentFilterType() {
        return currentFilterType;
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    /**
     * Hands the per-type previews to the adapter, which needs initView to have run.
     */
    public void setPreviewBitmaps(Map<FilterType, Bitmap> previewBitmaps) {
        adapter.setFilterBitmaps(previewBitmaps);
    }

    public void setFilter(FilterType type) {
        // The adapter performs the selection; this widget does not change currentFilterType here
        // itself.
        adapter.selectFilter(type);
    }

    public void setIconTintColor(int color) {
        // The color is passed on as the adapter's border color.
        adapter.setBorderColor2(color);
    }

    @Override
    public WidgetType getType() {
        return WidgetType.FILTER;
    }

    /**
     * onPressed and onReleased follow touches on the switch button. onFilterChanged receives the
     * newly selected type.
     */
    public interface FilterCallback {
        void onPressed();

        void onReleased();

        void onFilterChanged(FilterType type);
    }
}
