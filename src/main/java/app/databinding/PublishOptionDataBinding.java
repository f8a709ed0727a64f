/*
 * Binds an option row of thirteen id-mapped views inside a root ThemeLinearLayout, and accepts a
 * StatementItem model without rendering it. The constructor maps fourteen slots, hands slots 1 to
 * 13 to the superclass and keeps slot 0. setModel only stores the model, and executeBindings just
 * clears the bits set by invalidateAll, so no view is changed by binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.community.modules.publishnew.advanced.StatementAdapter;

public class PublishOptionDataBinding extends PublishAdvancedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout6;
    private long mDirtyFlags = -1L;

    static {
        // Each id owns the slot index read in the constructor. The superclass takes them in a
        // different order (5, 13, 12, …), so both places must change together.
        sViewsWithIds.put(ViewIds.optionContent, 1);
        sViewsWithIds.put(ViewIds.optionTitle, 2);
        sViewsWithIds.put(ViewIds.optionSubtitle, 3);
        sViewsWithIds.put(ViewIds.rightOptionSubtitle, 4);
        sViewsWithIds.put(ViewIds.checkIcon, 5);
        sViewsWithIds.put(ViewIds.ownPhotoExpand, 6);
        sViewsWithIds.put(ViewIds.timeLayout, 7);
        sViewsWithIds.put(ViewIds.timeLabel, 8);
        sViewsWithIds.put(ViewIds.timeEdit, 9);
        sViewsWithIds.put(ViewIds.locationLayout, 10);
        sViewsWithIds.put(ViewIds.locationLabel, 11);
        sViewsWithIds.put(ViewIds.locationEdit, 12);
        sViewsWithIds.put(ViewIds.divider, 13);
    }

    public PublishOptionDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: thirteen from the id table plus the root at 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private PublishOptionDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[5]
                , (com.netease.newsreader.common.base.view.ThemeView) bindings[13]
                , (com.netease.newsreader.common.base.view.ImageTextView) bindings[12]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
                , (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[10]
                , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
                , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[6]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
                , (com.netease.newsreader.common.base.view.ImageTextView) bindings[9]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
                , (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[7]
        );
        this.rootLayout6 = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.rootLayout6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Only the id compared here reaches setModel, and any other id returns false.
        if (52 == variableId) {
            setModel((StatementAdapter.StatementItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable StatementAdapter.StatementItem Model) {
        // Sets no dirty bit and requests no rebind, so a new model alone does not schedule
        // executeBindings.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
