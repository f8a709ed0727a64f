/*
 * Binds a three-text-view row inside a LinearLayout root. The static table maps three ids to slots
 * 1 to 3 of the array that mapBindings builds, with the root at slot 0. The constructor casts
 * those slots and hands them to RowTextBinding. A single dirty flag, set by invalidateAll and
 * cleared by executeBindings, tracks pending work, but no variables or views are updated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class ScoreRankBinding extends RowTextBinding{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The index given to each id is its slot in the bindings array: top_num goes to 1, title
        // to 2 and score to 3, matching the casts in the private constructor.
        sViewsWithIds.put(ViewIds.top_num, 1);
        sViewsWithIds.put(ViewIds.title, 2);
        sViewsWithIds.put(ViewIds.score, 3);
    }

    private long dirtyFlags = -1L;

    public ScoreRankBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The size of 4 covers the root at slot 0 plus the three mapped ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }
    private ScoreRankBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are passed in the order 0, 3, 2, 1, so the superclass receives the score view
        // before the title and top_num views; reordering the casts here would swap text views of
        // the same type.
        super(bindingComponent, view, 0
            , (LinearLayout) bindings[0]
            , (MyTextView) bindings[3], (MyTextView) bindings[2], (MyTextView) bindings[1]
            );
        // The root's tag is cleared before setRootTag so that the binding, not a tag left from the
        // layout, is what the view carries.
        this.container.setTag(null);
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
        // Returns true for any id and stores nothing, since no variable is declared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; with no variables there are no view updates to apply.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
