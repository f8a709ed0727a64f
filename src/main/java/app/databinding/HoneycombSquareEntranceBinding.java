/*
 * Applies fixed theme resources to a layout that has no variables. The root, an image view and a
 * frame have no id entries, are filled by mapBindings anyway and are kept here; the one id'd text
 * view goes to TextCardBaseBinding. invalidateAll sets bit 0x1. executeBindings takes and clears
 * the flags under the lock, then, when that bit is set, passes a background colour, an image
 * source and a background drawable to ThemeBindingAdapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

@SuppressWarnings("unchecked")
public class HoneycombSquareEntranceBinding extends TextCardBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slot 3 has an id entry; slots 1 and 2 are still filled by mapBindings and are read
        // in the constructor below.
        sViewsWithIds.put(ViewIds.honeycomb_square_entrance, 3);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final RatioByWidthImageView imageView;
    @NonNull
    private final FrameLayout frameLayout;

    public HoneycombSquareEntranceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root, the image view, the frame and the id'd text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HoneycombSquareEntranceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MyTextView) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Each view kept here has its tag cleared after mapping, as the root does.
        this.rootLayout.setTag(null);
        this.imageView = (RatioByWidthImageView) bindings[1];
        this.imageView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[2];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, so every bind pass applies all three resources together.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so only invalidateAll makes this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset inside the lock, so a bit set while views are being
            // bound stays for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These start at 0 and get resource ids only when bit 0x1 is set; with the bit clear the
        // apply block below is skipped too, so a 0 never reaches the adapters.
        int androidDrawableBiz_hive_guide_img = 0;
        int bindingAdaptersGetAutoBackgroundColorBee_BG_F5 = 0;
        int bindingAdaptersGetAutoBackgroundHive_intro_bottom_bg = 0;

        if ((dirtyFlags & 0x1L) != 0) {
                androidDrawableBiz_hive_guide_img = DrawableIds.biz_hive_guide_img;
                bindingAdaptersGetAutoBackgroundColorBee_BG_F5 = ColorRes2.bee_BG_F5;
                bindingAdaptersGetAutoBackgroundHive_intro_bottom_bg = DrawableIds.hive_intro_bottom_bg;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Three separate adapters take resource ids: a colour id for the root, a drawable for
            // the image source and a drawable for the frame background.
            ThemeBindingAdapters.setAutoBackgroundColor(this.rootLayout, bindingAdaptersGetAutoBackgroundColorBee_BG_F5);
            ThemeBindingAdapters.setAutoSrc(this.imageView, androidDrawableBiz_hive_guide_img);
            ThemeBindingAdapters.setAutoBackground(this.frameLayout, bindingAdaptersGetAutoBackgroundHive_intro_bottom_bg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
