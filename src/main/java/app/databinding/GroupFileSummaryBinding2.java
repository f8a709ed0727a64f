/*
 * Binds a file-summary row: a LinearLayout root and one themed text view that shows the summary's
 * uiText. Three variables arrive through setVariable, but only setFileSummary sets a dirty bit and
 * requests a rebind; title and editable are only stored. executeBindings snapshots and clears
 * dirtyFlags under the lock. It then writes the text when the summary bit 0x4 or the
 * invalidate-all bit 0x8 is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileSummaryInfo;
import com.netease.newsreader.common.base.view.ThemeTextView;

public class GroupFileSummaryBinding2 extends GroupFileSummaryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings finds views only by their tags. Those tagged views fill both
        // slots: the root in slot 0 and the title text view in slot 1.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private boolean editable;
    private final android.widget.LinearLayout layoutRoot;

    // dirty flag
    private  long dirtyFlags = -1L;

    public GroupFileSummaryBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private GroupFileSummaryBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ThemeTextView) bindings[1]
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        // Both views were located through their tags, which are cleared once the views are held in
        // fields.
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside the 0xc mask tested in executeBindings, so the first bind sets
                // the text even if no summary was ever supplied.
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
        // Unmatched ids return false. A value of the wrong type fails its cast with
        // ClassCastException, and a null passed for the editable id throws NullPointerException
        // when unboxed.
        if (21 == variableId) {
            setTitle((String) variable);
        }
        else if (49 == variableId) {
            setEditable((boolean) variable);
        }
        else if (12 == variableId) {
            setFileSummary((com.netease.newsreader.chat.session.group.file.list.bean.GroupFileSummaryInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFileSummary(@Nullable com.netease.newsreader.chat.session.group.file.list.bean.GroupFileSummaryInfo FileSummary) {
        this.fileSummary = FileSummary;
        synchronized(this) {
            // Bit 0x4 marks the summary as changed; together with 0x8 it forms the 0xc mask
            // checked in executeBindings.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        // Only the field changes here: no dirty bit is set and no rebind is requested, so the
        // shown text does not depend on the title.
        this.title = Title;
    }
    public void setEditable(boolean Editable) {
        this.editable = Editable;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock. A setter that runs during binding then
        // sets fresh bits for the next rebind instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GroupFileSummaryInfo fileSummary = this.fileSummary;
        boolean fileSummaryNotNull = false;
        java.lang.String fileSummaryUiText = null;
        java.lang.String fileSummaryTextOrEmpty = null;

        if ((dirtyFlags & 0xcL) != 0) {
            fileSummaryNotNull = fileSummary != null;
            if ((dirtyFlags & 0xcL) != 0) {
                if (fileSummaryNotNull) {
                        // Bits 0x20 and 0x10 record which branch was taken; 0x20 gates the uiText
                        // call below.
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0 && fileSummary != null) {
            fileSummaryUiText = fileSummary.uiText();
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // an absent summary shows as empty text
            fileSummaryTextOrEmpty = fileSummaryNotNull ? fileSummaryUiText : "";
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Example: after setFileSummary(null) the flags are 0x4, and 0x4 & 0xc is nonzero. The
            // summary is null, so the title view gets an empty string.
            TextViewBindingAdapter.setText(this.titleView, fileSummaryTextOrEmpty);
        }
    }
}
