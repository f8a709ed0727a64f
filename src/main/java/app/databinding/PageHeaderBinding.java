/*
 * Binds a page-header layout: a themed LinearLayout root holding a RecyclerView plus close, title
 * and tip views. Its one binding passes a card background drawable to
 * ThemeBindingAdapters.setAutoBackground for the RecyclerView. That call runs only while
 * invalidateAll's bit 0x1 is pending, since no setter exists to set any other bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.theme.ThemeBindingAdapters;

public class PageHeaderBinding extends RecyclerTextImageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 4 come from ids. Slot 1, the RecyclerView, is absent here and found by its
        // tag, and slot 0 is the root, giving the five slots requested above.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.R.id.close, 2);
        sViewsWithIds.put(app.R.id.pageTitle, 3);
        sViewsWithIds.put(app.R.id.bottomTip, 4);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout layoutRoot;

    // dirty flag
    private  long dirtyFlags = -1L;

    public PageHeaderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PageHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[3]
            );
        // Only the two tag-found views, the RecyclerView and the root, have their tags cleared.
        this.recyclerView.setTag(null);
        this.layoutRoot = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs on the first bind after construction and again after any later invalidateAll. A
        // rebind with the flags already at zero skips it.
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.recyclerView, app.R.drawable.card_wrapper_bg);
        }
    }
}
