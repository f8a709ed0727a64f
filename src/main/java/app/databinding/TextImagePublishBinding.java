/*
 * Binds a publish layout given as an array of root views: mapBindings scans every root and fills
 * twelve slots, and the private constructor hands all twelve views to the parent binding with the
 * first root as its main root. Slots 0 and 1 come from binding tags and the rest from ids. With no
 * variables, executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


import com.netease.community.modules.publishnew.textimage.view.TextImageListView;
import com.netease.community.modules.publishnew.textimage.view.TextImagePreviewView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.ui.TextProgressBar;
import app.res.ViewIds;

public class TextImagePublishBinding extends PublishTextImageBinding2 {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Ids map to slots 2 to 11; slots 0 and 1 are filled from the views' binding tags.
        viewIdMap.put(ViewIds.preview_view_container, 2);
        viewIdMap.put(ViewIds.preview_view, 3);
        viewIdMap.put(ViewIds.error_empty_layout, 4);
        viewIdMap.put(ViewIds.error_empty_text, 5);
        viewIdMap.put(ViewIds.biz_publish_text_image_retry, 6);
        viewIdMap.put(ViewIds.select_title, 7);
        viewIdMap.put(ViewIds.text_image_list, 8);
        viewIdMap.put(ViewIds.base_loading_progress, 9);
        viewIdMap.put(ViewIds.base_loading_text, 10);
        viewIdMap.put(ViewIds.base_loading_cancel, 11);
    }

    public TextImagePublishBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Every root in the array is scanned; the twelve slots hold ten mapped views plus the two
        // tagged ones.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 12, includedLayouts, viewIdMap));
    }
    private TextImagePublishBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Only roots[0] becomes the binding's root, so the array must hold at least one view.
        super(bindingComponent, roots[0], 0
            , (MyTextView) bindings[11]
            , (TextProgressBar) bindings[9]
            , (MyTextView) bindings[10]
            , (MyTextView) bindings[6]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[4]
            , (MyTextView) bindings[5]
            , (FrameLayout) bindings[1]
            , (TextImagePreviewView) bindings[3]
            , (FrameLayout) bindings[2]
            , (MyTextView) bindings[7]
            , (TextImageListView) bindings[8]
            );
        // Only these two views, both held by the parent, have their tags cleared here.
        this.llLeft.setTag(null);
        this.frameImage.setTag(null);
        // setRootTag with the array attaches this binding to every root, not only the first.
        setRootTag(roots);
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
        // Any variable id is accepted and nothing is stored.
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

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
