/*
 * Connects a search-panel layout to the view fields its superclass declares: a close icon, a text
 * input, a clear icon, search and cancel texts, a list and an empty-state text. The constructor
 * collects those views into an eight-slot array and hands slots 1 to 7 to the superclass in the
 * parameter order it expects, not in slot order. It keeps slot 0 as the root, then marks itself
 * dirty and schedules a rebind. No variables or expressions exist, so executeBindings only clears
 * the dirty word that invalidateAll sets and hasPendingBindings reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.newsreader.common.base.view.ThemeLinearLayout;

import app.res.ViewIds;

public class LocationSearchBinding extends SearchPanelBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // The slot numbers here must match the bindings indexes cast in the private constructor,
        // and the count passed to mapBindings must stay one above the highest slot.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds.ivClose, 1);
        VIEWS_WITH_IDS.put(ViewIds.etSearch, 2);
        VIEWS_WITH_IDS.put(ViewIds.ivClearSearch, 3);
        VIEWS_WITH_IDS.put(ViewIds.tvSearch, 4);
        VIEWS_WITH_IDS.put(ViewIds.tvCancel, 5);
        VIEWS_WITH_IDS.put(ViewIds.rvLocationList, 6);
        VIEWS_WITH_IDS.put(ViewIds.tvEmpty, 7);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ThemeLinearLayout rootLayout;

    public LocationSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }
    private LocationSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order. For example, the text input at slot 2
        // comes first and the close icon at slot 1 comes third.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[2]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            );
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        // Clears the layout tag read during mapping. setRootTag then attaches this binding to the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting any non-zero value is enough to report pending work, since no individual
                // variables need tracking.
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
        // Any variable id is reported as set, though nothing is stored or bound.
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
}
