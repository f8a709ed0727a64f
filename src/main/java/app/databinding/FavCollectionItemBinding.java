/*
 * Maps an image, a title, a subtitle and a plain View onto the fields of ItemUserInfoBinding, with
 * a ThemeFrameLayout as root. It has no variables and no observed fields, so the flag cycle is
 * invalidateAll setting 0x1 and executeBindings clearing it, both under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class FavCollectionItemBinding extends ItemUserInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Four id entries fill slots 1 to 4; the root takes slot 0.
        sViewsWithIds.put(ViewIds.fav_collection_list_image, 1);
        sViewsWithIds.put(ViewIds.fav_collection_list_title, 2);
        sViewsWithIds.put(ViewIds.fav_collection_list_sub_title, 3);
        sViewsWithIds.put(ViewIds.fav_topic_list_invalid_view, 4);
    }
    // views
    @NonNull
    private final ThemeFrameLayout rootLayout;

    public FavCollectionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FavCollectionItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Order follows ItemUserInfoBinding's parameters: image 1, subtitle 3, title 2, then slot
        // 4 as a plain View.
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[1]
            , (MyTextView) bindings[3]
            , (MyTextView) bindings[2]
            , (View) bindings[4]
            );
        // The root must be a ThemeFrameLayout, or this cast throws ClassCastException.
        this.rootLayout = (ThemeFrameLayout) bindings[0];
        // Clears the root's marker tag before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the sole full-rebind flag and requests a bind pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings resets the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is declared, so the value is ignored and true is returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass has no values to apply and only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
