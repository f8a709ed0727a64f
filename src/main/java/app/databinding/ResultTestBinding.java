/*
 * Concrete binding for a layout whose views are found by id and passed to FrameTextPairBinding.
 * The constructor maps the view tree into four slots, passes three of them to the superclass and
 * tags the root with this binding. It declares no variables and observes no fields, so a binding
 * pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;

public class ResultTestBinding extends FrameTextPairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.testBtn1, 1);
        viewIdMap.put(ViewIds.result, 2);
        viewIdMap.put(ViewIds.testBtn, 3);
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces that with 1; the
     * binding counts as pending until executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout rootFrame;

    public ResultTestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    private ResultTestBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the superclass order, not slot order: slot 2 (ViewIds.result) is the
        // FrameLayout, then slot 3 (testBtn) and slot 1 (testBtn1) as the text views.
        super(bindingComponent, view, 0
            , (FrameLayout) bindings[2]
            , (MyTextView) bindings[3]
            , (MyTextView) bindings[1]
            );
        this.rootFrame = (FrameLayout) bindings[0];
        // Clears the layout's tag on the root before setRootTag attaches this binding to the view.
        this.rootFrame.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

}
