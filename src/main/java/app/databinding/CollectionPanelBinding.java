/*
 * Fills the ten view fields of PullRefreshLayoutBinding from the tagged views of a collection
 * panel and runs a binding pass that changes no view. Construction maps eleven slots, strips the
 * tags and attaches the binding to the root. It then calls invalidateAll, which raises the one
 * dirty bit and schedules a rebind; executeBindings lowers the bit again. Because the local field
 * count passed up is 0 and onFieldChange answers false, no observed change ever triggers a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout_collection_video_note_list: slot 0 is the root and slots 1 to 10 are the
 * views of PullRefreshLayoutBinding in its constructor order, all found by tag. Nothing is bound from
 * expressions.
 */
public class CollectionPanelBinding extends PullRefreshLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public CollectionPanelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root slot plus ten views. Each index from 1 to 10 must hold a view of the type
        // cast below, otherwise the constructor throws ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CollectionPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the super constructor's parameter order. Slots 3, 5 and 6 are all
        // ImageTextView, and slots 4 and 9 are both MyTextView, so swapping two of them still
        // compiles but fills the wrong fields.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (android.view.View) bindings[10]
            );
        this.imageView.setTag(null);
        this.themeLayout.setTag(null);
        this.titleView.setTag(null);
        this.contentView.setTag(null);
        this.summaryView.setTag(null);
        this.commentView.setTag(null);
        this.headerLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.collectionPanelTitle.setTag(null);
        this.collectionPanelBottom.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
                // Any nonzero value counts, including the -1 the field holds before the
                // constructor's invalidateAll replaces it with 0x1.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is looked up by id here; the typed setters keep the values.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, this pass only resets the flag. After it, hasPendingBindings
            // returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
