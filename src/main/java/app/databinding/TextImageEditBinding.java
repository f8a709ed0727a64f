/*
 * Binds a text-and-image editing page made of a ThemeLinearLayout root and sixteen id-mapped
 * views. These cover the top bar, an editing page view, a bottom area, and a keyboard tool row
 * with an emoji panel. The views are passed to PublishTextImageBinding in that class's parameter
 * order. No variables or expressions are declared, so executeBindings only clears the flag set at
 * construction and the class serves as a view locator.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout;
import com.netease.community.modules.publishnew.textimage.editpage.TextImageEditPageView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class TextImageEditBinding extends PublishTextImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ThemeLinearLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Sixteen ids map to slots 1 to 16; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.back_btn, 1);
        sViewsWithIds.put(ViewIds.title, 2);
        sViewsWithIds.put(ViewIds.generate_btn, 3);
        sViewsWithIds.put(ViewIds.rootContent, 4);
        sViewsWithIds.put(ViewIds.bottom_area, 5);
        sViewsWithIds.put(ViewIds.bottom_add_page, 6);
        sViewsWithIds.put(ViewIds.bottom_generate_btn, 7);
        sViewsWithIds.put(ViewIds.textEditViewPage, 8);
        sViewsWithIds.put(ViewIds.keyboard_layout, 9);
        sViewsWithIds.put(ViewIds.keyboardTool, 10);
        sViewsWithIds.put(ViewIds.keyboard_emoji, 11);
        sViewsWithIds.put(ViewIds.keyboard_add_page, 12);
        sViewsWithIds.put(ViewIds.keyboard_finish, 13);
        sViewsWithIds.put(ViewIds.keyboard_word_count, 14);
        sViewsWithIds.put(ViewIds.keyboard_cover, 15);
        sViewsWithIds.put(ViewIds.emoji_layout, 16);
    }

    public TextImageEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: the root at 0 and the sixteen mapped views. The count must exceed the
        // highest slot used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id while storing nothing.
        boolean handled = true;
        return handled;
    }

    private TextImageEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order: back button 1, bottom add page 6, bottom area 5,
        // bottom generate button 7, emoji layout 16, and so on. Swapping two same-typed arguments,
        // such as the ThemeLinearLayout slots 6, 5, 12 and 9 or any of the MyTextView slots, would
        // compile yet bind the wrong views.
        super(bindingComponent, root, 0
                , (NTESImageView2) bindings[1]
                , (ThemeLinearLayout) bindings[6]
                , (ThemeLinearLayout) bindings[5]
                , (MyTextView) bindings[7]
                , (EmojiLayout) bindings[16]
                , (MyTextView) bindings[3]
                , (ThemeLinearLayout) bindings[12]
                , (FrameLayout) bindings[15]
                , (NTESImageView2) bindings[11]
                , (MyTextView) bindings[13]
                , (ThemeLinearLayout) bindings[9]
                , (ThemeRelativeLayout) bindings[10]
                , (MyTextView) bindings[14]
                , (ThemeRelativeLayout) bindings[4]
                , (TextImageEditPageView) bindings[8]
                , (MyTextView) bindings[2]
        );
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        // Only the root's lookup tag is cleared here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 1 and requests the only pass, which clears it again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the lock; since there are no bindings, the copied flags are never
        // read.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
