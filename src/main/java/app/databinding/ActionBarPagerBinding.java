/*
 * Binds a layout that has no variables or expressions; its views are found once and handed to the
 * parent binding. The static ID table gives six views their slots in the mapped array, and slot 0
 * is the root. The constructor casts each slot to the type the parent expects, clears the root's
 * tag and marks everything dirty. After that, executeBindings only clears the dirty flags, so a
 * rebind never changes a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cm.ui.slidetablayout.SlidingTabLayout;
import com.netease.community.view.HackyViewPager;
import com.netease.newsreader.common.album.app.album.AlbumBottomBar;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class ActionBarPagerBinding extends AlbumBrowseBinding{
@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;
static {
    sIncludes = null;
    // Each put maps a view ID to its index in the array that mapBindings fills. The 7 passed in
    // the constructor is one more than the highest index, 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.action_bar_layout, 1);
    sViewsWithIds.put(ViewIds.action_bar_title_tv, 2);
    sViewsWithIds.put(ViewIds.action_bar_close, 3);
    sViewsWithIds.put(ViewIds.view_pager, 4);
    sViewsWithIds.put(ViewIds.tab_layout, 5);
    sViewsWithIds.put(ViewIds.bottom_bar_layout, 6);
}
// dirty flag
private long mDirtyFlags = -1;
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
    // No variable is declared here, so any id returns true and nothing is stored.
    boolean variableSet = true;
        return variableSet;
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
}

@Override
protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
}
public ActionBarPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
}
private ActionBarPagerBinding(DataBindingComponent bindingComponent, View root, Object[] lockedObj) {
    // Arguments follow the parent's constructor order, not the slot order: slot 3 goes first and
    // the root in slot 0 goes fifth.
    super(bindingComponent, root, 0
        , (NTESImageView2) lockedObj[3]
        , (FrameLayout) lockedObj[1]
        , (MyTextView) lockedObj[2]
        , (AlbumBottomBar) lockedObj[6]
        , (ConstraintLayout) lockedObj[0]
        , (SlidingTabLayout) lockedObj[5]
        , (HackyViewPager) lockedObj[4]
        );
    this.rootLayout.setTag(null);setRootTag(root);
    invalidateAll();
}}
