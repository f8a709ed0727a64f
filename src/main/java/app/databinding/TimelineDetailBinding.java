/*
 * Binds the timeline detail screen. It covers a header with date fields, the content and happen
 * texts, a media container, a visible range row, a loading view and an empty or error view. The
 * constructor maps 23 views, passes 21 of them to the parent, and keeps the root and the frame in
 * slot 1 in private fields. Nothing is bound to data, so invalidateAll only sets bit 0x1 to
 * request a rebind, and executeBindings only clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class TimelineDetailBinding extends EmptyStateBinding4 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1 has no id entry, so the frame held in mboundView1 is found by its tag, like the
        // root in slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.loading_container, 2);
        sViewsWithIds.put(ViewIds.btn_back, 3);
        sViewsWithIds.put(ViewIds.btn_more, 4);
        sViewsWithIds.put(ViewIds.empty_and_error_view, 5);
        sViewsWithIds.put(ViewIds.content_scroll, 6);
        sViewsWithIds.put(ViewIds.top_area, 7);
        sViewsWithIds.put(ViewIds.date_bubble, 8);
        sViewsWithIds.put(ViewIds.date_row1, 9);
        sViewsWithIds.put(ViewIds.tv_header_month, 10);
        sViewsWithIds.put(ViewIds.tv_header_day, 11);
        sViewsWithIds.put(ViewIds.date_row2, 12);
        sViewsWithIds.put(ViewIds.tv_header_time, 13);
        sViewsWithIds.put(ViewIds.tv_header_week, 14);
        sViewsWithIds.put(ViewIds.top_right_area, 15);
        sViewsWithIds.put(ViewIds.tv_header_year, 16);
        sViewsWithIds.put(ViewIds.tv_year_index, 17);
        sViewsWithIds.put(ViewIds.tv_content, 18);
        sViewsWithIds.put(ViewIds.tv_happen, 19);
        sViewsWithIds.put(ViewIds.media_container, 20);
        sViewsWithIds.put(ViewIds.visible_range_row, 21);
        sViewsWithIds.put(ViewIds.tv_visible_range, 22);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public TimelineDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots cover indexes 0 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private TimelineDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order. For example, the back button from slot 3
        // comes first and the visible range row from slot 21 comes last.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[18]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[19]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[14]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[16]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[22]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            );
        this.mboundView0 = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The frame in slot 1 is not handed to the parent. Once its tag is cleared, it is
        // reachable only through this field.
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from invalidateAll until the next executeBindings.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is bound: every id is reported as set, and the object is not kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
