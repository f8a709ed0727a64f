/*
 * Binds a ScoreObj ranking row whose only data-driven step is tinting its icon. Construction maps
 * the tree into five slots, casts them into the parent's fields, clears the layout tags on the
 * root and the icon, and marks the binding dirty. executeBindings then takes and clears the dirty
 * bits under a lock and applies the tint when bit 0 was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;

import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;
import app.res.ColorRes2;

public class ScoreObjRankingBinding extends PublishTopicScoreBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1, the icon, has no entry in this table, and its tag is cleared in the constructor
        // like the root's.
        sViewsWithIds.put(ViewIds.score_obj_name, 2);
        sViewsWithIds.put(ViewIds.scoreObjNaText, 3);
        sViewsWithIds.put(ViewIds.score_obj_ranking_name, 4);
    }
    // variables
    private long mDirtyFlags = -1L;

    public ScoreObjRankingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ScoreObjRankingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            , (MyTextView) bindings[3]
            , (ImageTextView) bindings[2]
            , (MyTextView) bindings[4]
            );
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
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
        // The flags are copied and reset inside the lock, so an invalidateAll that arrives during
        // the pass is kept for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long fullRebind = dirtyFlags & 0x1L;
        // For example, after construction invalidateAll leaves 1, so 1 & 0x1 is 1 and the icon
        // gets the bee_Black33 tint. A pass with flags at 0 leaves the icon untouched.
        int tintColorRes = fullRebind != 0 ? ColorRes2.bee_Black33 : 0;
        if (fullRebind != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.iconView, tintColorRes, null);
        }
    }
}
