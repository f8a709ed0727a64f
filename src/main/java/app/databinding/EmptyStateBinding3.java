/*
 * Binds a themed panel to two nullable inputs, a Boolean selection flag and an Integer count, by
 * turning them into view visibilities, and tints two icons. Setters store a value, set its dirty
 * bit and request a rebind. executeBindings later takes and clears the bits under a lock and
 * recomputes only the views those bits reach. Bit 0x1 is the selection, 0x2 the count and 0x4 a
 * full rebind, so mask 0x5 reaches the selection-driven views and 0x6 the count-driven container.
 * The constructor ends with invalidateAll, so the first pass sets every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class EmptyStateBinding3 extends ThemePanelBinding {

    /**
     * No included layouts, so mapBindings has nothing extra to expand.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no expressions; mapBindings puts the recycler in slot 6 and the
        // empty layout in slot 7 of the bindings array.
        sViewsWithIds.put(ViewIds.recyclerView, 6);
        sViewsWithIds.put(ViewIds.layout_empty, 7);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;
    /**
     * Slot 3 icon; with the slot 5 icon it is tinted only on a full rebind.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView firstIcon;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView secondIcon;

    public EmptyStateBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots, 0 to 7, one for each view the private constructor takes out.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private EmptyStateBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives slots 1, 7, 6, 2 and 4 in its own parameter order, so a wrong
        // index here would fail the cast or bind the wrong view.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[4]
            );
        // Tags on the views bound by tag are cleared once each view is stored in its field.
        this.frameContainer.setTag(null);
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.firstIcon.setTag(null);
        this.secondIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.secondIcon.setTag(null);
        this.bottomBar.setTag(null);
        this.footer.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll comes last so the
        // first rebind sees every view field already set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is set; it alone passes both the 0x5 and 0x6 masks, and
                // it is the only trigger for the icon tint.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones starting value and any setter bits not yet consumed both count as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 24 or 80 returns false; a value of the wrong type fails the cast with
        // a ClassCastException.
        if (24 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (80 == variableId) {
            setCount((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(@Nullable Boolean Selected) {
        // The field is written before the bit is set, so the rebind that reads this.selected sees
        // the new value; null is allowed and hides both the bottom bar and the footer.
        this.selected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The property notification goes out at once, but the views only change on the scheduled
        // rebind.
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable Integer Count) {
        this.count = Count;
        synchronized(this) {
            // A count that is null, zero or negative keeps the frame container hidden.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared together under the lock, so a setter call that arrives
            // during this pass is kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean selected = this.selected;
        java.lang.Integer count = this.count;
        boolean selectedJavaLangObjectNull = false;
        int androidxAppcompatColorRes2BeeBlack33 = 0;
        boolean countJavaLangObjectNull = false;
        boolean invertSelected = false;
        boolean selectedJavaLangObjectNullSelectedBooleanFalse = false;
        int selectedBottomBarVISIBLEBottomBarGONE = 0;
        boolean countCount0 = false;
        boolean selectedJavaLangObjectNullInvertSelectedBooleanFalse = false;
        int selectedInvertSelectedFooterVISIBLEFooterGONE = 0;
        boolean countJavaLangObjectNullCountCount0BooleanFalse = false;
        int countCount0FrameContainerVISIBLEFrameContainerGONE = 0;

        // Mask 0x5 holds for a selection change or a full rebind; the null check picks which
        // branch bits join the local copy, and bit 0x10 later gates the read of !selected.
        if ((dirtyFlags & 0x5L) != 0) {

                // read selected != null
                selectedJavaLangObjectNull = (selected) != (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The tint colour depends on no variable, so it is only read on a full rebind.
            androidxAppcompatColorRes2BeeBlack33 = ColorRes2.bee_Black33;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // read count != null
                countJavaLangObjectNull = (count) != (null);
            // A non-null count adds bit 0x1000, which lets the count > 0 comparison below run; a
            // null count skips it.
            if((dirtyFlags & 0x6L) != 0) {
                if(countJavaLangObjectNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        // This runs only when selected is non-null, so safeUnbox never meets null here.
        if ((dirtyFlags & 0x10L) != 0) {

                // read !selected
                invertSelected = !androidx.databinding.ViewDataBinding.safeUnbox(selected);
        }
        // Example: TRUE gives bottom bar VISIBLE and footer GONE, FALSE gives bottom bar GONE and
        // footer VISIBLE, and null gives GONE for both.
        if ((dirtyFlags & 0x5L) != 0) {

                // read selected != null ? selected : false
                selectedJavaLangObjectNullSelectedBooleanFalse = ((selectedJavaLangObjectNull) ? (selected) : (false));
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedJavaLangObjectNullSelectedBooleanFalse) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read selected != null ? selected : false ? View.VISIBLE : View.GONE
                selectedBottomBarVISIBLEBottomBarGONE = ((selectedJavaLangObjectNullSelectedBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: a count of 3 gives true and a VISIBLE frame container; 0 or -1 gives false and
        // GONE.
        if ((dirtyFlags & 0x1000L) != 0) {

                // read count > 0
                countCount0 = androidx.databinding.ViewDataBinding.safeUnbox(count) > 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // read selected != null ? !selected : false
                selectedJavaLangObjectNullInvertSelectedBooleanFalse = ((selectedJavaLangObjectNull) ? (invertSelected) : (false));
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedJavaLangObjectNullInvertSelectedBooleanFalse) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read selected != null ? !selected : false ? View.VISIBLE : View.GONE
                selectedInvertSelectedFooterVISIBLEFooterGONE = ((selectedJavaLangObjectNullInvertSelectedBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // A null count falls to false without the comparison, so the container is GONE.
        if ((dirtyFlags & 0x6L) != 0) {

                // read count != null ? count > 0 : false
                countJavaLangObjectNullCountCount0BooleanFalse = ((countJavaLangObjectNull) ? (countCount0) : (false));
            if((dirtyFlags & 0x6L) != 0) {
                if(countJavaLangObjectNullCountCount0BooleanFalse) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read count != null ? count > 0 : false ? View.VISIBLE : View.GONE
                countCount0FrameContainerVISIBLEFrameContainerGONE = ((countJavaLangObjectNullCountCount0BooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // View writes come after every value is worked out, and each uses the mask that computed
        // its value, so a count-only change leaves the bottom bar, footer and icons as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            this.frameContainer.setVisibility(countCount0FrameContainerVISIBLEFrameContainerGONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Both icons get the same colour from the shared theme adapter, with null as the third
            // argument.
            ThemeBindingAdapters.setAutoTintColor(this.firstIcon, androidxAppcompatColorRes2BeeBlack33, null);
            ThemeBindingAdapters.setAutoTintColor(this.secondIcon, androidxAppcompatColorRes2BeeBlack33, null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.bottomBar.setVisibility(selectedBottomBarVISIBLEBottomBarGONE);
            this.footer.setVisibility(selectedInvertSelectedFooterVISIBLEFooterGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selected
        flag 1 (0x2L): count
        flag 2 (0x4L): null
        flag 3 (0x8L): selected != null ? !selected : false
        flag 4 (0x10L): selected != null ? !selected : false
        flag 5 (0x20L): count != null ? count > 0 : false ? View.VISIBLE : View.GONE
        flag 6 (0x40L): count != null ? count > 0 : false ? View.VISIBLE : View.GONE
        flag 7 (0x80L): selected != null ? selected : false
        flag 8 (0x100L): selected != null ? selected : false
        flag 9 (0x200L): selected != null ? !selected : false ? View.VISIBLE : View.GONE
        flag 10 (0x400L): selected != null ? !selected : false ? View.VISIBLE : View.GONE
        flag 11 (0x800L): count != null ? count > 0 : false
        flag 12 (0x1000L): count != null ? count > 0 : false
        flag 13 (0x2000L): selected != null ? selected : false ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): selected != null ? selected : false ? View.VISIBLE : View.GONE
    flag mapping end*/
}
