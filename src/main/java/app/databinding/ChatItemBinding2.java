/*
 * Maps a row of a container, an indicator image, an icon, a name text and a divider onto the view
 * fields of ItemThemeBinding, with an empty binding pass. mapBindings finds the views once. After
 * that, the only state kept is mDirtyFlags, which invalidateAll sets to 0x1 and executeBindings
 * clears, both under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class ChatItemBinding2 extends ItemThemeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Five id entries fill slots 1 to 5; the root takes slot 0.
        sViewsWithIds.put(ViewIds.chat_item_container, 1);
        sViewsWithIds.put(ViewIds.indicator, 2);
        sViewsWithIds.put(ViewIds.icon, 3);
        sViewsWithIds.put(ViewIds.chat_name, 4);
        sViewsWithIds.put(ViewIds.divider, 5);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ChatItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, so the highest index used, 5, fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ChatItemBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots are passed in the order ItemThemeBinding's constructor takes its parameters (1, 4,
        // 5, 3, 2), not in slot order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (MyTextView) bindings[4]
            , (ThemeView) bindings[5]
            , (NTESImageView2) bindings[3]
            , (ImageView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's marker tag before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single full-rebind flag and asks for a bind pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings runs, even though that pass writes nothing.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared; any id is accepted without being stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag, which ends hasPendingBindings returning true.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
