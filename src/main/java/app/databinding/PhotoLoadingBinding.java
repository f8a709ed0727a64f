/*
 * Shows or hides a loading container based on a nullable Boolean. setShowLoading, called directly
 * or through setVariable with id 54, stores the value in the inherited selected field, sets dirty
 * bit 0x1 and requests a rebind. executeBindings then takes and clears the flags and maps the
 * value to VISIBLE or GONE on loadingContainer. The image and animation views are only located and
 * passed to PhotoPreviewBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PhotoLoadingBinding extends PhotoPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image and progress views have ids. Slots 0 and 1, the root frame and the
        // loading container, are found by their tags.
        sViewsWithIds.put(ViewIds.image, 2);
        sViewsWithIds.put(ViewIds.loading_pb, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout root;
    @NonNull
    private final android.widget.LinearLayout loadingContainer;

    public PhotoLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the loading container and the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PhotoLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.chat.session.basic.media.view.GestureFixedPhotoView) bindings[2]
            , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[3]
            );
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        // The loading container is kept here because it is the one view this class changes.
        this.loadingContainer = (android.widget.LinearLayout) bindings[1];
        this.loadingContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask, so the first pass applies visibility even if
                // setShowLoading was never called. If selected is still null at that point, the
                // container is hidden.
                mDirtyFlags = 0x2L;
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
        // Only variable id 54 is accepted. Other ids return false and change nothing.
        if (54 == variableId) {
            setShowLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowLoading(@Nullable Boolean ShowLoading) {
        // The value goes into the inherited selected field, which executeBindings reads back as
        // showLoading.
        this.selected = ShowLoading;
        synchronized(this) {
            // The OR keeps a pending invalidation bit, so 0x2 | 0x1 gives 0x3 and both still
            // trigger the pass.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of property 54 know that the value changed.
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showLoading = selected;
        int showLoadingViewVISIBLEViewGONE = 0;
        boolean showLoadingBoolean0 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(showLoading)
                showLoadingBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(showLoading);
            if((dirtyFlags & 0x3L) != 0) {
                if(showLoadingBoolean0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(showLoading) ? android.view.View.VISIBLE : android.view.View.GONE
                showLoadingViewVISIBLEViewGONE = ((showLoadingBoolean0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, setShowLoading(true) sets 0x1. The pass sees that 0x1 & 0x3 is nonzero
            // and makes the container VISIBLE. Passing false or null makes it GONE instead.
            this.loadingContainer.setVisibility(showLoadingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showLoading
        flag 1 (0x2L): null
    flag mapping end*/
}
