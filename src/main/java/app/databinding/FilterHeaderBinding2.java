/*
 * Binds a filter header made of a title text and an image view under a LinearLayout root, with no
 * id map passed to mapBindings for its three slots. Of the three variables, only setFilterHeader
 * raises a dirty bit (0x4) and requests a rebind. executeBindings tints the image on a full
 * invalidation (0x8). It sets the title from the header, or to an empty string when the header is
 * null.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.res.ColorRes2;

/**
 * 图集筛选
 */
public class FilterHeaderBinding2 extends FilterHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;
    private long mDirtyFlags = -1L;

    public FilterHeaderBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FilterHeaderBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2];
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit and 0x4 belongs to setFilterHeader; bits 0x10 and
                // 0x20 are only set inside executeBindings.
                mDirtyFlags = 0x8L;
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
        // Example: id 49 with a Boolean unboxes into setSelected, and a null value there throws
        // NullPointerException.
        if (21 == variableId) {
            setKeyword((java.lang.String) variable);
        }
        else if (49 == variableId) {
            setSelected((boolean) variable);
        }
        else if (12 == variableId) {
            setFilterHeader((com.netease.newsreader.chat.album.photo.bean.FilterHeaderInfo) variable);
        }
        else  {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setKeyword(@Nullable java.lang.String Keyword) {
        this.keyword = Keyword;
    }
    /**
     * Stores only: executeBindings does not read the value, and setting it does not trigger a
     * rebind.
     */
    public void setSelected(boolean Selected) {
        this.selected = Selected;
    }
    @Override
    public void setFilterHeader(@Nullable com.netease.newsreader.chat.album.photo.bean.FilterHeaderInfo FilterHeader) {
        this.filterHeader = FilterHeader;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorRes = 0;
        java.lang.String title = null;
            com.netease.newsreader.chat.album.photo.bean.FilterHeaderInfo FilterHeader = this.filterHeader;
            boolean isHasTarget = false;
        // The tint color is constant, so it is applied only on a full invalidation, not when just
        // the header changes.
        if ((dirtyFlags & 0x8L) != 0) {
            colorRes = ColorRes2.bee_Black33;
        }

        if ((dirtyFlags & 0xcL) != 0) {
                    // 0x20 marks the non-null branch, whose title must be read; 0x10 marks the
                    // null branch.
                    isHasTarget = FilterHeader != null;
                if ((dirtyFlags & 0xcL) != 0) {
                    if(isHasTarget) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
                    if (FilterHeader != null) {
                        // A header whose getTitle returns null passes that null on to setText.
                        title = FilterHeader.getTitle();
                    }
        }
        // Example: setFilterHeader(null) leaves the flags at 0x4, so isHasTarget is false and bit
        // 0x10 is set. The title text is cleared to an empty string, and the tint is left alone.
        if((dirtyFlags & 0xcL) != 0) {
            if(!isHasTarget) {
                    title = "";
            }
        }
        else {
            title = null;
        }
        if ((dirtyFlags & 0x8L) != 0)
        {
            app.theme.ThemeBindingAdapters.setAutoTintColor(this.imageView, colorRes, null);
        }
        if ((dirtyFlags & 0xcL) != 0)
        {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}
