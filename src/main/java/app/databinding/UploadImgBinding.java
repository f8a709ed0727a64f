/*
 * Binds an album upload layout. The constructor maps five views, passes a LinearLayout, two
 * MyTextView views and an IMAlbumUploadImgComp to the AlbumUploadBinding superclass, and keeps the
 * root FrameLayout in its own field. There are no expressions, variables or observed fields, so
 * executeBindings only clears mDirtyFlags. The constructor's invalidateAll and the pass that
 * follows simply move the binding from pending to clean.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.view.IMAlbumUploadImgComp;
import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class UploadImgBinding extends AlbumUploadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // IDs fill slots 1 to 4. Slot 0, the root, is found by its binding tag.
        sViewsWithIds.put(ViewIds.content_container, 1);
        sViewsWithIds.put(ViewIds.remark, 2);
        sViewsWithIds.put(ViewIds.uploadImgComp, 3);
        sViewsWithIds.put(ViewIds.title, 4);
    }
    @NonNull
    private final android.widget.FrameLayout contentContainer;

    private long mDirtyFlags = -1L;
    public UploadImgBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UploadImgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (MyTextView) bindings[2]
            , (MyTextView) bindings[4]
            , (IMAlbumUploadImgComp) bindings[3]
            );
        // Slot 0 is cast to FrameLayout, so a root of another view type would throw
        // ClassCastException here.
        this.contentContainer = (android.widget.FrameLayout) bindings[0];
        // Drops the tag that mapBindings used to find the root, now that the field holds it.
        this.contentContainer.setTag(null);
        // Lets the library return this binding for the root view later.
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
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable){
            // No variables exist. The arguments are ignored, and every call returns true.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is the whole pass. hasPendingBindings then reports false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
