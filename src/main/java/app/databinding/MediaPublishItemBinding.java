/*
 * Binds a media publishing grid item that exposes no variables. mapBindings collects the layout's
 * views into an 11-slot array, and the private constructor passes most of them to ListItemBinding3
 * while keeping the root and the icon itself. The constructor ends with invalidateAll, which
 * schedules a pass of executeBindings. That pass applies a fixed icon to iconView and a fixed
 * background to rightFrame through the theme binding adapters. Setters and field changes add no
 * dirty bits, so later passes repeat those two calls only after another invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.res.DrawableIds;
import app.res.ViewIds;

public class MediaPublishItemBinding extends ListItemBinding3 {

    /**
     * There are no included layouts, so mapBindings relies only on the id map and the layout's own
     * tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots 3 to 10 of the binding array; slots 0 to 2 are located by mapBindings
     * without this map.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(ViewIds.media_publish_item_img, 3);
        viewIdMap.put(ViewIds.media_publish_add_ico_layout, 4);
        viewIdMap.put(ViewIds.media_publish_item_add_text, 5);
        viewIdMap.put(ViewIds.media_publish_item_order_text, 6);
        viewIdMap.put(ViewIds.media_publish_item_start, 7);
        viewIdMap.put(ViewIds.media_publish_image_live_tip, 8);
        viewIdMap.put(ViewIds.media_publish_image_edit_tip, 9);
        viewIdMap.put(ViewIds.media_publish_gif_tag, 10);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.RatioByHeightFrameLayout rootLayout;
    @NonNull
    private final android.widget.ImageView iconView;

    /**
     * mapBindings walks the root's view tree into an 11-entry array, one past the highest slot
     * used, and hands it to the private constructor.
     */
    public MediaPublishItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdMap));
    }
    private MediaPublishItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the superclass constructor's parameter order, not in slot order,
        // and the casts throw ClassCastException if a view's type no longer matches its slot. A
        // local field count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        // executeBindings uses the root and iconView, so the constructor keeps them here. Their
        // tags and rightFrame's are cleared before setRootTag links this binding to the root view.
        this.rootLayout = (com.netease.newsreader.common.base.view.RatioByHeightFrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[2];
        this.iconView.setTag(null);
        this.rightFrame.setTag(null);
        setRootTag(root);
        // Triggers the first full bind, which applies both drawables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x1, the only bit executeBindings tests, so the next
                // pass redoes both drawable calls.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from invalidateAll until executeBindings takes the flags and zeroes them.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The id and the value are ignored, and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so a field change never requests a rebind.
        switch (localFieldId) {
        }
    return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a copy of the flags and clears them under the lock, so an invalidateAll arriving
        // during this pass sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int rightFrameDrawableItemAddBg = 0;
        int iconViewDrawableItemAddIcon = 0;

        // The drawable ids are constants, so they are read and applied only when bit 0x1 is set,
        // that is, after invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
                // read @drawable/biz_publish_media_item_add_bg
                rightFrameDrawableItemAddBg = DrawableIds.biz_publish_media_item_add_bg;
                // read @drawable/biz_publish_media_item_add_icon
                iconViewDrawableItemAddIcon = DrawableIds.biz_publish_media_item_add_icon;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Both adapters receive resource ids rather than drawables.
            app.theme.ThemeBindingAdapters.setAutoSrc(this.iconView, iconViewDrawableItemAddIcon);
            app.theme.ThemeBindingAdapters.setAutoBackground(this.rightFrame, rightFrameDrawableItemAddBg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
