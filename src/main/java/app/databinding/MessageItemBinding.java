/*
 * Binds a message item layout whose five views all go to the LinkCardBinding superclass. The
 * layout has no expressions, variables or observed fields. The constructor maps the views, clears
 * the binding tag on rightLayout, registers the binding on the root and calls invalidateAll. The
 * pass that follows only clears mDirtyFlags, so its sole effect is to end the pending state that
 * hasPendingBindings reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class MessageItemBinding extends LinkCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4 are found by view ID. Slot 0 is not listed here and is found by its binding
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.message_timestamp, 1);
        sViewsWithIds.put(ViewIds.infoContainer, 2);
        sViewsWithIds.put(ViewIds.info, 3);
        sViewsWithIds.put(ViewIds.image, 4);
    }

    private long mDirtyFlags = -1L;
    public MessageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 plus the four IDs above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the one LinearLayout located by tag, is passed last. The slot order in these
        // casts differs from the superclass parameter order, so each cast must match its
        // parameter's position.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            , (MyTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (MyTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // rightLayout is a superclass field set by the super call. This line clears the tag that
        // mapBindings read during mapping.
        this.rightLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings stays true until the first pass runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable){
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only resets the flags. Afterwards hasPendingBindings
        // returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
