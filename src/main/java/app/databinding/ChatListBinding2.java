/*
 * Binds a chat list layout whose root is a LinearLayout, collecting six views through mapBindings
 * and passing five of them to the ChatListBinding superclass. Construction marks the binding dirty
 * and requests a rebind. The resulting executeBindings pass reads and clears the dirty bits, then
 * applies one theme color to the icon tint and to the title's drawable. No variables or observable
 * fields are handled, so only invalidateAll sets the flag again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.chat.list.ChatListHintBar;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import app.res.ViewIds;
import app.res.ColorRes2;

public class ChatListBinding2 extends ChatListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, so every bit reads as dirty until the constructor's invalidateAll narrows it
     * to the single bit 1.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Views found by id rather than by tag; each value is the view's slot in the bindings
        // array, so slots 3 to 5 must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.hint_bar, 3);
        sViewsWithIds.put(ViewIds.content_container, 4);
        sViewsWithIds.put(ViewIds.list_view, 5);
    }

    public ChatListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, two tagged views at 1 and 2, and the three id-mapped views at
        // 3 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as handled even though this binding has no variables to store.
        boolean handled = true;
        return handled;
    }

    private ChatListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ThemeTextView) bindings[2]
                , (FrameLayout) bindings[4]
                , (ChatListHintBar) bindings[3]
                , (PullRefreshRecyclerView) bindings[5]
        );
        // Clears the lookup tags on the views found by tag; the id-mapped views are not touched
        // here.
        this.mIcon.setTag(null);
        this.mTitle.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 1 and schedules the first executeBindings, which is the pass that applies the
        // tint.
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
        // Returning false means no observable change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so an invalidateAll that runs after this
        // point schedules a fresh pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int value1 = 0;
        if ((dirtyFlags & 0x1L) != 0) {
            value1 = ColorRes2.bee_Black33;
        }
        // Both adapters receive the same color resource. When bit 1 is clear, value1 stays 0 and
        // neither adapter runs.
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.mIcon, value1, null);
            ThemeBindingAdapters.setAutoTintTextViewDrawable(this.mTitle, value1, null);
        }
    }
}
