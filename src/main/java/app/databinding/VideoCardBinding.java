/*
 * Binds a LinearLayout card to the nine view fields of ChatMessageItemBinding: images, text views
 * and nested containers. The public constructor lets mapBindings place the root in slot 0 and the
 * eight listed ids in slots 1 to 8. The private constructor casts the slots in the parent's
 * parameter order, clears the root's tag, records this binding on the root and requests a first
 * pass. No variables or observable fields exist, so that pass only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class VideoCardBinding extends ChatMessageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.imgContainer, 1);
        sViewsWithIds.put(ViewIds.img, 2);
        sViewsWithIds.put(ViewIds.play_icon, 3);
        sViewsWithIds.put(ViewIds.title, 4);
        sViewsWithIds.put(ViewIds.user_container, 5);
        sViewsWithIds.put(ViewIds.head, 6);
        sViewsWithIds.put(ViewIds.nick, 7);
        sViewsWithIds.put(ViewIds.desc, 8);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public VideoCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root plus the eight mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    // bindings[0] is the root view, the others follow the id map above
    private VideoCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order here differs from slot order. For example, slot 8 (desc) is the second argument
        // and slot 5 (user_container) is the last. MyTextView appears three times and
        // NTESImageView2 twice, so only their positions keep them apart.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Clearing the root tag drops the layout marker used for mapping. setRootTag then lets
        // DataBindingUtil.getBinding(root) return this object.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This replaces the all-ones starting value of -1L with 1. Both are nonzero, so
                // hasPendingBindings is true from construction until the first executeBindings.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true for any id and stores nothing, since this binding declares no variables.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so there is never a field
        // change to act on.
        return false;
    }
}
