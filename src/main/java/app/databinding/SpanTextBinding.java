/*
 * Binds a ScrollView root that holds a fold text view and seven text views, and hands all eight
 * children to the superclass in its parameter order. There are no variables and no expressions, so
 * a rebind only clears the single dirty bit set by invalidateAll. The ScrollView itself is kept in
 * a private field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class SpanTextBinding extends FoldContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    @NonNull
    private final ScrollView scrollView;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    public SpanTextBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Nine slots: the ScrollView at 0 and the eight children at 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                includedLayouts, viewIds));
    }

    private SpanTextBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot order and argument order differ (1, 2, 7, 4, 6, 5, 3, 8), so a new view must be
        // placed by parameter position, not appended.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.FoldTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            );
        // Slot 0 is the root, which is not in viewIds.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // The ScrollView was found by its tag, which is cleared once captured.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first pass clears the flag.
            if (dirtyFlags != 0) {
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
            // Nothing is evaluated, so the pass only marks the state clean.
            this.dirtyFlags = 0;
        }
    }

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // All eight children have ids, so only the ScrollView at slot 0 depends on a tag.
        viewIds.put(ViewIds.foldTextView, 1);
        viewIds.put(ViewIds.spannableText, 2);
        viewIds.put(ViewIds.tvLabelRectSpan, 3);
        viewIds.put(ViewIds.tvCenterImgSpan, 4);
        viewIds.put(ViewIds.tvEmojiSpan, 5);
        viewIds.put(ViewIds.tvClickableSpan, 6);
        viewIds.put(ViewIds.tvBlueSpan, 7);
        viewIds.put(ViewIds.tvTopicSpan, 8);
    }
}
