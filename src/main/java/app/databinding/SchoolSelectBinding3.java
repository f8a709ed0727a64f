/*
 * Binds a school-selection layout whose root linear layout holds a search edit box, a clear image,
 * a selection RecyclerView, a sidebar hint, an index bar and a search result list, and accepts one
 * data variable. The constructor maps six ids plus the root into seven slots and passes the views
 * to the superclass. setVariable routes one id to setSchoolData, and the usual dirty-flag word
 * only tracks whether a rebind is pending.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class SchoolSelectBinding3 extends SchoolSelectBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 6 hold these views and slot 0 holds the root, so the count passed to
        // mapBindings is 7.
        sViewsWithIds.put(ViewIds.search_edit_view, 1);
        sViewsWithIds.put(ViewIds.search_edit_clean, 2);
        sViewsWithIds.put(ViewIds.select_list, 3);
        sViewsWithIds.put(ViewIds.tvSideBarHint, 4);
        sViewsWithIds.put(ViewIds.indicator, 5);
        sViewsWithIds.put(ViewIds.search_list, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public SchoolSelectBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SchoolSelectBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are read in the order 5, 2, 1, 6, 3, 4, following the superclass parameter
        // order. A view whose layout type changes fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (com.netease.community.verify.schoolselect.widget.IndexBar) bindings[5]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[1]
            , (com.netease.community.verify.view.VerifySearchItemListView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag; setRootTag then stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a rebind as pending. This one stays set until
                // executeBindings clears it.
                mDirtyFlags = 0x2L;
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
        // Skip on unknown or unused
        boolean variableSet = true;
        // Only id 89 is accepted. Other ids return false, and a value of the wrong type fails at
        // the cast.
        if (89 == variableId) {
            setSchoolData((com.netease.community.verify.schoolselect.CollegeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSchoolData(@Nullable com.netease.community.verify.schoolselect.CollegeViewModel SchoolData) {
        // This stores the model in the inherited field only: no dirty bit is set and no rebind is
        // scheduled.
        this.mSchoolData = SchoolData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // This clears the flags only; the stored model is never read during the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
