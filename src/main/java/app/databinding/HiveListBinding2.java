/*
 * Concrete data binding for a FrameLayout-rooted layout holding a content layout, a ratio-sized
 * head image, a list and a page indicator, with no bound variables. The constructor gets the views
 * from mapBindings and passes four of them to the ImagesBrowseBinding constructor. It keeps the
 * root itself, clears the root's tag and schedules a rebind. A single dirty-flag word, locked on
 * the instance, is the only state. invalidateAll sets it, hasPendingBindings tests it, and
 * executeBindings resets it to zero without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class HiveListBinding2 extends ImagesBrowseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Four id-mapped views fill slots 1 to 4; slot 0 is the FrameLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.contentView, 1);
        sViewsWithIds.put(ViewIds.hiveListHead, 2);
        sViewsWithIds.put(ViewIds.listView, 3);
        sViewsWithIds.put(ViewIds.imagesIndicatorLine, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public HiveListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for five slots, indexes 0 to 4, matching the highest id index of 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HiveListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches the superclass parameters, not the slots: slot 4, the indicator, is
        // passed before slot 3, the list.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (com.netease.newsreader.common.base.view.image.RatioByWidthImageView) bindings[2]
                , (com.netease.community.biz.reader.detail.views.images.ImagesBrowseIndicator) bindings[4]
                , (com.netease.community.modules.publishnew.hive.join.view.SpeedRecyclerView) bindings[3]
        );
        // Slot 0 is not among the superclass arguments, so this class casts it to FrameLayout and
        // holds it in its own field; the cast fails if the layout root is another type.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The all-ones field initializer has already run by this point, so this call replaces it
        // with 0x1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps writes to the flag word from racing with the read in
                // hasPendingBindings and the reset in executeBindings.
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
        // Accepts any variable id and returns true without keeping the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only zeroes the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
