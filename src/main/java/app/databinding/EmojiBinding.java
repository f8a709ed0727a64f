/*
 * Binds a two-slot view tree: a FrameLayout root and one large emoji view, passed to the
 * LargeEmojiBinding superclass. The constructor maps views through the one-entry id table, marks
 * the binding dirty and requests a rebind. executeBindings only zeroes the dirty flag, so
 * hasPendingBindings turns false after the first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.community.modules.comment.emoji.view.LargeEmojiView;

import app.res.ViewIds;

public class EmojiBinding extends LargeEmojiBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // The emoji view takes slot 1 and the root takes slot 0, matching the size 2 passed to
        // mapBindings.
        viewIds.put(ViewIds.message_emoji, 1);
    }


    /**
     * Every bit set until the constructor's invalidateAll stores 1.
     */
    private  long dirtyFlags = -1l;
    
    @NonNull
    private final FrameLayout root;


    public EmojiBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includedLayouts, viewIds));
    }
    private EmojiBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (LargeEmojiView) bindings[1]
            );
        // The root's tag is cleared after mapping, then setRootTag registers this binding on the
        // view.
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing, since no variable field exists here.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
