/*
 * Binds a search rank row where only the rank text has an expression: on every pass with bit 0 set
 * it applies one fixed theme text color. The image, name and description views are found by id and
 * passed to the superclass unbound. The constructor queues the first pass through invalidateAll,
 * and hasPendingBindings stays true until that pass clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;
import app.res.ColorRes2;

public class SearchRankBinding extends RankScoreSearchRankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 4 come from ids; slot 1, the rank text, carries an expression and is found by
        // its layout tag, as is the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.search_rank_img, 2);
        sViewsWithIds.put(ViewIds.search_rank_name, 3);
        sViewsWithIds.put(ViewIds.search_rank_desc, 4);
    }

    // views
    @NonNull
    private final RelativeLayout mRootLayout;

    public SearchRankBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Five slots, indexes 0 to 4.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 5, sIncludedLayouts, sViewsWithIds));
    }
    private SearchRankBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Superclass order is description, image, name, rank text, which is slots 4, 2, 3 and 1.
        super(_bindingComponent, _root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) _bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) _bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) _bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) _bindings[1]
            );
        this.mRootLayout = (android.widget.RelativeLayout) _bindings[0];
        this.mRootLayout.setTag(null);
        // rankText is the view with a binding, so its layout tag is cleared once super has
        // assigned it.
        this.rankText.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    /**
     * Bit 0 is the only flag read by executeBindings.
     */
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

    /**
     * Returns true for every variable id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    /**
     * No observable slots exist, so every id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: 
                return false;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    protected void executeBindings() {
        // Snapshot and reset happen in one locked step so a request made during the pass is kept
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bindingTintColor = 0;

        // Example: the first pass has dirtyFlags 0x1, loads the color id and applies it; a pass
        // with dirtyFlags 0 leaves the text color untouched.
        if ((dirtyFlags & 0x1L) != 0) {
                bindingTintColor = ColorRes2.bee_Black99;
        }
        // batch finished
        if ((dirtyFlags & 0x1L) != 0) {

            // Passing the color resource id lets the theme adapter resolve the color for the
            // current theme.
            ThemeBindingAdapters.setAutoTextColor(this.rankText, bindingTintColor);
        }
    }
}
