/*
 * Binds a panel layout whose one variable is a fragment reference; it is stored in a field, but no
 * view expression reads it. The constructor maps ten views, hands nine id-mapped ones to the
 * superclass, clears the root's tag and schedules a rebind. setVariable accepts only id 20, and
 * executeBindings only takes and clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class OwnStatementBinding2 extends OwnStatementBinding {

    /**
     * No included layouts, so mapBindings has none to expand.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root layout and these nine ids fill slots 1 to 9, which is why mapBindings
        // is asked for 10 slots.
        sViewsWithIds.put(ViewIds.closeBtn, 1);
        sViewsWithIds.put(ViewIds.titleText, 2);
        sViewsWithIds.put(ViewIds.statementRecyclerView, 3);
        sViewsWithIds.put(ViewIds.optionNoDeclare, 4);
        sViewsWithIds.put(ViewIds.optionNoDeclareTitle, 5);
        sViewsWithIds.put(ViewIds.checkNoDeclare, 6);
        sViewsWithIds.put(ViewIds.layInterceptorButtons, 7);
        sViewsWithIds.put(ViewIds.interceptorPublishDirectlyBtn, 8);
        sViewsWithIds.put(ViewIds.interceptorPublishBtn, 9);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout container;

    public OwnStatementBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private OwnStatementBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots go to the superclass in its own parameter order, starting with the image view
        // at slot 6 and ending with the text view at slot 2; a wrong index would fail the cast.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[7]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        this.container = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // The rebind is scheduled after the root field is stored and tagged.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind flag, kept apart from bit 0x1, which the flag table
                // lists for the fragment.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 20 is accepted and any other id returns false; a value that is not an
        // OwnStatementFragment fails the cast.
        if (20 == variableId) {
            setStatementFragment((com.netease.community.modules.publishnew.advanced.OwnStatementFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the fragment, null included, without setting a dirty bit or requesting a rebind,
     * since executeBindings reads no variable.
     */
    public void setStatementFragment(@Nullable com.netease.community.modules.publishnew.advanced.OwnStatementFragment StatementFragment) {
        this.mOwnStatementFragment = StatementFragment;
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
            // With no expressions, taking and clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): statementFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
