/*
 * Binds a group announcement editing layout of seven views under a LinearLayout root, with no data
 * variables. mapBindings fills eight slots, and the constructor forwards slots 1 to 7 to the
 * superclass in its parameter order while keeping slot 0 as the root. After that, invalidateAll,
 * hasPendingBindings and executeBindings only manage a dirty flag guarded by this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import app.res.ViewIds;

public class GroupAnnouncementBinding extends InputEditBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Ids map to array slots 1 to 7; the constructor's casts rely on these numbers, so
        // changing one here means changing the matching bindings index below.
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.ic_close, 1);
        viewIds.put(ViewIds.group_announcement_title, 2);
        viewIds.put(ViewIds.edit_done_btn, 3);
        viewIds.put(ViewIds.group_announcement_edit, 4);
        viewIds.put(ViewIds.content_container, 5);
        viewIds.put(ViewIds.group_announcement_content, 6);
        viewIds.put(ViewIds.num_tip_announcement, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public GroupAnnouncementBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    private GroupAnnouncementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is the superclass's: content_container at slot 5 is passed first as the
        // ScrollView, then edit_done_btn at slot 3.
        super(bindingComponent, root, 0
                , (ScrollView) bindings[5]
                , (LoadingButton) bindings[3]
                , (MyTextView) bindings[6]
                , (InputEditView) bindings[4]
                , (MyTextView) bindings[2]
                , (ThemeImageView) bindings[1]
                , (MyTextView) bindings[7]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps dirtyFlags consistent when invalidation and binding are called from
        // different threads; requestRebind is called only after the lock is released.
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns true although nothing is stored, because this binding has no variables.
        boolean bVariableSet = true;
        return bVariableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
