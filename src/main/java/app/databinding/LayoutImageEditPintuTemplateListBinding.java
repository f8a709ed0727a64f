package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout_image_edit_pintu_template_list: slot 0 is the root and slots 1 to 6 are the
 * views of PullRefreshListBinding in its constructor order, the stubs found by id and the others
 * by tag. Nothing is bound from expressions.
 */
public class LayoutImageEditPintuTemplateListBinding extends PullRefreshListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // A ViewStub keeps no android:tag, so the four stubs are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.res.ViewIds.empty_view_stub, 2);
        sViewsWithIds.put(app.res.ViewIds.error_view_stub, 3);
        sViewsWithIds.put(app.res.ViewIds.listBottomContainer, 5);
        sViewsWithIds.put(app.res.ViewIds.listTopContainer, 6);
    }
    private long mDirtyFlags = -1L;

    public LayoutImageEditPintuTemplateListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutImageEditPintuTemplateListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            );
        this.rootContainer.setTag(null);
        this.emptyStub.setContainingBinding(this);
        this.errorStub.setContainingBinding(this);
        this.recyclerView.setTag(null);
        this.loadingStub.setContainingBinding(this);
        this.headerStub.setContainingBinding(this);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is looked up by id here; the typed setters keep the values.
        return false;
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
}
