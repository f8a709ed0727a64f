/*
 * Binds a topic item layout that declares no variables. An image, a title, a count container and
 * two text views are found by id and passed to the superclass along with the root RelativeLayout.
 * Binding state reduces to one bit: invalidateAll sets it and executeBindings clears it.
 * hasPendingBindings is therefore true only between those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class TopicInfoBinding extends CommonItemBinding {

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // These ids map to slots 1 to 5 of the mapped array. The constructor casts each slot to a
        // fixed view type, so a layout change must keep the ids and casts matched.
        viewsWithIds.put(ViewIds.topic_image, 1);
        viewsWithIds.put(ViewIds.topic_title, 2);
        viewsWithIds.put(ViewIds.topic_count_container, 3);
        viewsWithIds.put(ViewIds.topic_views_count_view, 4);
        viewsWithIds.put(ViewIds.join_num_view, 5);
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private long dirtyFlags = -1;

    public TopicInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at slot 0 plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    private TopicInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Init sub binding elements
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (MyTextView) bindings[5] // join_num_view
                , (LinearLayout) bindings[3] // topic_count_container
                , (NTESImageView2) bindings[1] // topic_image
                , (MyTextView) bindings[2] // topic_title
                , (MyTextView) bindings[4] // topic_views_count_view
        );

        // rootLayout is the superclass field set from slot 0. Only its tag is cleared, since the
        // other five views were found by id.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The layout declares no variables, so only the dirty flags are cleared
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses.
            dirtyFlags = 0x00000000_00000001L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;
        return variableSet;
    }

}
