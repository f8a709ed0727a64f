/*
 * Finds a root frame layout and three views by ID and hands the three to the superclass. It
 * accepts one variable, id 12, as an image template bean, and only stores it. executeBindings
 * writes nothing to the views and just clears the pending bit set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean;

public class StickerImageBinding extends ImageTemplateBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Slots 1 to 3 come from these IDs and slot 0 is the root, so mapBindings is asked for 4
        // entries.
        viewIds.put(ViewIds.stickerIcon, 1);
        viewIds.put(ViewIds.liveIconLayout, 2);
        viewIds.put(ViewIds.btnChangeEffect, 3);
    }
    private long mDirtyFlags = -1;
    @NonNull
    private final android.widget.FrameLayout root;

    public StickerImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    private StickerImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views go over in slot order 3, 2, 1 to match the superclass's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            );
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        // The constructor parameter root shadows the field here, so setRootTag gets the View
        // argument. Both refer to the same view, since bindings[0] is the root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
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
        boolean variableSet = true;
        if (12 == variableId) {
            setImageTemplate((ImageTemplateBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageTemplate(@Nullable ImageTemplateBean imageTemplate) {
        this.mImageTemplate = imageTemplate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
