/*
 * Binds the chat input layout by resolving 26 views of an inflated root into slots and handing
 * them to the ChatInputBindingBase constructor. On each rebind it applies one theme tint to
 * iconImage. The public constructor calls mapBindings with the id table below, and the private
 * constructor casts each slot and schedules the first bind through invalidateAll. Dirty state is a
 * single bit in mDirtyFlags, set by invalidateAll and cleared by executeBindings under the object
 * lock. No variables or observable fields feed it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;
import app.res.ColorRes2;

public class ChatInputBinding2 extends ChatInputBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings returns. Only slots 2 to 25
        // appear here, so slots 0 and 1 can be filled only from view tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.image_preview_container, 2);
        sViewsWithIds.put(ViewIds.image_preview_list, 3);
        sViewsWithIds.put(ViewIds.note_share_container, 4);
        sViewsWithIds.put(ViewIds.quick_msg_container, 5);
        sViewsWithIds.put(ViewIds.quick_msg_list, 6);
        sViewsWithIds.put(ViewIds.normal_container, 7);
        sViewsWithIds.put(ViewIds.voice, 8);
        sViewsWithIds.put(ViewIds.edit_container, 9);
        sViewsWithIds.put(ViewIds.edit, 10);
        sViewsWithIds.put(ViewIds.edit_hint, 11);
        sViewsWithIds.put(ViewIds.reference_container, 12);
        sViewsWithIds.put(ViewIds.reference_text, 13);
        sViewsWithIds.put(ViewIds.reference_img_container, 14);
        sViewsWithIds.put(ViewIds.reference_img, 15);
        sViewsWithIds.put(ViewIds.reference_img_circle, 16);
        sViewsWithIds.put(ViewIds.reference_img_icon, 17);
        sViewsWithIds.put(ViewIds.reference_close_icon, 18);
        sViewsWithIds.put(ViewIds.emoji, 19);
        sViewsWithIds.put(ViewIds.emojiBtn, 20);
        sViewsWithIds.put(ViewIds.emoji_selector_dot, 21);
        sViewsWithIds.put(ViewIds.mutable_container, 22);
        sViewsWithIds.put(ViewIds.send, 23);
        sViewsWithIds.put(ViewIds.more, 24);
        sViewsWithIds.put(ViewIds.extra_container, 25);
    }

    public ChatInputBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the slot count, and it must exceed the highest slot in sViewsWithIds, which is 25.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ChatInputBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the ChatInputBindingBase constructor, not slot order. For example,
        // ViewIds.edit is slot 10 and ViewIds.send is slot 23.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (MyEditText) bindings[10]
            , (ThemeFrameLayout) bindings[9]
            , (MyTextView) bindings[11]
            , (FrameLayout) bindings[19]
            , (NTESImageView2) bindings[20]
            , (ImageView) bindings[21]
            , (ThemeFrameLayout) bindings[25]
            , (NTESImageView2) bindings[1]
            , (ThemeFrameLayout) bindings[2]
            , (RecyclerView) bindings[3]
            , (NTESImageView2) bindings[24]
            , (FrameLayout) bindings[22]
            , (LinearLayout) bindings[7]
            , (ThemeFrameLayout) bindings[4]
            , (ThemeFrameLayout) bindings[5]
            , (RecyclerView) bindings[6]
            , (NTESImageView2) bindings[18]
            , (LinearLayout) bindings[12]
            , (NTESImageView2) bindings[15]
            , (NTESImageView2) bindings[16]
            , (RelativeLayout) bindings[14]
            , (NTESImageView2) bindings[17]
            , (MyTextView) bindings[13]
            , (NTESImageView2) bindings[23]
            , (NTESImageView2) bindings[8]
            );
        // The two views found by tag have their tags cleared, and setRootTag records this binding
        // on root so it can be looked up from that view.
        this.rootContainer.setTag(null);
        this.iconImage.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so the tint is applied on the first
        // executeBindings after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Since 0x1 is the only bit this class tests, this also
                // replaces the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones start value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (local field count 0), so there is
        // nothing to react to here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock. A rebind requested while bindings run sets
        // the bit again and is handled on the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            int iconTintColor = 0;

            // color resource id, resolved by the adapter
            iconTintColor = ColorRes2.bee_Black33;

            // Runs only when bit 0x1 was set. For example, right after construction the flags are
            // 0x1, so the tint is applied once; a later pass with flags 0 skips it. The third
            // argument is passed as null.
            ThemeBindingAdapters.setAutoTintColor(this.iconImage, iconTintColor, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
