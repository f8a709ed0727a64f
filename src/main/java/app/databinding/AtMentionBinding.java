/*
 * Shows one string in a single text view with an "@" in front. setText stores the string, sets
 * dirty bit 0x1 and asks for a rebind. invalidateAll sets bit 0x2. executeBindings later takes and
 * clears the bits under the lock, and if either bit was set it writes the prefixed text, so "news"
 * becomes "@news".
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class AtMentionBinding extends TextBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        viewIds = null;
    }
    /**
     * Bit 0x1 means the text changed and 0x2 means a full rebind; any non-zero value counts as
     * pending in hasPendingBindings.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView textView;

    public AtMentionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIds));
    }
    /**
     * mapBindings was sized 1 with no ID map, so bindings[0] is the root itself, which is the text
     * view. Clearing its tag removes the marker the lookup used, and setRootTag lets the root view
     * be mapped back to this binding.
     */
    private AtMentionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.textView = (com.netease.newsreader.common.base.view.MyTextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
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
        // Only id 86 is accepted, the same id that setText reports through notifyPropertyChanged;
        // any other id returns false.
        if (86 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setText during this pass sets
            // its bit again and gets a later pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = mText;
        java.lang.String textViewAndroidTextText = null;
        boolean textNotNull = (dirtyFlags & 0x3L) != 0;

        if (textNotNull) {
            textViewAndroidTextText = ("@") +(text);
        }
        if (textNotNull) {
            TextViewBindingAdapter.setText(this.textView, textViewAndroidTextText);
        }
    }
}
