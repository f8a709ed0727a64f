/*
 * Binds a pull-to-refresh list layout made of a container, a list and two view stubs. The
 * constructor wraps both stubs in ViewStubProxy objects so that their layouts can be inflated
 * later. A bind pass only clears the flags and, for each stub already inflated, runs that stub's
 * own binding. The topic-list data is stored but never read here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PullRefreshListBinding2 extends TopicListBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;


    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {

        viewIdMap.put(ViewIds.list, 1);
        viewIdMap.put(ViewIds.empty_view_stub, 2);
        viewIdMap.put(ViewIds.error_view_stub, 3);

    }

    public PullRefreshListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private PullRefreshListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two stubs are wrapped, not passed raw, so the proxies can track each stub's inflated
        // view and binding; slot 0 is the container.
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );

        // Linking each proxy to this binding lets a binding created when a stub is inflated be
        // tied back to the containing one.
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        this.container.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 over the all-ones start value; any nonzero value is enough for
                // hasPendingBindings to report a pending pass.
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
        boolean variableSet = true;
            // Only id 88 is accepted; any other id returns false.
            if (88 == variableId) {
                setTopicListData((com.netease.newsreader.common.biz.favorite.profiletab.topiclist.FavoriteTopicViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTopicListData(@Nullable com.netease.newsreader.common.biz.favorite.profiletab.topiclist.FavoriteTopicViewModel TopicListData) {
        // Only the field is set, with no dirty bit and no rebind request, because executeBindings
        // never reads mTopicListData.
        this.mTopicListData = TopicListData;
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
        // A stub that has not been inflated has no binding, so it is skipped; once inflated, its
        // views are bound in the same pass as this binding.
        if(firstStub.getBinding() != null) executeBindingsOn(firstStub.getBinding());
        if(secondStub.getBinding() != null) executeBindingsOn(secondStub.getBinding());
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
