/*
 * Builds the record card binding by filling a 15-slot view array with mapBindings and handing
 * slots 1 to 14 to RecordCardBinding. The public constructor passes no id table, so a view reaches
 * the array only through its binding tag. The private constructor then clears those tags,
 * registers itself on the root and requests a first pass. mDirtyFlags is shared state:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under the
 * object's lock.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds item_record_card: slot 0 is the root and slots 1 to 14 are the
 * views of RecordCardBinding in its constructor order, all found by tag. Nothing is bound from
 * expressions.
 */
public class FeedRecordBinding extends RecordCardBinding {

    /**
     * null because the layout includes no nested binding layouts, so mapBindings has nothing to
     * resolve for includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * null, so no view is looked up by id; a view without a binding tag never lands in the array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Any nonzero value means a rebind is pending. The -1 set here is replaced by 0x1 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FeedRecordBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 15 is slot 0 for the root plus the 14 views passed up. It must change together
        // with the casts below, or those casts read the wrong slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view class carrying that tag in the layout, or construction fails
     * with ClassCastException.
     */
    private FeedRecordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[10]
            , (com.netease.community.modules.record.list.RecordPhotoStackView) bindings[11]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[12]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[13]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[14]
            );
        // These tags held the markers used only for mapping, and clearing them leaves each view's
        // tag free for other code.
        this.rootLayout.setTag(null);
        this.avatarContainer.setTag(null);
        this.nameText.setTag(null);
        this.tagContainer.setTag(null);
        this.timeText.setTag(null);
        this.contentText.setTag(null);
        this.countText.setTag(null);
        this.photoContainer.setTag(null);
        this.titleText.setTag(null);
        this.coverImage.setTag(null);
        this.photoStack.setTag(null);
        this.cardContainer.setTag(null);
        this.avatarImage.setTag(null);
        this.moreIcon.setTag(null);
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings, which here only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock orders this write against executeBindings and hasPendingBindings running on
        // another thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The call sits outside the lock, so scheduling the rebind never holds this object's
        // monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1, until executeBindings
            // sets it to 0.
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

    /**
     * The local field count is 0, so no observable is registered and no change can request a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // All bits are cleared in one write. No expressions are bound, so no view is touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
