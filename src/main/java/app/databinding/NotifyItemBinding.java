/*
 * binding for a notification row: an icon, a right-hand view, a title and a subtitle inside a root
 * relative layout. It binds no variables. After the constructor maps the five views and requests a
 * first rebind, executeBindings only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class NotifyItemBinding extends UserRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * -1 marks everything dirty before the first pass; invalidateAll narrows it to 1 and
     * executeBindings sets it to 0, which is the value hasPendingBindings tests against.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ids fill slots 1 to 4; slot 0 is not listed and is cast to ThemeRelativeLayout as the
        // root layout in the constructor.
        sViewsWithIds.put(ViewIds.notify_icon, 1);
        sViewsWithIds.put(ViewIds.notify_right, 2);
        sViewsWithIds.put(ViewIds.notify_title, 3);
        sViewsWithIds.put(ViewIds.notify_sub_title, 4);
    }

    public NotifyItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private NotifyItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // argument order is slots 1, 2, 0, 4, 3, so the title in slot 3 is passed after the
        // subtitle in slot 4; rootLayout's tag is cleared after super so the view no longer
        // carries the binding tag.
        super(bindingComponent, root, 0, (NTESImageView2) bindings[1], (MyTextView) bindings[2], (ThemeRelativeLayout) bindings[0], (MyTextView) bindings[4], (MyTextView) bindings[3]);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
