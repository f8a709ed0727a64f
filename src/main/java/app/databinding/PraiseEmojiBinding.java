/*
 * Concrete binding for a layout with a root LinearLayout, an icon image and a name text. It finds
 * those views in the inflated tree and hands them to the ItemTitleBinding superclass. It declares
 * no binding variables and observes no fields, so its dirty-flag cycle has a single bit, which
 * invalidateAll sets and executeBindings clears without writing to any view.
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
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class PraiseEmojiBinding extends ItemTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps view ids to slots in the array that mapBindings fills: the name view goes to slot 1 and
     * the icon to slot 2. Slot 0 holds the root, which is found through its binding tag rather
     * than by id.
     */
    @Nullable
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    static {
        viewIdIndex.put(ViewIds.select_praise_emoji_name, 1);
        viewIdIndex.put(ViewIds.select_praise_emoji_icon, 2);
    }

    public PraiseEmojiBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for three slots, the root plus the two id-mapped views; the private constructor
        // then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdIndex));
    }
    private PraiseEmojiBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing is observed, then the root as the container, the
        // icon from slot 2 and the name from slot 1; a layout whose views differ in type fails
        // these casts with ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (NTESImageView2) bindings[2]
            , (MyTextView) bindings[1]
            );
        // Clears the tag that mapBindings read to find the container, registers this binding on
        // the root so it can be looked up from the view, and schedules the first bind.
        this.container.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
