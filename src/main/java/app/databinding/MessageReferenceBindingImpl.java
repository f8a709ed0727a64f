/*
 * Connects a layout's seven views to its superclass binding: a LinearLayout root, a
 * LargeEmojiView, two ratio image views, a FrameLayout, an NTESImageView2 and a text view. The
 * constructor maps them, hands them over, clears referenceLayout's binding tag and requests a
 * first pass. As no data is bound, that pass and every later one only clear the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MessageReferenceBindingImpl extends ChatEmojiMsgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are found by id; slot 0, the root, is found by its tag.
        sViewsWithIds.put(ViewIds.message_reference_text, 1);
        sViewsWithIds.put(ViewIds.message_reference_media_container, 2);
        sViewsWithIds.put(ViewIds.message_reference_img, 3);
        sViewsWithIds.put(ViewIds.message_reference_img_circle, 4);
        sViewsWithIds.put(ViewIds.message_reference_play_icon, 5);
        sViewsWithIds.put(ViewIds.message_reference_emoji, 6);
    }

    public MessageReferenceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MessageReferenceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in superclass parameter order. Slot 0 comes first, then slot 6
        // (message_reference_emoji), then slots 3 and 4 for the two ratio images. Slots 2 and 5
        // follow, and slot 1 (message_reference_text) comes last.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.community.modules.comment.emoji.view.LargeEmojiView) bindings[6]
            , (com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView) bindings[3]
            , (com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            );
        // The tag is cleared before the root is tagged with this binding and the first pass is
        // requested.
        this.referenceLayout.setTag(null);
        setRootTag(root);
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

    /**
     * Every id is reported as set, but the value is dropped.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; no view is changed.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
