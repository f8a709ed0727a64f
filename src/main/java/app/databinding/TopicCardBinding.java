/*
 * Concrete binding for a topic card whose image, title, count container and two count texts are
 * found by id and passed to the parent binding. Nothing in it is bound to data. The root
 * ThemeLinearLayout is kept in a private field, its tag is cleared and this binding is stored on
 * it. The dirty flag then only moves from set to cleared on each pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.ui.comment.PreImageSpanTextView;

import app.res.ViewIds;

public class TopicCardBinding extends CommentItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 are found by id; slot 0 is the root, which gives the six slots mapBindings
        // is asked for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.img, 1);
        sViewsWithIds.put(ViewIds.topic_title, 2);
        sViewsWithIds.put(ViewIds.topic_count_container, 3);
        sViewsWithIds.put(ViewIds.topic_views_count_view, 4);
        sViewsWithIds.put(ViewIds.join_num_view, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ThemeLinearLayout rootLayout;

    public TopicCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TopicCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor's parameters, not the slots: image 1, join count 5,
        // container 3, title 2, views count 4. A cast that does not match the view at that id
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (RatioByWidthImageView) bindings[1]
            , (MyTextView) bindings[5]
            , (RelativeLayout) bindings[3]
            , (PreImageSpanTextView) bindings[2]
            , (MyTextView) bindings[4]
            );
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests one bind pass, which clears the flag set here.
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
        // There are no variables to set, and the true result covers every id.
        return true;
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
}
