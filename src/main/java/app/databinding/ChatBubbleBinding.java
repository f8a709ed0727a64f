/*
 * Maps a chat bubble layout's views once and hands them to ArticleContentBinding; it has no
 * variables and binds no data. The public constructor walks the view tree with mapBindings, and
 * the private one casts each array slot to the view type its parent expects. The dirty flag is set
 * at construction and cleared by executeBindings, and only invalidateAll sets it again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.video.immersive.view.CropTipsWithTextView;
import com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView;
import com.netease.newsreader.chat.session.basic.view.markdown.MaxWidthLinearLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;

import app.res.ViewIds;

public class ChatBubbleBinding extends ArticleContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Ids fill slots 1 to 9. Slot 0 has no id entry here and is filled from a binding tag
        // rather than an id.
        viewIdMap = new SparseIntArray();
      viewIdMap.put(ViewIds.bubble_container, 1);
      viewIdMap.put(ViewIds.message_text, 2);
      viewIdMap.put(ViewIds.markdown_view, 3);
      viewIdMap.put(ViewIds.bot_mark_container, 4);
      viewIdMap.put(ViewIds.markDivider, 5);
      viewIdMap.put(ViewIds.botMarkLayout, 6);
      viewIdMap.put(ViewIds.bot_feedback_btn, 7);
      viewIdMap.put(ViewIds.quickEntranceContainer, 8);
      viewIdMap.put(ViewIds.bot_suggestion_container, 9);
    }

    /**
     * Starting with every bit set keeps hasPendingBindings true until the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ChatBubbleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the length of the bindings array, one more than the highest slot in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }
    private ChatBubbleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. The three
        // LinearLayouts (slots 4, 6, 1) and two ThemeLinearLayouts (9, 8) share types, so a
        // swapped pair compiles but binds the wrong view.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[7]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[6]
            , (ThemeLinearLayout) bindings[9]
            , (LinearLayout) bindings[1]
            , (ThemeView) bindings[5]
            , (MarkDownView) bindings[3]
            , (MaxWidthLinearLayout) bindings[0]
            , (CropTipsWithTextView) bindings[2]
            , (ThemeLinearLayout) bindings[8]
            );
        // Clears the binding tag that mapBindings read to place this view, once the view is
        // mapped.
        this.widthLimitLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so a rebind request ends with the flag cleared.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
