/*
 * Binds a prize list item layout. The constructor walks the inflated view tree once with
 * mapBindings, using the static id table to place child views into a 10-slot array. It then casts
 * the slots into the superclass's view fields and keeps slot 0 as the root RelativeLayout. No
 * variables or observed fields exist, so invalidateAll marks the binding dirty and requests a
 * rebind, executeBindings only clears the flags, and hasPendingBindings reports whether that clear
 * has happened yet.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PrizeItemBinding extends PublishWelreVioListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is left out here and is read
        // back as the root layout in the private constructor.
        viewIds = new android.util.SparseIntArray();
        // view id -> index in the bindings array
        viewIds.put(ViewIds.item_cover, 1);
        viewIds.put(ViewIds.item_title, 2);
        viewIds.put(ViewIds.item_see_range, 3);
        viewIds.put(ViewIds.item_ptime, 4);
        viewIds.put(ViewIds.item_status_container, 5);
        viewIds.put(ViewIds.item_status, 6);
        viewIds.put(ViewIds.item_prize_time, 7);
        viewIds.put(ViewIds.item_prize_arrow, 8);
        viewIds.put(ViewIds.devider_line, 9);
    }
    /**
     * -1L sets every bit, so the binding counts as dirty from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout2;

    public PrizeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // 10 is the array size: slot 0 plus the nine ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIds));

    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written here, so running the bindings only marks them clean; the lock
            // pairs with hasPendingBindings and invalidateAll, which use the same flags.
            mDirtyFlags = 0;
        }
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

        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 local fields, so no observable is registered and no change
        // needs handling.
        return false;
    }







    private PrizeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 9 (devider_line)
        // goes first, slot 1 (item_cover) second.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[9]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);

        // setRootTag tags root with this binding so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces the -1L from construction with one bit; both are non-zero, so
                // hasPendingBindings stays true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
