/*
 * Binds a layout whose root is a single MyTextView. mapBindings fills a one-slot array, and the
 * constructor passes slot 0 to TextViewBinding. A dirty flag is set by invalidateAll and cleared
 * by executeBindings, and no variables or view values are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * <pre>
 *     DataBinding Class: 纯文本显示的TextView
 * </pre>
 */
public class TextOnlyBinding2 extends TextViewBinding{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no views are looked up by id; the single slot holds the root text view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long dirtyFlags = -1L;

    public TextOnlyBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The array size of 1 holds only the root view, at index 0.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
    }
    private TextOnlyBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (MyTextView) bindings[0]);
        // Clears the root's tag before setRootTag, which attaches this binding to the view so it
        // can be found from the view later.
        this.textView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
        // Returns true for any id without storing the object.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole bind step; nothing in the view is set here.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
