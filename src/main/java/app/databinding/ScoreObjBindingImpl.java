/*
 * Connects an eight-slot layout to its superclass binding: a ThemeFrameLayout root, three text
 * views, a ThemeLinearLayout and three ListRateRankItemView rows. Construction maps the views,
 * passes them over, clears the cardLayout tag, tags the root and requests a first pass. No data is
 * bound, so each pass only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ScoreObjBindingImpl extends RateRankBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 come from ids; the root takes slot 0 through its tag.
        sViewsWithIds.put(ViewIds.card_title, 1);
        sViewsWithIds.put(ViewIds.score_obj_list_container, 2);
        sViewsWithIds.put(ViewIds.scoreobj_item_1, 3);
        sViewsWithIds.put(ViewIds.scoreobj_item_2, 4);
        sViewsWithIds.put(ViewIds.scoreobj_item_3, 5);
        sViewsWithIds.put(ViewIds.biz_name_view, 6);
        sViewsWithIds.put(ViewIds.desc_title, 7);
    }

    public ScoreObjBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the slot count: the root plus the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ScoreObjBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: slot 6 (biz_name_view) first, slot 1
        // (card_title) second and the root third. The three list rows come last, from slots 3, 4
        // and 5.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[2]
            , (com.netease.community.biz.feed.view.ListRateRankItemView) bindings[3]
            , (com.netease.community.biz.feed.view.ListRateRankItemView) bindings[4]
            , (com.netease.community.biz.feed.view.ListRateRankItemView) bindings[5]
            );
        this.cardLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0, so the first pass after construction sees 0x1 and clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Ignores the value and still returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the same lock that hasPendingBindings takes.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
