/*
 * Concrete binding that finds five views of its layout by id and hands them to CardBinding2's
 * fields, with nothing further to bind. The constructor maps the view tree once, passes the views
 * up, attaches itself to the root and calls invalidateAll. Each later pass in executeBindings only
 * clears the single dirty bit, so rebinding never writes to a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class FavTopicListBinding extends CardBinding2 {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, which is
     * why 6 slots are requested for ids placed at 1–5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.fav_topic_list_image, 1);
        sViewsWithIds.put(ViewIds.fav_topic_list_title, 2);
        sViewsWithIds.put(ViewIds.fav_topic_list_sub_title, 3);
        sViewsWithIds.put(ViewIds.fav_topic_list_sub_invalid_text, 4);
        sViewsWithIds.put(ViewIds.fav_topic_list_invalid_view, 5);
    }
    @NonNull
    private final FrameLayout rootLayout;

    public FavTopicListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds));
    }

    private FavTopicListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields; the views go up in CardBinding2's parameter order, not slot
        // order, so slot 5 comes second.
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[1]
            , (android.view.View) bindings[5]
            , (MyTextView) bindings[4]
            , (MyTextView) bindings[3]
            , (MyTextView) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
