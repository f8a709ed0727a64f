/*
 * Binds a LinearLayout row holding an icon and two text views. On each pending rebind it sets the
 * icon's image to ic_claw via ThemeBindingAdapters.setAutoSrc. Four slots are mapped: nick and
 * role_tag by id at slots 2 and 3, while slots 0 and 1 are not in the id map. The constructor
 * calls invalidateAll, so the first executeBindings applies the image.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.DrawableIds;

public class NickRoleTagBinding extends ListRowBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only slots 2 and 3 are listed. Slots 0 and 1, cast to the root LinearLayout and the
     * NTESImageView2, are located without this map.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Starts at -1. Since -1 & 1 = 1, the image is applied even before any invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.nick, 2);
        viewIdMap.put(ViewIds.role_tag, 3);
    }

    public NickRoleTagBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, includedLayouts, viewIdMap));
    }

    private NickRoleTagBinding(@Nullable DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // The slots are passed in the order 1, 2, 0, 3: icon image, nick, root row, role_tag. The
        // two MyTextViews at argument positions 2 and 4 can be swapped without a compile error.
        super(dataBindingComponent, view, 0, (NTESImageView2) objects[1], (MyTextView) objects[2], (LinearLayout) objects[0], (MyTextView) objects[3]);
        // Clears the tags on icon and container, both superclass fields, after mapping.
        this.icon.setTag((Object) null);
        this.container.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;
        int srcRes;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Reading and clearing under the lock means an invalidateAll that arrives during this
            // pass leaves its flag for the next pass.
            this.dirtyFlags = 0;
        }
        // Worked case: after invalidateAll, flags is 1 and 1 & 1 = 1, so setAutoSrc runs. A repeat
        // pass with no invalidate sees 0 and leaves the icon as is.
        long changed = flags & 1;
        if (changed != 0) {
            srcRes = DrawableIds.ic_claw;
        } else {
            // srcRes is only read when changed is non-zero, so this 0 never reaches the adapter.
            srcRes = 0;
        }
        if (changed != 0) {
            ThemeBindingAdapters.setAutoSrc(this.icon, srcRes);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing the value.
        return true;
    }
}
