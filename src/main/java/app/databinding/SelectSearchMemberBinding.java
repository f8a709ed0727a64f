/*
 * Binds a frame root that holds a member-search component found by id, and accepts two variables
 * by numeric id: a boolean stored in the inherited field selected, and a chat user info object.
 * The setters only assign fields and set no dirty bit. executeBindings reads neither value, so
 * setting them updates no view in this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo;
import app.res.ViewIds;

public class SelectSearchMemberBinding extends SelectMemberBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.memeberComp, 1);
    }

    public SelectSearchMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdMap));
    }

    private SelectSearchMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[0]
                , (com.netease.newsreader.chat.session.group.member.view.SelectSearchMemberComp) bindings[1]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setSearchVisible(boolean searchVisible) {
        // Stores the value in the parent's selected field, not in a field named after the setter.
        this.selected = searchVisible;
    }

    public void setUserInfo(@Nullable BaseChatUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The root uses bit 0x4 here rather than 0x1. Bits 0x1 and 0x2 are never set in this
            // class.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 16 and 85 go to the two setters, and any other id returns false. Id 16 needs a
        // non-null Boolean, because the cast unboxes it and a null would throw
        // NullPointerException.
        if (16 == variableId) {
            setSearchVisible((boolean) variable);
        }
        else if (85 == variableId) {
            setUserInfo((com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 2 (0x4L): root
        flag mapping end*/
}
