/*
 * Maps a gift message layout of ten views into the parent binding type, with no variables and no
 * observed data. Its executeBindings only clears the dirty mask, so nothing in this class writes
 * content to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MessageGiftBinding extends SvgaCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Views found by id take slots 1 to 9, and slot 0 is the tagged root; each slot must match
        // the cast in the private constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.message_gift_content_bg_container, 1);
        viewsWithIds.put(ViewIds.text_container, 2);
        viewsWithIds.put(ViewIds.gift_name, 3);
        viewsWithIds.put(ViewIds.gift_count, 4);
        viewsWithIds.put(ViewIds.gift_receiver_name, 5);
        viewsWithIds.put(ViewIds.read_tip, 6);
        viewsWithIds.put(ViewIds.gift_img, 7);
        viewsWithIds.put(ViewIds.gift_img_viewed, 8);
        viewsWithIds.put(ViewIds.gift_anim, 9);
    }

    public MessageGiftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 covers slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private MessageGiftBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable slots, so onFieldChange never has a field to handle.
        super(bindingComponent, root, 0
            , (com.opensource.svgaplayer.SVGAImageView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            );
        // The container is the root view in slot 0; its tag is cleared once it has been mapped.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there is only one, empty binding step.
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
        // With no variables declared, any id is reported as accepted (true) without being stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Nothing is read or written; clearing the mask makes hasPendingBindings return false
        // until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
