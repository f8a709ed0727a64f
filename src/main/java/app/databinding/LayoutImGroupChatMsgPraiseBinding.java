/*
 * Maps the praise icon and praise count of layout_im_group_chat_msg_praise by view id into a
 * three-slot array, then keeps them as typed final fields. Construction clears the root's mapping
 * tag, stores the binding on the root and marks it dirty. A later rebind only clears the dirty
 * flag, because no expression is bound.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Binds layout_im_group_chat_msg_praise: slot 0 is the root RelativeLayout, the praise icon (id
 * praise_icon) slot 1 and the praise count (id praise_num) slot 2. Nothing is bound; the praise
 * view sets both.
 */
public class LayoutImGroupChatMsgPraiseBinding extends ViewDataBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the casts in the private constructor: praise_icon goes to
        // slot 1 and praise_num to slot 2.
        sViewsWithIds.put(app.R.id.praise_icon, 1);
        sViewsWithIds.put(app.R.id.praise_num, 2);
    }
    @NonNull
    public final ImageView praiseIcon;
    @NonNull
    public final MyTextView praiseNum;
    private long mDirtyFlags = -1L;

    public LayoutImGroupChatMsgPraiseBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutImGroupChatMsgPraiseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields, since no expression reads one.
        super(bindingComponent, root, 0);
        this.praiseIcon = (ImageView) bindings[1];
        this.praiseNum = (MyTextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and asks for a rebind.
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
            // Nonzero means a rebind is still owed. The flag starts at -1 and drops to 0 only in
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag is the only work a rebind does.
            mDirtyFlags = 0;
        }
    }
}
