/*
 * Binds a layout that has no variables: mapBindings fills a five-slot view array, four of those
 * views go to ThemeCardBaseBinding and the root is kept here. invalidateAll sets the single dirty
 * bit and requests a rebind. executeBindings only clears that bit, because nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import app.res.ViewIds;

@SuppressWarnings("unchecked")
public class EncyclopediaItemBinding extends ThemeCardBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, so
        // these ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ency_icon, 1);
        sViewsWithIds.put(ViewIds.ency_content, 2);
        sViewsWithIds.put(ViewIds.ency_view_more, 3);
        sViewsWithIds.put(ViewIds.ency_more_arrow, 4);
    }
    // views
    @NonNull
    private final ThemeLinearLayout rootLayout;

    public EncyclopediaItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EncyclopediaItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not slot order: content (slot
        // 2) comes before icon (slot 1), and arrow (slot 4) before view-more (slot 3).
        super(bindingComponent, root, 0
            , (MyTextView) bindings[2]
            , (ThemeImageView) bindings[1]
            , (ThemeImageView) bindings[4]
            , (MyTextView) bindings[3]
            );
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then registers this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings resets the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole effect of a bind pass, and it makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
