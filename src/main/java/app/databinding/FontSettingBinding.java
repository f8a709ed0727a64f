/*
 * Collects the views of a font settings layout: two text views, a FrameLayout, a SwitchButton and
 * a FontSelector. All are located by id, and none has bound data. The constructor gathers six
 * slots through mapBindings, passes five views to the superclass, clears the root's tag and
 * invalidates. From then on only the dirty flag changes: invalidateAll raises it and the scheduled
 * rebind clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.community.biz.font.FontSelector;
import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.common.base.view.ThemeTextView;

public class FontSettingBinding extends SwitchFontBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the root and the ids fill slots 1 to 5, which gives the count of 6 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.fontSettingTitle, 1);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.fontSettingSubTitle, 2);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.fontChangeSystem, 3);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.fontChangeSystemSwitchBt, 4);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.fontSelector, 5);

    }

    @NonNull
    private final LinearLayout mRootView;

    private long mDirtyFlags = -1;

    public FontSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so running the bindings only marks the layout clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use, so
            // an invalidation made from another thread is not lost halfway.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        // No variables are declared here. The method stores nothing and returns true for any id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }


    private FontSettingBinding(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // The superclass order differs from slot order. The container (slot 3) and switch (slot 4)
        // come first, and slot 2 is passed before slot 1.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[3]
                , (SwitchButton) bindings[4]
                , (FontSelector) bindings[5]
                , (ThemeTextView) bindings[2]
                , (ThemeTextView) bindings[1]
        );

        this.mRootView = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, so the root carries only the binding
        // reference that setRootTag stores next.
        this.mRootView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

}
