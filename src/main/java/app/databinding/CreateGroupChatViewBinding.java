/*
 * Maps a four-slot view tree onto PullRefreshListBinding4 fields and, on a full rebind, gives the
 * divider a theme shade drawable and the root a background color. The public constructor has
 * mapBindings fill the slots, with ids for slots 2 and 3 and binding tags for the root and
 * divider. The private constructor casts the slots into the superclass and requests the first
 * rebind. A single dirty bit drives executeBindings, because there are no variables or observed
 * fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class CreateGroupChatViewBinding extends PullRefreshListBinding4 {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.create_group_chat_view, 2);
        sViewsWithIds.put(ViewIds.list, 3);
    }

    public CreateGroupChatViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CreateGroupChatViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order: slot 2 (create_group_chat_view), then the
        // divider at slot 1, the list at slot 3 and the root at slot 0.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[1]
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[3]
            , (RelativeLayout) bindings[0]
            );
        // Slots 0 and 1 have no entry in sViewsWithIds, so these two views were matched by binding
        // tag, and those tags are cleared after mapping.
        this.dividerView.setTag(null);
        this.rootLayout.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a request made during this pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int backgroundColor = 0;
        int shadeDrawable = 0;

        if ((dirtyFlags & 0x1L) != 0) {
                // These are resource ids, read only when bit 0x1 is set; the constructor's
                // invalidateAll sets that bit, so the first pass applies both.
                backgroundColor = ColorRes2.milk_card_recycler_background;
                shadeDrawable = DrawableIds.base_item_first_shade;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.dividerView, shadeDrawable);
            ThemeBindingAdapters.setAutoBackgroundColor(this.rootLayout, backgroundColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
