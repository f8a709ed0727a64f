/*
 * Maps a LinearLayout-rooted group-chat selection layout into a five-slot view array and passes
 * slots 1 to 4, cast to their widget types, to the superclass that holds them. There are no
 * variables and no binding expressions. invalidateAll only raises the dirty flag and requests a
 * rebind, and executeBindings just clears it, so hasPendingBindings turns false after the first
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.sns.ui.select.RecentContactView;

import app.res.ViewIds;

public class GroupChatSelectBinding extends RecentContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers index the five-element array built by mapBindings. Slot 0 is the root
        // layout, which needs no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.recent_contact_h_view, 1);
        sViewsWithIds.put(ViewIds.recentContactHViewDivider, 2);
        sViewsWithIds.put(ViewIds.selectGroupChat, 3);
        sViewsWithIds.put(ViewIds.selectGroupDivider, 4);
    }
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public GroupChatSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GroupChatSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the views in the superclass's parameter order, with a local field count of 0 so
        // that no observable fields are tracked.
        super(bindingComponent, root, 0
            , (RecentContactView) bindings[1]
            , (ThemeView) bindings[2]
            , (LinearLayout) bindings[3]
            , (ThemeView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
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
        // The argument is ignored, and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Resetting the flag is the whole pass; no view is changed.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
