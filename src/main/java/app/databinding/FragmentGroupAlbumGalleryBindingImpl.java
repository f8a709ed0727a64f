/*
 * Builds the group album gallery binding by filling a 15-slot array by tag and handing slots 1 to
 * 14 to MediaGalleryBinding8. The private constructor clears every mapping tag, attaches the
 * binding to the root and calls invalidateAll. mDirtyFlags is set by invalidateAll, read by
 * hasPendingBindings and cleared by executeBindings, each under the lock. setLoading and
 * setGroupRecord only write the superclass fields mLoading and mGroupRecord. They set no dirty bit
 * and request no rebind, and executeBindings reads neither field, so their values reach views only
 * through code that reads those fields directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_group_album_gallery: slot 0 is the root and slots 1 to 14 are the
 * views of MediaGalleryBinding8 in its constructor order, all found by tag. Nothing is bound from
 * expressions. The setters only keep their values.
 */
public class FragmentGroupAlbumGalleryBindingImpl extends MediaGalleryBinding8 {

    /**
     * null because no nested binding layouts are included.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * null, so views reach the array only through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Nonzero means a rebind is pending. The constructor's invalidateAll replaces -1 with 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentGroupAlbumGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus the 14 views passed up. This count and the casts below must
        // change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentGroupAlbumGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the class of the tagged view, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[3]
            , (com.netease.newsreader.chat.album.GestureContainer) bindings[4]
            , (com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView) bindings[5]
            , (android.view.View) bindings[6]
            , (com.netease.community.view.StatusBarPlaceHolder) bindings[7]
            , (com.netease.newsreader.common.base.view.FoldTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[14]
            );
        // Clears the mapping tags so other code can use the views' tags.
        this.rootFrame.setTag(null);
        this.backgroundImage.setTag(null);
        this.emptyView.setTag(null);
        this.gestureContainer.setTag(null);
        this.mediaGallery.setTag(null);
        this.divider.setTag(null);
        this.statusBarPlaceHolder.setTag(null);
        this.descriptionText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.previewFrame.setTag(null);
        this.avatarImage.setTag(null);
        this.timeText.setTag(null);
        this.actionText.setTag(null);
        // Stores this binding on the root view for later lookup from it.
        setRootTag(root);
        // Schedules the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock orders this write against executeBindings on another thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, reports a pending pass.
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
     * The field is written without taking the lock and without marking anything dirty, so a call
     * here schedules no pass.
     */
    @Override
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
    }

    /**
     * Stores the record, which may be null. No rebind follows and no view is changed here.
     */
    @Override
    public void setGroupRecord(@Nullable com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo GroupRecord) {
        this.mGroupRecord = GroupRecord;
    }

    /**
     * No observables are registered, so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions, so the variables set above are not read here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
