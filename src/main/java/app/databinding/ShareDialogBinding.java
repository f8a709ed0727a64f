/*
 * Binds a share dialog whose root is a NestedScrollView and collects nine views into
 * SnsSelectBinding: the root, one tagged header and seven id-mapped views. The first bind pass
 * sets a themed background drawable on the header layout. Nothing else sets a dirty bit, so later
 * passes happen only after invalidateAll. The class has no separate root field because the scroll
 * view in slot 0 is the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.sns.ui.select.InputContentView;
import com.netease.newsreader.common.sns.ui.select.RecentContactView;
import app.res.DrawableIds;
import app.res.ViewIds;

public class ShareDialogBinding extends SnsSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // The ids map to slots 2 to 8; slot 1, the header, is not in this map, and slot 0 is the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.close, 2);
        sViewsWithIds.put(ViewIds.title, 3);
        sViewsWithIds.put(ViewIds.recent_contact_view, 4);
        sViewsWithIds.put(ViewIds.plat_container, 5);
        sViewsWithIds.put(ViewIds.share_list, 6);
        sViewsWithIds.put(ViewIds.menu_list, 7);
        sViewsWithIds.put(ViewIds.input_content_view, 8);
    }

    public ShareDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indexed 0 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        return handled;
    }

    private ShareDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order differs from slot order: the scroll view in slot 0 is the seventh
        // argument and the header in slot 1 is the second.
        super(bindingComponent, root, 0
                , (ThemeImageView) bindings[2]
                , (LinearLayout) bindings[1]
                , (InputContentView) bindings[8]
                , (RecyclerView) bindings[7]
                , (LinearLayout) bindings[5]
                , (RecentContactView) bindings[4]
                , (NestedScrollView) bindings[0]
                , (RecyclerView) bindings[6]
                , (ThemeTextView) bindings[3]
        );
        // Only slots 1 and 0 are cleared here, matching the two views absent from the id map.
        this.headerLayout.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // Sets bit 1 so that the first pass applies the header background.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int value2 = 0;
        // Bit 1 is the only flag used. When it is set, value2 becomes the background drawable id;
        // otherwise it stays 0 and is never used.
        if ((dirtyFlags & 0x1L) != 0) {
            value2 = DrawableIds.sns_share_dialog_bg;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs only on passes that follow invalidateAll, since no other path sets bit 1.
            ThemeBindingAdapters.setAutoBackground(this.headerLayout, value2);
        }
    }
}
