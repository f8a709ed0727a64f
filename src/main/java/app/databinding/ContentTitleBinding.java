/*
 * Binds a title text view inside a FrameLayout to a content-info object, showing its title or an
 * empty string when the object is null. setVariable routes three variable ids to setters. Only
 * setContentInfo sets a dirty bit (0x4), notifies observers and requests a rebind; the text and
 * highlighted setters only store their values. executeBindings acts when 0x4 or the
 * full-invalidate bit 0x8 is set, and writes the resulting string through the standard TextView
 * adapter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ContentTitleBinding extends ContentInfoBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x8.
     */
    private long dirtyFlags = -1L;

    public ContentTitleBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Two slots, root at 0 and title at 1; viewIds is null, so both are found by their binding
        // tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
                includedLayouts, viewIds));
    }

    private ContentTitleBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Both views are tagged in the layout, so both tags are cleared once the views are
        // captured.
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidate bit and differs from 0x4, which setContentInfo uses;
                // executeBindings tests the mask 0xc, which covers both.
                dirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id that is not matched returns false, telling the caller that the variable does not
        // belong to this layout.
        if (21 == variableId) {
            setText((java.lang.String) variable);
        }
        else if (49 == variableId) {
            // The cast unboxes a Boolean, so a null or non-Boolean value throws instead of being
            // ignored.
            setHighlighted((boolean) variable);
        }
        else if (12 == variableId) {
            setContentInfo((com.netease.newsreader.chat.album.bean.ContentInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.text = Text;
    }
    public void setHighlighted(boolean Selected) {
        this.selected = Selected;
    }
    @Override
    public void setContentInfo(@Nullable com.netease.newsreader.chat.album.bean.ContentInfo ContentInfo) {
        this.contentInfo = ContentInfo;
        synchronized(this) {
            // Marks the content info as changed for the next pass.
            dirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that variable 12 changed, then schedules the rebind.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the field once, so the null check and the title read see the same object.
        com.netease.newsreader.chat.album.bean.ContentInfo contentInfo = this.contentInfo;
        java.lang.String contentInfoTitleReplaceNull = null;
        boolean contentInfoIsNotNull = false;
        // Example: after setContentInfo(null) the flags are 0x4, 0x4 & 0xc is non-zero,
        // contentInfoIsNotNull is false and the title becomes "".
        if ((dirtyFlags & 0xcL) != 0) {
            // read contentInfo != null
            contentInfoIsNotNull = (contentInfo) != (null);
            if ((dirtyFlags & 0xcL) != 0) {
                if (contentInfoIsNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // A null content info gives "" rather than null; a non-null one passes on whatever
            // getTitle() returns, which can itself be null.
            if ((dirtyFlags & 0xcL) != 0) {
                // read (contentInfo != null) ? contentInfo.title : ""
                contentInfoTitleReplaceNull = ((contentInfoIsNotNull) ? contentInfo.getTitle() : "");
            }
        }
        // The view is touched only after a content-info change or a full invalidate.
        if ((dirtyFlags & 0xcL) != 0) {
            // The standard adapter treats null as empty text and skips the write when the new text
            // matches what is already shown.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, contentInfoTitleReplaceNull);
        }
    }

    static {
        includedLayouts = null;
        // No id map: both views are located by tag alone.
        viewIds = null;
    }
}
