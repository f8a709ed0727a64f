/*
 * Binds a rank score row whose twelve views (names, a score area with normal and negative rating
 * views, and several status texts) take no data. mapBindings fills a 13-slot array from viewIdMap,
 * with slot 0 as the root. Slots 1–12 go to the superclass, and the root is kept here. Dirty flags
 * only record that one bind pass is pending, and that pass updates no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class RankScoreItemBinding3 extends RankScoreBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;


    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {

        // The numbers 1–12 are slot indexes, not view order; the constructor reads each slot back
        // by the same number.
        viewIdMap.put(ViewIds.rank_container, 1);
        viewIdMap.put(ViewIds.tv_rank_name, 2);
        viewIdMap.put(ViewIds.tv_obj_name, 3);
        viewIdMap.put(ViewIds.layout_score_area, 4);
        viewIdMap.put(ViewIds.layout_normal_score, 5);
        viewIdMap.put(ViewIds.rate_view, 6);
        viewIdMap.put(ViewIds.tv_score_num, 7);
        viewIdMap.put(ViewIds.layout_negative_score, 8);
        viewIdMap.put(ViewIds.rate_view_negative, 9);
        viewIdMap.put(ViewIds.tv_negative_text, 10);
        viewIdMap.put(ViewIds.tv_score_closed, 11);
        viewIdMap.put(ViewIds.tv_no_score, 12);

    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;

    public RankScoreItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one more than the highest index in viewIdMap, which leaves slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }
    private RankScoreItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are positional, so their order (8, 5, 4, 1, 6, 9, 10, 12, 3, 2, 11, 7)
        // must match the superclass parameters and not the slot numbers; swapping two views of the
        // same type would still compile.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp) bindings[6]
            , (com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            );

        // Slot 0 holds the root view, which is cast to the themed linear layout the layout
        // declares at its top.
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pass as pending; 0x1 is the only bit this class uses.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as accepted and ignored.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // No view depends on data, so clearing the flag is all the pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
