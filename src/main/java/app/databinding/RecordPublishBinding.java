/*
 * Concrete binding for the record publish edit screen. It reads seventeen views from the root by
 * their binding tags and passes them to the parent constructor in slot order. It then clears those
 * tags and tags the root with this binding. No variables or observed fields exist, so a rebind
 * only resets the dirty flag that construction and invalidateAll set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_record_publish_edit: slot 0 is the root and slots 1 to 17 are the
 * views of RecordPublishEditBinding in its constructor order, all found by tag. Nothing is bound from
 * expressions.
 */
public class RecordPublishBinding extends RecordPublishEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Begins with all bits set; invalidateAll then sets it to 0x1 and executeBindings sets it to
     * 0. So hasPendingBindings reports true from creation until the first bind runs.
     */
    private long mDirtyFlags = -1L;

    public RecordPublishBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: 0 for the root and 1 to 17 for the views. The casts below read slots 1
        // through 17, so a smaller count would make bindings[17] throw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private RecordPublishBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count passed up is 0 because nothing here is observed. Each cast must
        // match the parameter type at its position, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[5]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[14]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[15]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            );
        // Each view's tag is reset after construction; these seventeen calls cover the same
        // seventeen slots read above.
        this.coverImage.setTag(null);
        this.headerText.setTag(null);
        this.toolContainer.setTag(null);
        this.contentContainer.setTag(null);
        this.contentEdit.setTag(null);
        this.previewImage.setTag(null);
        this.tagList.setTag(null);
        this.scrollContainer.setTag(null);
        this.tagContainer.setTag(null);
        this.bottomContainer.setTag(null);
        this.wordCountText.setTag(null);
        this.publishText.setTag(null);
        this.draftText.setTag(null);
        this.cancelText.setTag(null);
        this.hintText.setTag(null);
        this.limitText.setTag(null);
        this.actionContainer.setTag(null);
        // Tagging the root with this binding lets the runtime return this same object when later
        // asked for the root's binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules the pass rather than running it, so executeBindings runs later
        // or when pending bindings are executed.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is looked up by id here; the typed setters keep the values.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
