/*
 * Binds a preview layout holding a LargeEmojiView and a LoadingButton under a ThemeRelativeLayout
 * root, with no data variables. Views are found once through mapBindings and passed to the
 * superclass; invalidateAll and executeBindings then only set and clear a dirty flag, since
 * nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;

import app.res.ViewIds;

public class EmojiPreviewBinding extends LargeEmojiBinding2 {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.preview_emoji, 1);
        viewIds.put(ViewIds.preview_emoji_add, 2);
    }

    @NonNull
    private final ThemeRelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public EmojiPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns a 3-slot array: slot 0 is read
        // as the root, and slots 1 and 2 hold the views whose ids viewIds lists; includes is null,
        // so no included layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private EmojiPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LargeEmojiView) bindings[1]
                , (LoadingButton) bindings[2]
        );

        this.rootLayout = (ThemeRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is reported as set and the value is ignored; nothing is
        // stored.
        boolean bVariableSet = true;
        return bVariableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding observes no fields, so a field change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
