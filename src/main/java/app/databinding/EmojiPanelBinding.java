/*
 * Binds a panel layout with no variables and no observed fields. The constructor maps five views,
 * hands four to the superclass in its own argument order and keeps the root LinearLayout.
 * invalidateAll marks one bit, and the binding pass only clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public  class EmojiPanelBinding extends app.databinding.EmojiItemBinding2  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The titlebar, close, title and layout views take slots 1 to 4, and slot 0 is read as
        // rootContainer.
        sViewsWithIds.put(ViewIds.emoji_titlebar, 1);
        sViewsWithIds.put(ViewIds.emoji_close, 2);
        sViewsWithIds.put(ViewIds.emoji_title, 3);
        sViewsWithIds.put(ViewIds.emoji_layout, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootContainer;

    public EmojiPanelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EmojiPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor order rather than slot order: slots 2, 4, 3
        // and then 1. Swapping two entries that have the same type would still compile but would
        // bind the wrong view.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.community.modules.comment.reply.view.emoji.EmojiLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.rootContainer = (android.widget.LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This bit keeps hasPendingBindings true until the next pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so clearing the flags is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
