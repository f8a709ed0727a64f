/*
 * Binds a six-view layout: a LinearLayout root kept privately, plus a container, a divider, a
 * list, a fold image and a shade view, the last five passed to ListBaseBinding. The only binding
 * is theme background colors. executeBindings applies them to the container and divider whenever
 * invalidateAll has set the single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.image.ThemeImageView;
import app.res.ViewIds;
import app.res.ColorRes2;

public class TopMessagesBinding extends ListBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 5 come from ids. Slots 0 to 2 have no ids and are found by tags, and the
        // constructor clears the tags of rootLayout, container and divider.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.top_messages_list, 3);
        sViewsWithIds.put(ViewIds.top_messages_fold, 4);
        sViewsWithIds.put(ViewIds.top_messages_shade, 5);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public TopMessagesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TopMessagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (View) bindings[2]
            , (ThemeImageView) bindings[4]
            , (RecyclerView) bindings[3]
            , (View) bindings[5]
            );
        // The root LinearLayout is kept only in this class; the base constructor does not receive
        // it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.container.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any earlier flags, including the all-ones start value, are replaced by the one
                // bit that executeBindings tests.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset under the lock, so a later invalidateAll sets the bit
            // again and triggers a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            int boundView1ViewColorBackground = 0;
            int dividerViewColorBackground = 0;

            // color resource ids, resolved by the adapter
            boundView1ViewColorBackground = ColorRes2.bee_BG_FF;
            dividerViewColorBackground = ColorRes2.bee_Bluegrey0;

            // Both adapters get color resource ids. For example, after construction the flags are
            // 0x1, so both backgrounds are set once; a pass with flags 0 leaves them as they are.
            ThemeBindingAdapters.setAutoBackgroundColor(this.container, boundView1ViewColorBackground);
            ThemeBindingAdapters.setAutoBackgroundColor(this.divider, dividerViewColorBackground);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
