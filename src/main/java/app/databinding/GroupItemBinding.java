/*
 * Binds a LinearLayout row holding an avatar image and two text views. On each pending rebind it
 * sets the container's background to biz_chat_group_item_normal_bg through
 * ThemeBindingAdapters.setAutoBackground. Construction maps four slots, hands them to
 * SimpleCardBinding and calls invalidateAll, so the first executeBindings applies the background.
 * Bit 1 of dirtyFlags is the only bit executeBindings checks, and invalidateAll is the only place
 * here that sets it after construction.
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

public class GroupItemBinding extends SimpleCardBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    /**
     * Starts at -1. Since -1 & 1 = 1, the background is applied even if executeBindings runs
     * before invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.iv_group_avatar, 1);
        viewIdMap.put(ViewIds.tv_group_name, 2);
        viewIdMap.put(ViewIds.tv_introduction, 3);
    }

    public GroupItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 4 slots: the root row plus the three ids in viewIdMap.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, includedLayouts, viewIdMap));
    }

    private GroupItemBinding(@Nullable DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // The LinearLayout at slot 0 goes second, after the avatar at slot 1. The two MyTextViews
        // follow in slot order, 2 then 3, and can be swapped without a compile error.
        super(dataBindingComponent, view, 0, (NTESImageView2) objects[1], (LinearLayout) objects[0], (MyTextView) objects[2], (MyTextView) objects[3]);
        this.container.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;
        int backgroundRes;
        synchronized (this) {
            // Reading and clearing under one lock means an invalidateAll that arrives during this
            // method leaves a fresh flag for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Worked case: after invalidateAll, flags is 1 and 1 & 1 = 1, so the background is set. A
        // second pass with no invalidate sees 0 and skips it.
        long changed = flags & 1;
        if (changed != 0) {
            backgroundRes = DrawableIds.biz_chat_group_item_normal_bg;
        } else {
            // backgroundRes is only used when changed is non-zero, so this 0 never reaches the
            // adapter.
            backgroundRes = 0;
        }
        if (changed != 0) {
            ThemeBindingAdapters.setAutoBackground(this.container, backgroundRes);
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
