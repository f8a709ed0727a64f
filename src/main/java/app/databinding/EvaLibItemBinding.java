/*
 * Binds a list item whose only bound expression is a constant tint on the icon, applied through
 * ThemeBindingAdapters.setAutoTintColor. There are no variables, so executeBindings does work only
 * after a full invalidation, such as the one the constructor triggers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.theme.ThemeBindingAdapters;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import app.res.ViewIds;

public class EvaLibItemBinding extends ListItemBinding2{
@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;
static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.eva_lib_tag, 2);
    sViewsWithIds.put(ViewIds.eva_lib_title, 3);
    sViewsWithIds.put(ViewIds.eva_lib_action, 4);
}
// dirty flag
private long mDirtyFlags = -1;
@Override
public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only dirty bit, and both checks in executeBindings test it.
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
    return false;
}

@Override
protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int iconInt0WhiteFF = 0;

    if ((dirtyFlags & 0x1L) != 0) {
        // The color is a constant resource, so it is set only on a full invalidation.
        iconInt0WhiteFF = ColorRes2.bee_WhiteFF;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        ThemeBindingAdapters.setAutoTintColor(this.icon, iconInt0WhiteFF, null);
    }
}

public EvaLibItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
}
private EvaLibItemBinding(DataBindingComponent bindingComponent, View root, Object[] lockedObj) {
    // Slot 1 (the icon) and slot 0 (the root container) are found by tag; slots 2 to 4 come from
    // the ID table.
    super(bindingComponent, root, 0
        , (MyTextView) lockedObj[4]
        , (ThemeImageView) lockedObj[1]
        , (LinearLayout) lockedObj[0]
        , (NTESImageView2) lockedObj[2]
        , (MyTextView) lockedObj[3]
        );
    this.icon.setTag(null);
    this.container.setTag(null);setRootTag(root);
    invalidateAll();
}}
