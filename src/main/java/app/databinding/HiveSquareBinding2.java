/*
 * Applies fixed theme styling to a square-screen layout: a background drawable on linearLayout, a
 * background color on bgLayout and a tint on bottomTipImage. The constructor maps nine view slots,
 * passes seven of them to the HiveSquareBinding fields and calls invalidateAll, which sets the
 * single dirty bit 0x1. executeBindings takes and clears that bit under the lock and writes the
 * three theme values. No variable drives any view, so only another invalidateAll applies the
 * styling again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.hive.square.HiveSquareScrollView;
import com.netease.community.biz.hive.square.HiveSquareView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class HiveSquareBinding2 extends HiveSquareBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 8 are located by id. Slots 0 to 2 are the tagged bgLayout, linearLayout and
        // bottomTipImage, and the count of 9 passed to mapBindings reaches index 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.scrollView, 3);
        sViewsWithIds.put(ViewIds.hiveSquareView, 4);
        sViewsWithIds.put(ViewIds.activity_view, 5);
        sViewsWithIds.put(ViewIds.bottom_tip_img, 6);
        sViewsWithIds.put(ViewIds.bottom_tip_part1, 7);
        sViewsWithIds.put(ViewIds.bottom_tip_part2, 8);
    }
    // views
    @NonNull
    private final LinearLayout bgLayout;
    @NonNull
    private final AppCompatImageView bottomTipImage;
    /**
     * The constructor's invalidateAll replaces this with 0x1.
     */
    private long mDirtyFlags = -1;

    public HiveSquareBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HiveSquareBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow the type and order of the HiveSquareBinding constructor parameters; a
        // mismatch throws ClassCastException.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[5]
                , (LinearLayout) bindings[1]
                , (NTESImageView2) bindings[6]
                , (ThemeTextView) bindings[7]
                , (ThemeTextView) bindings[8]
                , (HiveSquareView) bindings[4]
                , (HiveSquareScrollView) bindings[3]
        );
        // Clears the layout tags by which mapBindings located the tagged views.
        this.linearLayout.setTag(null);
        this.bgLayout = (LinearLayout) bindings[0];
        this.bgLayout.setTag(null);
        this.bottomTipImage = (AppCompatImageView) bindings[2];
        this.bottomTipImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bottomTipTint = 0;
        int bgColor = 0;
        int bottomTipBg = 0;

        // All three values are constants taken only when bit 0x1 is set; without it they stay 0
        // and the apply step is skipped as well.
        if ((dirtyFlags & 0x1L) != 0) {
            bottomTipTint = ColorRes2.bee_Black33;
            bgColor = ColorRes2.bee_BG_F5;
            bottomTipBg = DrawableIds.bg_hive_bottom_tip;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            ThemeBindingAdapters.setAutoBackground(linearLayout, bottomTipBg);
            ThemeBindingAdapters.setAutoBackgroundColor(bgLayout, bgColor);
            ThemeBindingAdapters.setAutoTintColor(bottomTipImage, bottomTipTint, null);
        }
    }
    /**
     * True from invalidateAll until executeBindings clears bit 0x1.
     */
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Always false: no observable field is bound.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts every id as set and stores nothing, since this binding has no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

}
