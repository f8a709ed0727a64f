/*
 * Binds a layout with no binding variables and no expressions whose seven id-mapped views are
 * three LinearLayout containers, three image views and one text view. The constructor collects
 * them, together with the root LinearLayout, into an eight-slot bindings array, passes the seven
 * to the superclass and clears the root's tag. The rebind cycle only sets and clears dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class NotifySettingsBinding extends ThreeColumnBinding {

    /**
     * No included layouts, so mapBindings has none to expand.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 1 to 7 and slot 0 is the root LinearLayout, which matches the count
        // of 8 passed to mapBindings.
        sViewsWithIds.put(ViewIds.notifyAllContainer, 1);
        sViewsWithIds.put(ViewIds.notify_all_check, 2);
        sViewsWithIds.put(ViewIds.notifyImportantContainer, 3);
        sViewsWithIds.put(ViewIds.notifyImportantDesc, 4);
        sViewsWithIds.put(ViewIds.notify_important_check, 5);
        sViewsWithIds.put(ViewIds.notifyNoneContainer, 6);
        sViewsWithIds.put(ViewIds.notify_none_check, 7);
    }
    // views
    @NonNull
    private final LinearLayout container;

    public NotifySettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NotifySettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go out in the superclass's parameter order: image 2, container 1, image 5,
        // container 3, text 4, image 7, container 6.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // invalidateAll comes last, after the root field is stored and tagged.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single full-rebind flag, and there are no views for it to refresh.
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
        // Every id is answered with true and the value is not stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // No view depends on data, so the pass ends once the flags are cleared.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
