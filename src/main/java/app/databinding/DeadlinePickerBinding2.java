/*
 * Binds a layout that holds two text views and an end-time picker under a frame root, and has no
 * expressions to evaluate. The constructor maps the view tree into a four-slot array, with the
 * root at 0 and the three id'd views at 1 to 3. It hands slots 1 to 3 to the superclass, then tags
 * the root and schedules a first pass. The dirty-flag methods only record and clear that pass, and
 * setVariable routes its one known id to setDeadline.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class DeadlinePickerBinding2 extends DeadlinePickerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.closeBtn, 1);
        sViewsWithIds.put(ViewIds.save_btn, 2);
        sViewsWithIds.put(ViewIds.time_picker, 3);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public DeadlinePickerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is one root slot plus the three ids registered above; mapBindings walks the
        // tree from root and fills the array before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DeadlinePickerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
                , (com.netease.community.modules.publishnew.commentreward.deadline.view.EndTimePicker) bindings[3]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Once the array is filled, the root no longer needs its tag, so it is cleared; setRootTag
        // then stores this binding on the root so it can be looked up from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // After super returned, the field initializer set mDirtyFlags to all ones; this call
        // replaces that with 0x2 and requests the first rebind.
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only this id is accepted. The cast means a non-null value of another type throws
            // ClassCastException, while null passes through.
            case 89 :
                setDeadline((com.netease.community.modules.publishnew.commentreward.deadline.DeadlineViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDeadline(@Nullable com.netease.community.modules.publishnew.commentreward.deadline.DeadlineViewModel Deadline) {
        // Only the field is written: no dirty bit is set and no rebind is requested.
        this.deadline = Deadline;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
