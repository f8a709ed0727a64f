/*
 * Maps thirteen view slots from a row layout and passes them to the superclass fields. The layout
 * binds no expressions or variables, so setVariable accepts every id without storing anything,
 * onFieldChange never reports a change and executeBindings only clears the dirty flags.
 * Construction ends with invalidateAll, which leaves one bit pending until the first rebind runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class SelectMusicItemBinding extends MusicSelectItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the put calls, 1 through 12, with slot 0 left for the root. That
        // makes thirteen slots, the size passed to mapBindings.
        sViewsWithIds.put(ViewIds.select_music_cover, 1);
        sViewsWithIds.put(ViewIds.select_music_cover_overlay, 2);
        sViewsWithIds.put(ViewIds.select_music_lottie, 3);
        sViewsWithIds.put(ViewIds.select_music_title_container, 4);
        sViewsWithIds.put(ViewIds.select_music_title, 5);
        sViewsWithIds.put(ViewIds.select_music_label, 6);
        sViewsWithIds.put(ViewIds.select_music_keyword, 7);
        sViewsWithIds.put(ViewIds.selectMusicInfoDivider, 8);
        sViewsWithIds.put(ViewIds.select_music_length, 9);
        sViewsWithIds.put(ViewIds.select_music_fav_container, 10);
        sViewsWithIds.put(ViewIds.select_music_fav, 11);
        sViewsWithIds.put(ViewIds.delete, 12);
    }

    public SelectMusicItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SelectMusicItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No separate root field is kept. Slot 0, the root, goes to the superclass as its second
        // argument typed as RelativeLayout, so the cast fails unless the layout root is a
        // RelativeLayout.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.image.RatioByWidthImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[2]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.community.view.ShrinkChildLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            );
        this.headerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class sets, and it marks a full rebind.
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
        // Returns true for every id and ignores the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is evaluated. Clearing the flags is what makes hasPendingBindings turn false
        // after a rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
