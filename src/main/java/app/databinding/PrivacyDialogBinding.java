/*
 * Binds a dialog layout made of an outer frame, an inner constraint layout and four text views. On
 * a full rebind it sets theme-aware backgrounds on one text view and on the inner layout through
 * ThemeBindingAdapters. Views at slots 0 to 2 are found by layout tags and slots 3 to 5 by id.
 * There are no variables or observed fields, so only invalidateAll sets the single root bit that
 * executeBindings reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.DrawableIds;
import app.res.ViewIds;

public class PrivacyDialogBinding extends TextQuadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.title, 3);
        viewIdMap.put(ViewIds.content, 4);
        viewIdMap.put(ViewIds.exit_btn, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout contentRoot;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout dialogRoot;

    public PrivacyDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six slots: the two layouts and one tagged text view, then the title,
        // content and exit views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }

    private PrivacyDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
        );
        // Clears the marker tags the layout left on the views that were reached through tags.
        this.textOne.setTag(null);
        this.contentRoot = (android.widget.FrameLayout) bindings[0];
        this.contentRoot.setTag(null);
        this.dialogRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.dialogRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int buttonBackground = 0;
        int dialogBackground = 0;

        // Both drawable ids are chosen only when the root bit is set. On a pass without that bit
        // they stay 0 and the second block is skipped too, so 0 is never passed to the adapter.
        if ((dirtyFlags & 0x1L) != 0) {
            buttonBackground = DrawableIds.base_common_button_bg;
            dialogBackground = DrawableIds.privacy_dialog_bg;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The button drawable goes on textOne and the dialog drawable goes on the inner
            // constraint layout, not the outer frame.
            app.theme.ThemeBindingAdapters.setAutoBackground(this.textOne, buttonBackground);
            app.theme.ThemeBindingAdapters.setAutoBackground(this.dialogRoot, dialogBackground);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
        flag mapping end*/
}
