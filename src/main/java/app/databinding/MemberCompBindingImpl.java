/*
 * Binds a root frame layout and one child component found by id, and accepts two values through
 * setVariable: a boolean and a chat user-info bean, stored in superclass fields. The setters only
 * store their argument; they set no dirty bit and request no rebind, and executeBindings writes
 * nothing to the views. Only invalidateAll, called once from the constructor, puts the binding
 * into a pending state.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class MemberCompBindingImpl extends SelectMemberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts extraViews0 = null;
    @Nullable
    private static final android.util.SparseIntArray mViewsWithIds = new android.util.SparseIntArray();
    
    static {
        // One id maps to slot 1; the root is slot 0, giving the array size of 2 below.
        mViewsWithIds.put(R.id.memeberComp, 1);
    }
    
    private long mDirtyFlags = -1;

    public MemberCompBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull android.view.View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, extraViews0, mViewsWithIds));
    }

    private MemberCompBindingImpl(DataBindingComponent _bindingComponent, android.view.View _root,
            Object[] _views) {
        // The root view itself is passed as the superclass container, so slot 0 fills both roles.
        super(_bindingComponent, _root, 0
            , (android.widget.FrameLayout) _views[0]
            , (com.netease.newsreader.chat.session.group.member.view.SelectMemberComp) _views[1]
            );
        this.container.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind is bit 0x4 here; neither setter below sets any bit.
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
        
        // Each id is routed to its setter; passing null for the boolean throws
        // NullPointerException on unboxing, a wrong type throws ClassCastException, and unmatched
        // ids return false.
        if (16 == variableId) {
            setSelectable((boolean) variable);
        }
        else if (85 == variableId) {
            setUserInfo((com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSelectable(boolean Selectable) {
        // The value lands in the superclass field checked; no rebind follows, so the views are not
        // touched.
        this.checked = Selectable;
    }
    public void setUserInfo(@Nullable com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo UserInfo) {
        // Stored as given, null included.
        this.userInfo = UserInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so this only ends the pending state.
            mDirtyFlags = 0;
        }
    }

}
