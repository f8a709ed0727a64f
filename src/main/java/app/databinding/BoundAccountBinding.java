/*
 * Connects a layout of sixteen id-mapped views and a ThemeLinearLayout root to ThemeCardBinding.
 * It has no variables or expressions, so the binding cycle only moves mDirtyFlags. The constructor
 * calls invalidateAll, which sets bit 0x1 and schedules a rebind. executeBindings later clears the
 * flags and writes to no view. hasPendingBindings is true from construction or invalidateAll until
 * the next executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class BoundAccountBinding extends ThemeCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is not listed
        // here; the constructor reads the root from it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.back, 1);
        sViewsWithIds.put(ViewIds.container, 2);
        sViewsWithIds.put(ViewIds.title, 3);
        sViewsWithIds.put(ViewIds.desc, 4);
        sViewsWithIds.put(ViewIds.boundAccountAvatar, 5);
        sViewsWithIds.put(ViewIds.boundAccountName, 6);
        sViewsWithIds.put(ViewIds.boundAccountLastLogin, 7);
        sViewsWithIds.put(ViewIds.infoContainer, 8);
        sViewsWithIds.put(ViewIds.boundAccountIncome, 9);
        sViewsWithIds.put(ViewIds.boundAccountBee, 10);
        sViewsWithIds.put(ViewIds.divider, 11);
        sViewsWithIds.put(ViewIds.boundAccountLabel, 12);
        sViewsWithIds.put(ViewIds.currentAccountAvatar, 13);
        sViewsWithIds.put(ViewIds.currentAccountName, 14);
        sViewsWithIds.put(ViewIds.continueBindBtn, 15);
        sViewsWithIds.put(ViewIds.changePhone, 16);
    }

    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout mRootLayout;

    public BoundAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 17 slots, indices 0 to 16: the root plus the sixteen ids mapped above. It
        // is built before the private constructor runs because super needs the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BoundAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks the slot whose id matches the superclass parameter in that position, not
        // slot order. For example, the first view argument is slot 1 (the back id) and the second
        // is slot 5. Changing the map means updating these indices to match.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[15]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[14]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            );
        this.mRootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings. setRootTag then stores this binding
        // on the root view so it can be found from the view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same lock guards hasPendingBindings and executeBindings, so a 64-bit flag write is
        // not torn or lost between threads.
        synchronized(this) {
                // Bit 0x1 is the one flag this layout sets, and it marks a full rebind.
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
     * Returns true for any id and stores nothing.
     */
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
        // No view reads a variable, so a pass just clears the flags; after it, hasPendingBindings
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
