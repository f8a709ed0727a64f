/*
 * Binds a list-item layout whose root is a ThemeLinearLayout, mapping four id views (three
 * MyTextViews and a ListTopicRankView) to typed fields without data variables. The public
 * constructor maps the tree into five slots. The private constructor hands slots 3, 4, 2 and 1 to
 * TopicRankBinding in that parameter order and keeps the root. invalidateAll sets the single dirty
 * bit and requests a rebind, and executeBindings only clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class RankItemHolderBinding extends TopicRankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so the four ids take slots 1 to 4 and mapBindings is
        // asked for 5 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.topic_rank_name, 1);
        sViewsWithIds.put(ViewIds.topic_rank_list_view, 2);
        sViewsWithIds.put(ViewIds.biz_name_view, 3);
        sViewsWithIds.put(ViewIds.join_person_num_view, 4);
    }

    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;
    /**
     * Starts with every bit set, so the binding reads as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public RankItemHolderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RankItemHolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
                , (com.netease.community.biz.feed.view.ListTopicRankView) bindings[2]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
        );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        // The plain tag was only needed so mapBindings could recognise the layout root. After it
        // is cleared, the keyed tag set by setRootTag is how this binding is found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
