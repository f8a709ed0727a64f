/*
 * Wraps an inflated entrance row, mapping its root and three tagged children into the fields of
 * ThemeImageTextBinding2. The constructor passes the four slots to the parent in slot order. It
 * then clears their lookup tags, registers itself on the root and marks itself dirty. A rebind
 * pass just resets that dirty bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout_music_import_local_entrance: slot 0 is the root row (rootLayout), 1 the title, 2 the
 * icon and 3 the subtitle, all found by tag. Nothing is bound; the holder sets the views.
 */
public class LayoutMusicImportLocalEntranceBinding extends ThemeImageTextBinding2 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public LayoutMusicImportLocalEntranceBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, numbered 0 to 3 in the same order as the parent constructor's view
        // parameters.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutMusicImportLocalEntranceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself, so the same view serves as both the binding root and
        // rootLayout; each cast fails if the tagged view has a different type.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            );
        // Clearing the binding tags leaves getTag() null on these views; the root's tag is then
        // set by setRootTag.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.subtitleText.setTag(null);
        // This must follow the tag clearing above, or rootLayout, being the root, would lose the
        // binding stored on it.
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the dirty state is reset; the holder sets the views itself.
            mDirtyFlags = 0;
        }
    }
}
