/*
 * Binds a figure card layout that has no variables and no observed fields. The constructor locates
 * the root frame and three views by id. Every later pass only clears the dirty flags, so the views
 * keep whatever state other code gives them through the exposed fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class FigureItemBindingImpl extends ClawFigureCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the three layout ids to slots 1 to 3 of the 4-slot bindings array; slot 0 is the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.figureBgImage, 1);
        sViewsWithIds.put(ViewIds.figureSelectedBorder, 2);
        sViewsWithIds.put(ViewIds.figureSoloImage, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ThemeFrameLayout mboundView0;

    public FigureItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private FigureItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 0 observed fields; the superclass receives slots 1, 2 and 3 in that order.
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[1]
            , (ThemeView) bindings[2]
            , (NTESImageView2) bindings[3]
            );
        mboundView0 = (ThemeFrameLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With a single bit, any value only marks a pass as pending; executeBindings
                // clears it without touching a view.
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
        // Stores nothing, yet returns true for every id because variableSet is never cleared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
