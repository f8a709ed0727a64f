/*
 * Maps a three-view suggestion row into the parent binding type: a text view and an arrow image go
 * to the parent, and the LinearLayout root is kept here. It declares no variables or observers, so
 * a bind only clears its dirty mask.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class SuggestionQuestionBinding extends ChatBotSuggestionItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // The question text and the arrow take slots 1 and 2, and the tagged root takes slot 0;
        // the count 3 passed to mapBindings covers them.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.suggestionQuestion, 1);
        viewsWithIds.put(ViewIds.suggestionArrow, 2);
    }
    @NonNull
    private final android.widget.LinearLayout container;

    public SuggestionQuestionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private SuggestionQuestionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable slots; the arrow image from slot 2 and the text from slot 1
        // are passed in that order.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            );
        // The root is held only in this class, and its tag is cleared once it has been mapped.
        this.container = (android.widget.LinearLayout) bindings[0];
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
            // Any id is reported as accepted (true) and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // There are no values to bind, so clearing the mask is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
