/*
 * binding for a search page with no variables. The constructor maps ten views, keeps the top and
 * bottom containers private, passes the rest to the superclass and requests a first rebind. Only
 * invalidateAll sets the dirty bit, so executeBindings does its theme work once per full refresh:
 * background colours on both containers, a shade drawable on the background view and a tint on the
 * close icon.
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
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeBindingAdapters;

import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class SearchPageBinding extends ChatListBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout topContainer;
    @NonNull
    private final FrameLayout bottomContainer;
    /**
     * -1 keeps every bit set until the first pass; after that only bit 1 is used.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ids cover slots 4 to 9; slots 0 to 3 are not listed and are read directly by index in
        // the constructor.
        sViewsWithIds.put(ViewIds.status_bar_place_holder, 4);
        sViewsWithIds.put(ViewIds.search_edit_view, 5);
        sViewsWithIds.put(ViewIds.search_edit_clean, 6);
        sViewsWithIds.put(ViewIds.search_list, 7);
        sViewsWithIds.put(ViewIds.loading, 8);
        sViewsWithIds.put(ViewIds.emptyAndErrorView, 9);
    }

    public SearchPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SearchPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // arguments follow the superclass's parameter order, not slot order: 9, 8, 3, 1, 6, 5, 7,
        // 4.
        super(bindingComponent, root, 0, (EmptyAndErrorView) bindings[9], (NTESLottieView) bindings[8], (NTESImageView2) bindings[3],
                (ImageView) bindings[1], (NTESImageView2) bindings[6], (MyEditText) bindings[5], (RecyclerView) bindings[7], (StatusBarPlaceHolder) bindings[4]);
        // slot 0 becomes the top container and slot 2 the bottom container; tags are cleared on
        // these two and on the background and close views, which are the four views
        // executeBindings writes.
        this.topContainer = (LinearLayout) bindings[0];
        this.topContainer.setTag(null);
        this.bottomContainer = (FrameLayout) bindings[2];
        this.bottomContainer.setTag(null);
        this.backgroundView.setTag(null);
        this.closeIcon.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int color_T1, color_BG8, color_BG5, drawable_T2;
        // resource ids are looked up only when bit 1 is set; otherwise the zeros are never used,
        // because the apply step tests the same bit.
        if ((dirtyFlags & 1L) != 0) {
            color_T1 = ColorRes2.bee_Black33;
            color_BG8 = ColorRes2.bee_BG_F5;
            color_BG5 = ColorRes2.bee_BG_FF;
            drawable_T2 = DrawableIds.base_item_first_shade;
        } else {
            color_T1 = 0;
            color_BG8 = 0;
            color_BG5 = 0;
            drawable_T2 = 0;
        }

        if ((dirtyFlags & 1L) != 0L) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.topContainer, color_BG5);
            ThemeBindingAdapters.setAutoBackgroundColor(this.bottomContainer, color_BG8);
            ThemeBindingAdapters.setAutoBackground(this.backgroundView, drawable_T2);

            ThemeBindingAdapters.setAutoTintColor(this.closeIcon, color_T1, null);
        }
    }
}
