/*
 * Connects five tagged child views of a conversation item to the fields of ImConversationBinding
 * and then runs a binding cycle that writes nothing. The constructor maps the views, clears their
 * tags, registers the binding on the root and marks it dirty. executeBindings then only resets the
 * dirty flag. mDirtyFlags is the only mutable state; it is read and written under the instance
 * lock, and hasPendingBindings reports it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds item_im_file_conversation: slot 0 is the root and slots 1 to 5 are the
 * views of ImConversationBinding in its constructor order, all found by tag. Nothing is bound from
 * expressions.
 */
public class CheckableAvatarItemBinding extends ImConversationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public CheckableAvatarItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the length of the slot array: the root at index 0 plus the five views read by
        // index below. A layout with more tagged views needs a larger number and another cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CheckableAvatarItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            );
        // Clears the markers that mapBindings matched on, so they are not left on the views.
        // setRootTag then stores this binding on the root.
        this.avatar.setTag(null);
        this.iconLeft.setTag(null);
        this.iconRight.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single bit this binding uses; with no variables there is no other bit
                // to set.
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
