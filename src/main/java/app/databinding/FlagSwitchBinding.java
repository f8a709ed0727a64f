/*
 * Drives a header, a pair of icons and two rows from two variables: an expanded Boolean and a
 * count Integer. setExpanded and setCount store the value in the parent, mark a dirty bit and
 * request a rebind. executeBindings then copies and clears the bits under the lock, derives
 * visibilities and writes only the views whose inputs changed. Bit 0x4 from invalidateAll runs
 * every branch, including the icon tint, which no setter triggers. A null expanded counts as false
 * and a null count as not positive.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import app.res.ViewIds;
import app.res.ColorRes2;

public class FlagSwitchBinding extends ThemeListBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 and 7 come from ids. Slots 1 to 5 are views found by their binding tags and slot
        // 0 is the root, so 8 slots in all.
        sViewsWithIds.put(ViewIds.recyclerView, 6);
        sViewsWithIds.put(ViewIds.layout_empty, 7);
    }
    @NonNull
    private final ThemeLinearLayout rootLayout;
    @NonNull
    private final AppCompatImageView leftIcon;
    @NonNull
    private final AppCompatImageView rightIcon;

    // Dirty bits: 0x1 expanded, 0x2 count, 0x4 invalidate all
    private long mDirtyFlags = -1L;

    public FlagSwitchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FlagSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order: header frame, empty layout, list, bottom row,
        // footer row.
        super(bindingComponent, root, 0
            , (ThemeFrameLayout) bindings[1]
            , (ThemeLinearLayout) bindings[7]
            , (RecyclerView) bindings[6]
            , (ThemeLinearLayout) bindings[2]
            , (ThemeLinearLayout) bindings[4]
            );
        this.headerFrame.setTag(null);
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftIcon = (AppCompatImageView) bindings[3];
        this.leftIcon.setTag(null);
        this.rightIcon = (AppCompatImageView) bindings[5];
        this.rightIcon.setTag(null);
        this.bottomRow.setTag(null);
        this.footerRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 24 and 80 are the only ids accepted; any other returns false. A value of the wrong type
        // fails on the cast.
        if (24 == variableId) {
            setExpanded((Boolean) variable);
        }
        else if (80 == variableId) {
            setCount((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setExpanded(@Nullable Boolean Expanded) {
        // The value is stored in the parent. Bit 0x1 marks expanded as changed for the next
        // executeBindings.
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        // requestRebind defers executeBindings, so several setter calls before the next frame fold
        // into one pass.
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable Integer Count) {
        this.count = Count;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock means a setter racing this pass sets its bit for
            // the next rebind instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean expanded = this.expanded;
        Integer count = this.count;
        boolean countPositive = true;
        int headerVisibility = View.VISIBLE;
        boolean expandedNotNull = false;
        // 0x5 is expanded changed (0x1) or a full invalidate (0x4). When expanded is non-null,
        // 0x110 sets bit 0x10, which gates the collapsed computation below; 0x88 leaves it clear.
        // These extra bits live only in the local copy.
        if ((dirtyFlags & 0x5L) != 0) {
            expandedNotNull = expanded != null;
            if (expandedNotNull) {
                dirtyFlags |= 0x110L;
            }
            else {
                dirtyFlags |= 0x88L;
            }
        }
        int beeBlack33 = 0;
        // The tint colour is read only on a full invalidate, because no variable affects it.
        if ((dirtyFlags & 0x4L) != 0) {
            beeBlack33 = ColorRes2.bee_Black33;
        }
        boolean countNotNull = false;
        // 0x6 is count changed or a full invalidate. Bit 0x1000 is set only for a non-null count
        // and gates the positive test below.
        if ((dirtyFlags & 0x6L) != 0) {
            countNotNull = count != null;
            if (countNotNull) {
                dirtyFlags |= 0x1000L;
            }
            else {
                dirtyFlags |= 0x800L;
            }
        }
        boolean collapsed = false;
        if ((dirtyFlags & 0x10L) != 0) {
            // safeUnbox turns null into false, but this path runs only after expanded was found
            // non-null.
            collapsed = !ViewDataBinding.safeUnbox(expanded);
        }
        int bottomVisibility = View.VISIBLE;
        if ((dirtyFlags & 0x5L) != 0) {
            // For example, expanded true gives a VISIBLE bottom row, and false or null gives GONE.
            boolean expandedValue = expandedNotNull ? expanded : false;
            dirtyFlags |= expandedValue ? 0x4000L : 0x2000L;
            bottomVisibility = expandedValue ? View.VISIBLE : View.GONE;
        }
        // When count is not dirty, 0x1000 is clear and countPositive becomes false, but the header
        // is then left untouched. For example, a count of 3 keeps it true, while 0, -2 or null
        // make it false.
        if ((dirtyFlags & 0x1000L) == 0 || ViewDataBinding.safeUnbox(count) <= 0) {
            countPositive = false;
        }
        int footerVisibility = View.VISIBLE;
        if ((dirtyFlags & 0x5L) != 0) {
            // A null expanded makes collapsed false. So expanded false gives bottom GONE and
            // footer VISIBLE, true gives the reverse, and null hides both rows.
            if (!expandedNotNull) {
                collapsed = false;
            }
            dirtyFlags |= collapsed ? 0x400L : 0x200L;
            footerVisibility = collapsed ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (!countNotNull) {
                countPositive = false;
            }
            dirtyFlags |= countPositive ? 0x40L : 0x20L;
            // The header shows only for a count above zero. For example, 5 shows it and 0 hides
            // it.
            if (!countPositive) {
                headerVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.headerFrame.setVisibility(headerVisibility);
        }
        // Both icons get the same colour resource, once per full invalidate.
        if ((dirtyFlags & 0x4L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.leftIcon, beeBlack33, null);
            ThemeBindingAdapters.setAutoTintColor(this.rightIcon, beeBlack33, null);
        }
        // Both rows are written together because both come from expanded.
        if ((dirtyFlags & 0x5L) != 0) {
            this.bottomRow.setVisibility(bottomVisibility);
            this.footerRow.setVisibility(footerVisibility);
        }
    }
}
