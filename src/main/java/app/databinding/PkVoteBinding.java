/*
 * Maps a thirty-slot layout into the fields of NotePkViewBinding: a ThemeLinearLayout root and 29
 * child views found by id. The left and right sides use mirrored slot numbers, and their views are
 * handed to the superclass grouped by type. There are no binding variables, so the dirty-flag
 * cycle writes to no view. invalidateAll requests a rebind, and executeBindings only clears the
 * flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public class PkVoteBinding extends NotePkViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 29, with slot 0 for the root, which gives the 30 passed to
        // mapBindings. Each right-side slot is its left counterpart plus 12: fl_pk_left is 4 and
        // fl_pk_right is 16, iv_pk_left_indicator is 15 and iv_pk_right_indicator is 27.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.iv_pk_icon, 1);
        sViewsWithIds.put(ViewIds.tv_pk_title, 2);
        sViewsWithIds.put(ViewIds.ll_pk_cards, 3);
        sViewsWithIds.put(ViewIds.fl_pk_left, 4);
        sViewsWithIds.put(ViewIds.ll_pk_left_voted_content, 5);
        sViewsWithIds.put(ViewIds.tv_pk_left_name, 6);
        sViewsWithIds.put(ViewIds.ll_pk_left_result, 7);
        sViewsWithIds.put(ViewIds.tv_pk_left_percent, 8);
        sViewsWithIds.put(ViewIds.iv_pk_left_check, 9);
        sViewsWithIds.put(ViewIds.pb_pk_left_loading, 10);
        sViewsWithIds.put(ViewIds.ll_pk_progress_left, 11);
        sViewsWithIds.put(ViewIds.view_pk_progress_left_fg, 12);
        sViewsWithIds.put(ViewIds.view_pk_progress_left_bg, 13);
        sViewsWithIds.put(ViewIds.tv_pk_left_name_default, 14);
        sViewsWithIds.put(ViewIds.iv_pk_left_indicator, 15);
        sViewsWithIds.put(ViewIds.fl_pk_right, 16);
        sViewsWithIds.put(ViewIds.ll_pk_right_voted_content, 17);
        sViewsWithIds.put(ViewIds.tv_pk_right_name, 18);
        sViewsWithIds.put(ViewIds.ll_pk_right_result, 19);
        sViewsWithIds.put(ViewIds.tv_pk_right_percent, 20);
        sViewsWithIds.put(ViewIds.iv_pk_right_check, 21);
        sViewsWithIds.put(ViewIds.pb_pk_right_loading, 22);
        sViewsWithIds.put(ViewIds.ll_pk_progress_right, 23);
        sViewsWithIds.put(ViewIds.view_pk_progress_right_fg, 24);
        sViewsWithIds.put(ViewIds.view_pk_progress_right_bg, 25);
        sViewsWithIds.put(ViewIds.tv_pk_right_name_default, 26);
        sViewsWithIds.put(ViewIds.iv_pk_right_indicator, 27);
        sViewsWithIds.put(ViewIds.tv_pk_participant, 28);
        sViewsWithIds.put(ViewIds.tv_pk_write_reason, 29);
    }
    // views
    @NonNull
    private final ThemeLinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public PkVoteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private PkVoteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order grouped by type, not slot order: two
        // ThemeFrameLayouts, five ThemeImageViews, seven LinearLayouts, two ProgressBars, eight
        // MyTextViews, one ImageTextView and four ThemeViews. Within a type any slot passes the
        // cast, so a wrong index binds the wrong view with no error. The ThemeViews go in as slot
        // 13 before 12 and 25 before 24, so each side's bg view comes ahead of its fg view.
        super(bindingComponent, root, 0
            , (ThemeFrameLayout) bindings[4]
            , (ThemeFrameLayout) bindings[16]
            , (ThemeImageView) bindings[1]
            , (ThemeImageView) bindings[9]
            , (ThemeImageView) bindings[15]
            , (ThemeImageView) bindings[21]
            , (ThemeImageView) bindings[27]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[17]
            , (ProgressBar) bindings[10]
            , (ProgressBar) bindings[22]
            , (MyTextView) bindings[6]
            , (MyTextView) bindings[14]
            , (MyTextView) bindings[8]
            , (MyTextView) bindings[28]
            , (MyTextView) bindings[18]
            , (MyTextView) bindings[26]
            , (MyTextView) bindings[20]
            , (MyTextView) bindings[2]
            , (ImageTextView) bindings[29]
            , (ThemeView) bindings[13]
            , (ThemeView) bindings[12]
            , (ThemeView) bindings[25]
            , (ThemeView) bindings[24]
            );
        // Only the root's tag is cleared. setRootTag then records this binding on the root view.
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flags go from the initial -1 to 0x1, so hasPendingBindings stays true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // No variables are declared, yet every id is reported as set.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind pass, since no view depends on them.
            mDirtyFlags = 0;
        }
    }
}
