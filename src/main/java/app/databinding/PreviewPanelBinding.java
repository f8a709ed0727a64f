/*
 * Locates the views of a preview panel and hands them to HomeHeaderBinding2. These cover an image
 * area, a loading overlay, a bottom area with tabs and a pager, and separate loading and error
 * states. There are no variables or observed fields, so the dirty-flag cycle only records that a
 * pass is due, and executeBindings clears it without touching any view. The root LinearLayout is
 * the only view kept in this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PreviewPanelBinding extends HomeHeaderBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sixteen ids fill slots 2 to 17. Slot 0 is the root and slot 1 is found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.bottom_bar, 2);
        sViewsWithIds.put(ViewIds.preview_container, 3);
        sViewsWithIds.put(ViewIds.preview_image, 4);
        sViewsWithIds.put(ViewIds.loading_layout, 5);
        sViewsWithIds.put(ViewIds.base_loading_progress, 6);
        sViewsWithIds.put(ViewIds.base_loading_text, 7);
        sViewsWithIds.put(ViewIds.base_loading_cancel, 8);
        sViewsWithIds.put(ViewIds.bottom_content, 9);
        sViewsWithIds.put(ViewIds.btn_clear_effect, 10);
        sViewsWithIds.put(ViewIds.tab_layout, 11);
        sViewsWithIds.put(ViewIds.content_view_pager, 12);
        sViewsWithIds.put(ViewIds.bottom_loading_container, 13);
        sViewsWithIds.put(ViewIds.bottom_loading_skeleton, 14);
        sViewsWithIds.put(ViewIds.bottom_error_container, 15);
        sViewsWithIds.put(ViewIds.error_text, 16);
        sViewsWithIds.put(ViewIds.error_retry_btn, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;

    public PreviewPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots, numbered 0 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private PreviewPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, so the slot numbers jump
        // around. If a view in the layout has a different type, the cast throws ClassCastException
        // during construction.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.ui.TextProgressBar) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[13]
            , (com.netease.newsreader.common.xray.view.ViewXRayImageTemplate) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (androidx.viewpager2.widget.ViewPager2) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[17]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[16]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            , (com.netease.community.biz.home.TopTabLayout) bindings[11]
            );
        // bottomLayout is a parent field, and its tag is cleared here in the same way as the
        // root's.
        this.bottomLayout.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag means a pass is due. Nothing is bound when it runs.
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
            // Clearing the flags makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
