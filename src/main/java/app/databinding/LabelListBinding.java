/*
 * Binds a tag-list layout to typed fields, tints its arrow image and drives the binding of an
 * optional stub. The layout has a title row with a count, a fold flex box of tags, a footer, an
 * add row and a view stub. mapBindings fills ten slots. The root and the arrow image carry no id
 * entry and are located by tag, and the stub is wrapped in a ViewStubProxy. invalidateAll sets bit
 * 0x1 and schedules a pass. executeBindings snapshots and clears the flags, tints the arrow when
 * the bit was set, then runs any binding the stub has produced once inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import app.res.ColorRes2;

public class LabelListBinding extends FoldTagsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.label_title_container, 2);
        sViewsWithIds.put(ViewIds.title, 3);
        sViewsWithIds.put(ViewIds.label_count, 4);
        sViewsWithIds.put(ViewIds.eva_lib_label_fox_layout, 5);
        sViewsWithIds.put(ViewIds.eva_label_list_footer, 6);
        sViewsWithIds.put(ViewIds.label_add_bottom, 7);
        sViewsWithIds.put(ViewIds.label_add, 8);
        sViewsWithIds.put(ViewIds.error_view_stub, 9);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeRelativeLayout rootLayout;

    public LabelListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 and 1 found by tag, 2 to 9 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LabelListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.foldflexlayout.FoldFlexboxLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            );
        this.arrowIcon.setTag(null);
        // Gives the proxy this binding as parent, so the layout it inflates is bound with this
        // binding's component.
        this.tagStub.setContainingBinding(this);
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, as is done for the arrow image above.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot as in the other passes: read and reset under the lock, then work on the copy.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int imgArrowGreyColorRes = 0;

        if ((dirtyFlags & 0x1L) != 0) {
            // read R.color.bee_Black33
            imgArrowGreyColorRes = ColorRes2.bee_Black33;
        }
        // Applied only when bit 0x1 was set, that is, on the first pass and after invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            app.theme.ThemeBindingAdapters.setAutoTintColor(this.arrowIcon, imgArrowGreyColorRes, null);
        }
        // getBinding stays null until the stub has been inflated and bound, so nothing is
        // forwarded before that. Afterwards every pass, even one with no flags of its own, lets
        // the child run its pending bindings.
        if (tagStub.getBinding() != null) {
            executeBindingsOn(tagStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
