/*
 * Concrete binding for a top-message row with an icon, text and remove icon. Its only bind work is
 * giving the parent's container view a themed background. invalidateAll sets one dirty bit, and
 * executeBindings takes that bit under a lock and applies the background through
 * ThemeBindingAdapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;

public class TopMessageBindingImpl extends IconTextBinding3  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Icon, text and remove icon take slots 1 to 3, and slot 0 is the root. The constructor
        // passes slot 3 before slot 2 to match the parent's parameter order.
        sViewsWithIds.put(ViewIds.top_message_icon, 1);
        sViewsWithIds.put(ViewIds.top_message_text, 2);
        sViewsWithIds.put(ViewIds.top_message_remove_icon, 3);
    }

    public TopMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TopMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        // Clears the layout tag on the container. setRootTag then links this binding to the root
        // view.
        this.container.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules the first pass, so the background is applied on that pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so nothing is stored. It returns true for any id.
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
        // Copies and clears the flags inside the lock so that a concurrent invalidateAll sets a
        // fresh bit for a later pass and is not lost. For example, after invalidateAll the copy is
        // 0x1 and mDirtyFlags becomes 0, and a later pass with no new invalidation copies 0 and
        // does nothing.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int backgroundRes = 0;
        // Bit 0x1 is the only flag, so the drawable is chosen only when a full invalidation is
        // pending.
        if ((dirtyFlags & 0x1L) != 0) {
                backgroundRes = DrawableIds.bg_rectangle_stroke_bluegrey;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Applies the chosen drawable through the theme adapter rather than calling
            // setBackgroundResource directly on the view.
            ThemeBindingAdapters.setAutoBackground(this.container, backgroundRes);
        }
    }
    /**
     * Starts at all bits set. The constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
