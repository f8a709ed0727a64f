/*
 * Binds a chat mute-member item: a root FrameLayout container holding one member component, both
 * handed to the ChatMuteMemberBinding base. It accepts a muted flag and a user info object through
 * setVariable. The setters only store these values, so nothing here copies them into the views.
 * executeBindings just clears the dirty flag. The constructor's invalidateAll leaves one rebind
 * pending after the views are found.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MuteMemberBinding2 extends ChatMuteMemberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the member component is looked up by id, into slot 1, and slot 0 is the root container,
     * so 2 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.memeberComp, 1);
    }
    /**
     * All bits are set until invalidateAll in the constructor replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;
    public MuteMemberBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MuteMemberBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[0]
                , (com.netease.newsreader.chat.session.group.manager.mute.manager.view.MuteMemberComp) bindings[1]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 serves as the full-refresh bit. In this class, only hasPendingBindings reads
                // the flag.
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
        // Id 16 goes to setMuted and id 85 to setUserInfo. A null for id 16 throws
        // NullPointerException on unboxing to boolean, and any other id returns false.
        boolean variableSet = true;
        if (16 == variableId) {
            setMuted((boolean) variable);
        }
        else if (85 == variableId) {
            setUserInfo((com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value in the base field only. No dirty bit is set and no rebind is requested.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
    public void setUserInfo(@Nullable com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo UserInfo) {
        this.userInfo = UserInfo;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all this pass does, so muted and userInfo are not read here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
