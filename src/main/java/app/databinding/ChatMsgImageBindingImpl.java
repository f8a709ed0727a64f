/*
 * Concrete binding for a chat image message layout. It finds the root FrameLayout and the message
 * image view, hands the image to ChatImageBinding2, and tracks a single dirty bit. No variables
 * are declared, so a bind pass only clears that bit and changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class ChatMsgImageBindingImpl extends ChatImageBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps message_img to slot 1 of the bindings array. Slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.message_img, 1);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ChatMsgImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a two-slot array, with the root at index 0 and
        // message_img at index 1. The private constructor then casts these slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ChatMsgImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag from the root so the view's tag is free. setRootTag then links
        // this binding to the root view so it can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the one dirty bit and asks the library to schedule a pass that calls
        // executeBindings.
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
            // Any nonzero flag means a bind pass is still owed. After executeBindings resets the
            // flags to 0, this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so nothing is stored. It returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            switch (localFieldId) {
                default: {
                    return false;
                }
            }
        }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, the pass only clears the flags under the same lock
            // that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts at all bits set. This initializer runs before the constructor body, so invalidateAll
     * there narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
