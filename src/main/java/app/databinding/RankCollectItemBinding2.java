/*
 * Binds a rank-collection list item whose only bound expression puts a constant themed background
 * on the root container through ThemeBindingAdapters.setAutoBackground. The constructor maps two
 * slots, the root container and the RankCollectItemComp found by ID, passes them to the parent and
 * invalidates. executeBindings then applies the background only when the full-invalidation bit 0x1
 * is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.DrawableIds;
import app.theme.ThemeBindingAdapters;
import com.netease.community.biz.square.rankcollection.view.RankCollectItemComp;
import app.res.ViewIds;

public class RankCollectItemBinding2 extends RankCollectItemBinding{
  public RankCollectItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses the static tables declared at the end of the class; they are set when the class is
    // initialised, before any constructor runs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdMap));
    }

    private RankCollectItemBinding2(DataBindingComponent bindingComponent, View root,
                Object[] bindings) {
            super(bindingComponent, root, 0
        , (RankCollectItemComp) bindings[1]
        , (FrameLayout) bindings[0]
        );
        // invalidateAll sets only 0x1, the bit executeBindings tests, replacing the all-ones
        // starting value.
        this.container.setTag(null);setRootTag(root);invalidateAll();}@Override
        public void invalidateAll() {
            synchronized(this) {
                    dirtyFlags = 0x1L;
            }
            requestRebind();
        }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The local dirtyFlags shadows the field, so the field is reached through this.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int containerViewAutoBgCommonBottomSheetListNormalItemBg = 0;

        if (
                (dirtyFlags & 0x1L) != 0) {
            containerViewAutoBgCommonBottomSheetListNormalItemBg = DrawableIds.common_bottom_sheet_list_normal_item_bg;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.container, containerViewAutoBgCommonBottomSheetListNormalItemBg);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = new SparseIntArray();
            viewIdMap.put(ViewIds.publish_search_score_obj, 1);
    }
}
