/*
 * Binds a ThemeFrameLayout page holding a PullRefreshRecyclerView and two ViewStubs to the fields
 * of ProfileTopicListBinding, and accepts one variable, a FavoriteTopicViewModel. mapBindings
 * fills a four-slot array. The private constructor wraps the stubs in ViewStubProxy objects,
 * passes the root itself up as a view argument, links the proxies back and requests a first pass.
 * setVariable routes id 88 to setTopicItem. executeBindings only clears the flag and runs the
 * bindings of any stub already inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.res.ViewIds;

import com.netease.newsreader.common.biz.favorite.profiletab.topiclist.FavoriteTopicViewModel;

public class TopicListBinding extends ProfileTopicListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root. The stubs in slots 2 and 3 are passed before the list in slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.list, 1);
        sViewsWithIds.put(ViewIds.empty_view_stub, 2);
        sViewsWithIds.put(ViewIds.error_view_stub, 3);
    }

    public void setTopicItem(@Nullable FavoriteTopicViewModel topicItem) {
        // Stores the reference in the inherited mTopicListModel. A null model is accepted as is.
        this.mTopicListModel = topicItem;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // run the bindings of stubs that have already been inflated
        if (emptyStub.getBinding() != null) {
            executeBindingsOn(emptyStub.getBinding());
        }
        if (errorStub.getBinding() != null) {
            executeBindingsOn(errorStub.getBinding());
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) { if (mDirtyFlags != 0) { return true; } }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 88 is the binding id of the topic item variable
            if (88 == variableId) {
                setTopicItem((com.netease.newsreader.common.biz.favorite.profiletab.topiclist.FavoriteTopicViewModel) variable);
            }
        else {
            // Any other id stores nothing and returns false. For example, setVariable(88, model)
            // returns true, while setVariable(5, model) returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        // Here the flag set is 0x2. Any nonzero value keeps hasPendingBindings true until
        // executeBindings resets it to 0.
        synchronized(this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    public TopicListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    // bindings[0] is the root view, the others follow the id map above
    private TopicListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed up as the ThemeFrameLayout argument, so no separate root
        // field is kept here.
        super(bindingComponent, root, 0
            , new ViewStubProxy((android.view.ViewStub) bindings[2])
            , new ViewStubProxy((android.view.ViewStub) bindings[3])
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0]
            );
        // Linking the proxies lets a later inflation of either stub produce a child binding that
        // executeBindings can reach through getBinding.
        this.emptyStub.setContainingBinding(this);
        this.errorStub.setContainingBinding(this);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
