/*
 * Connects a layout of nine id-mapped views under a LinearLayout root to EditFormBinding3. It
 * declares no variables or expressions. The constructor schedules one rebind through
 * invalidateAll, and executeBindings then only clears mDirtyFlags. hasPendingBindings reflects
 * whether that clear has happened yet.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ChatInputBinding extends EditFormBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // View id to slot index for mapBindings. Slot 0, the root, is not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.scrollView, 1);
        sViewsWithIds.put(ViewIds.tvKeyboardStatus, 2);
        sViewsWithIds.put(ViewIds.tvKeyboardHeight, 3);
        sViewsWithIds.put(ViewIds.etKeyboardTest, 4);
        sViewsWithIds.put(ViewIds.bottomInputContainer, 5);
        sViewsWithIds.put(ViewIds.etEmojiInput, 6);
        sViewsWithIds.put(ViewIds.btnEmoji, 7);
        sViewsWithIds.put(ViewIds.btnSend, 8);
        sViewsWithIds.put(ViewIds.emojiPanelContainer, 9);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;

    public ChatInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 10 slots, indices 0 to 9: the root plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ChatInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects its views in its own parameter order, so the indices jump. For
        // example, slot 5 comes first and slot 1 comes seventh. Each index must match the id
        // mapped to it above.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[6]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[4]
            , (android.widget.ScrollView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag, then setRootTag stores this binding on the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the full-rebind flag, written under the lock that executeBindings
                // also takes.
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
        // Any id is reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing bound, a pass consists of clearing the flags, which ends
        // hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
