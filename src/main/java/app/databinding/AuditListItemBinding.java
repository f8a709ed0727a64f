/*
 * Binds a list-item layout with a LinearLayout root and nine child views found by resource id,
 * handing each view to the superclass constructor. No layout variables exist, so the only state is
 * dirtyFlags: invalidateAll sets it and executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AuditListItemBinding extends ProfileFooterBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each resource id maps to a slot in the bindings array that mapBindings fills. Slot 0 is
        // the root, so nine ids plus the root give the array size of 10 used by the public
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.R.id.iv_head, 1);
        sViewsWithIds.put(app.R.id.tv_user_name, 2);
        sViewsWithIds.put(app.R.id.tv_introduce, 3);
        sViewsWithIds.put(app.R.id.tv_date, 4);
        sViewsWithIds.put(app.R.id.layoutUntreated, 5);
        sViewsWithIds.put(app.R.id.tvAccept, 6);
        sViewsWithIds.put(app.R.id.tvRefuse, 7);
        sViewsWithIds.put(app.R.id.tvResult, 8);
        sViewsWithIds.put(app.R.id.aduitListItemDivider, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;

    // dirty flag
    private  long dirtyFlags = -1L;

    public AuditListItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AuditListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: slot 9 goes first and
        // slot 1 second. Changing the id map or the parameter list means updating this call to
        // match.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        // The root was found by its tag; clearing that tag comes before setRootTag records this
        // binding on the root.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Narrows the initial all-ones flags to 0x1 and requests a rebind, so hasPendingBindings
        // reports true until the first executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every id as set while storing nothing, since the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only clear the pending flags
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
