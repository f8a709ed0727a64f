/*
 * Shows at most one of four views according to an integer status: 0 shows icon, 1 topLayer, 2
 * middleLayer and 3 bottomLayer, and any other value hides all four. setStatus stores the value,
 * sets bit 0x1 and requests a rebind, and invalidateAll sets 0x2. executeBindings recomputes all
 * four visibilities whenever either bit is set and writes them together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ImageVisibilityBinding extends IconImageBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Only the image view is found by ID, in slot 5. Slots 1 to 4 and the root in slot 0 are
        // found by binding tag, which is why there are six entries and why the constructor clears
        // those tags.
        viewIds.put(ViewIds.image, 5);
    }
    private long mDirtyFlags = -1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    @NonNull
    private final android.widget.FrameLayout topLayer;

    @NonNull
    private final android.widget.FrameLayout middleLayer;

    @NonNull
    private final android.widget.FrameLayout bottomLayer;

    public ImageVisibilityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }
    private ImageVisibilityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot 5 and slot 4 views go to the superclass in its parameter order.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.topLayer = (android.widget.FrameLayout) bindings[1];
        this.topLayer.setTag(null);
        this.middleLayer = (android.widget.FrameLayout) bindings[2];
        this.middleLayer.setTag(null);
        this.bottomLayer = (android.widget.FrameLayout) bindings[3];
        this.bottomLayer.setTag(null);
        this.icon.setTag(null);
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
        if (76 == variableId) {
            // Only id 76 is accepted. The variable must be an Integer or null; any other type
            // fails the cast with a ClassCastException.
            setStatus((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Can also be called directly. The id 76 it reports matches the one setVariable accepts, so
     * listeners watching that property hear of the change.
     */
    public void setStatus(@Nullable Integer status) {
        this.mStatus = status;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int statusViewVISIBLEViewGONE = 0;
        int statusViewVISIBLEViewGONE1 = 0;
        int statusViewVISIBLEViewGONE2 = 0;
        java.lang.Integer status = mStatus;
        int statusViewVISIBLEViewGONE3 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxStatus = 0;

        synchronized(this) {
            // The bits are read and cleared under the lock, so a setStatus during this pass sets
            // bit 0x1 again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxStatusNOT_LIVE = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStatusLIVING = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStatusLIVE_ENDED = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStatusLIVING_RETRY = false;
        if ((dirtyFlags & 0x3L) != 0) {

                    // safeUnbox turns a null status into 0, so null behaves like 0 and shows icon.
                    androidxDatabindingViewDataBindingSafeUnboxStatus = ViewDataBinding.safeUnbox(status);
                    // At most one of these four tests can hold, so at most one view becomes
                    // visible. A value such as 7 fails all four tests and every view gets GONE.
                    androidxDatabindingViewDataBindingSafeUnboxStatusNOT_LIVE = (androidxDatabindingViewDataBindingSafeUnboxStatus) == (0);
                    androidxDatabindingViewDataBindingSafeUnboxStatusLIVING = (androidxDatabindingViewDataBindingSafeUnboxStatus) == (1);
                    androidxDatabindingViewDataBindingSafeUnboxStatusLIVE_ENDED = (androidxDatabindingViewDataBindingSafeUnboxStatus) == (3);
                    androidxDatabindingViewDataBindingSafeUnboxStatusLIVING_RETRY = (androidxDatabindingViewDataBindingSafeUnboxStatus) == (2);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStatusNOT_LIVE) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStatusLIVING) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStatusLIVE_ENDED) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStatusLIVING_RETRY) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // Example: status 2 makes only the 2 test true, so middleLayer gets VISIBLE and
                // topLayer, bottomLayer and icon get GONE.
                statusViewVISIBLEViewGONE2 = ((androidxDatabindingViewDataBindingSafeUnboxStatusNOT_LIVE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                statusViewVISIBLEViewGONE1 = ((androidxDatabindingViewDataBindingSafeUnboxStatusLIVING) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                statusViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxStatusLIVE_ENDED) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                statusViewVISIBLEViewGONE3 = ((androidxDatabindingViewDataBindingSafeUnboxStatusLIVING_RETRY) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // each view is shown only for its own status value
        if ((dirtyFlags & 0x3L) != 0) {
            // All four views are written in every pass where either bit was set, so a view shown
            // for the previous status is hidden again.
            this.topLayer.setVisibility(statusViewVISIBLEViewGONE1);
            this.middleLayer.setVisibility(statusViewVISIBLEViewGONE3);
            this.bottomLayer.setVisibility(statusViewVISIBLEViewGONE);
            this.icon.setVisibility(statusViewVISIBLEViewGONE2);
        }
    }
}
