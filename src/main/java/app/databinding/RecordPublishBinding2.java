/*
 * Binds an AI record card from one RecordCardItem: caption, location name, a date line, and
 * visibility of the edit, upload and retry parts. setPageItem stores the item, sets dirty bit 0x1
 * and requests a rebind, and invalidateAll sets 0x2. executeBindings reads the item once into
 * locals, turns its booleans into visibility values and writes all bound views together. A null
 * item gives false for every flag and null for every text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;


import com.netease.community.modules.record.page.RecordCardItem;
import app.res.ViewIds;

public class RecordPublishBinding2 extends AiRecordCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without expressions take slots 7 to 11, bound views take slots 1 to 6, and the root is
     * slot 0, giving 12 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.card_content, 7);
        sViewsWithIds.put(ViewIds.btn_close, 8);
        sViewsWithIds.put(ViewIds.rv_photos, 9);
        sViewsWithIds.put(ViewIds.btn_edit, 10);
        sViewsWithIds.put(ViewIds.btn_publish, 11);
    }

    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Bit 0x1 means the page item changed, and 0x2 is the full-refresh bit. Bits from 0x4 upward
     * are added only inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    public RecordPublishBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * The base gets the views in its own parameter order; for example, slot 5 is its first
     * argument, and slot 0 stays here as rootLayout.
     */
    private RecordPublishBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
                , (android.widget.ImageView) bindings[8]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[4]
                , (com.netease.community.modules.record.page.AIRecordPhotoGridView) bindings[9]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        );
        this.contentLayout.setTag(null);
        this.countText.setTag(null);
        this.shareText.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentText.setTag(null);
        this.likeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 52 goes to setPageItem, and any other id returns false. A value that is not a
        // RecordCardItem throws ClassCastException.
        boolean variableSet = true;
        if (52 == variableId) {
            setPageItem((RecordCardItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The item is stored before its bit is set, so the pass scheduled by requestRebind reads the
     * new item.
     */
    @Override
    public void setPageItem(@Nullable RecordCardItem RecordPage) {
        this.pageItem = RecordPage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock lets a setPageItem during this pass schedule
        // another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.community.modules.record.page.RecordCardItem recordPage = this.pageItem;

        // recordCaptionReady
        boolean recordCaptionReady = false;
        // recordDate
        java.lang.String recordDate = null;
        // recordCaptionEditable
        boolean recordCaptionEditable = false;
        // recordHasLocation
        boolean recordHasLocation = false;
        // recordCaption
        java.lang.String recordCaption = null;
        // recordUploading ? View.VISIBLE : View.GONE
        int recordUploadingViewVISIBLEViewGONE = 0;
        // recordCaptionRetryable
        boolean recordCaptionRetryable = false;
        // recordHasLocation ? View.VISIBLE : View.GONE
        int recordHasLocationViewVISIBLEViewGONE = 0;
        // recordLocationName
        java.lang.String recordLocationName = null;
        // recordUploading
        boolean recordUploading = false;
        // "发生于 " + recordDate
        java.lang.String stringRecordDate = null;
        // recordCaptionReady ? View.VISIBLE : View.GONE
        int recordCaptionReadyViewVISIBLEViewGONE = 0;
        // recordCaptionRetryable ? View.VISIBLE : View.INVISIBLE
        int recordCaptionRetryableViewVISIBLEViewINVISIBLE = 0;
        // recordCaptionEditable ? View.VISIBLE : View.GONE
        int recordCaptionEditableViewVISIBLEViewGONE = 0;

        // 0x3 is set by either a new item or a full refresh. With a null item, every boolean stays
        // false and every text stays null.
        if ((dirtyFlags & 0x3L) != 0) {


                // read recordPage != null ? recordPage.isCaptionReady() : false
                recordCaptionReady = recordPage != null ? recordPage.isCaptionReady() : false;
                // read recordPage != null ? recordPage.getDateText() : null
                recordDate = recordPage != null ? recordPage.getDateText() : null;
                // read recordPage != null ? recordPage.isCaptionEditable() : false
                recordCaptionEditable = recordPage != null ? recordPage.isCaptionEditable() : false;
                // read recordPage != null ? recordPage.hasLocation() : false
                recordHasLocation = recordPage != null ? recordPage.hasLocation() : false;
                // read recordPage != null ? recordPage.getCaptionText() : null
                recordCaption = recordPage != null ? recordPage.getCaptionText() : null;
                // read recordPage != null ? recordPage.isCaptionRetryable() : false
                recordCaptionRetryable = recordPage != null ? recordPage.isCaptionRetryable() : false;
                // read recordPage != null ? recordPage.getLocationName() : null
                recordLocationName = recordPage != null ? recordPage.getLocationName() : null;
                // read recordPage != null ? recordPage.isUploading() : false
                recordUploading = recordPage != null ? recordPage.isUploading() : false;

            // Each boolean adds one of a pair of branch bits: ready uses 0x800 or 0x400, editable
            // 0x8 or 0x4, location 0x80 or 0x40, retryable 0x20 or 0x10, and uploading 0x200 or
            // 0x100. Then each boolean becomes a visibility value, and a fixed prefix is joined to
            // the date. A null date is joined as the text null.
            if((dirtyFlags & 0x3L) != 0) {
                if(recordCaptionReady) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(recordCaptionEditable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(recordHasLocation) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(recordCaptionRetryable) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(recordUploading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        // read recordCaptionReady ? View.VISIBLE : View.GONE
        recordCaptionReadyViewVISIBLEViewGONE = recordCaptionReady ? View.VISIBLE : View.GONE;
                // read "发生于 " + recordDate
                stringRecordDate = "\u53d1\u751f\u4e8e " + recordDate;
        // read recordHasLocation ? View.VISIBLE : View.GONE
        recordHasLocationViewVISIBLEViewGONE = recordHasLocation ? View.VISIBLE : View.GONE;
            // read recordUploading ? View.VISIBLE : View.GONE
            recordUploadingViewVISIBLEViewGONE = recordUploading ? View.VISIBLE : View.GONE;
            // read recordCaptionEditable ? View.VISIBLE : View.GONE
            recordCaptionEditableViewVISIBLEViewGONE = recordCaptionEditable ? View.VISIBLE : View.GONE;
            // read recordCaptionRetryable ? View.VISIBLE : View.INVISIBLE
            recordCaptionRetryableViewVISIBLEViewINVISIBLE = recordCaptionRetryable ? View.VISIBLE : View.INVISIBLE;
        }
        // All views are written in one block, so they always reflect the same item.
        if ((dirtyFlags & 0x3L) != 0) {

            // View.GONE removes a part from the layout, so an item that is not editable collapses
            // contentLayout.
            this.contentLayout.setVisibility(recordCaptionEditableViewVISIBLEViewGONE);
            this.countText.setVisibility(recordUploadingViewVISIBLEViewGONE);
            // The retry view uses View.INVISIBLE rather than GONE, so it keeps its space when
            // hidden.
            this.titleText.setVisibility(recordCaptionRetryableViewVISIBLEViewINVISIBLE);
            // commentText shows the location name and is removed when the item has no location.
            TextViewBindingAdapter.setText(this.commentText, recordLocationName);
            this.commentText.setVisibility(recordHasLocationViewVISIBLEViewGONE);
            // likeText gets the prefixed date. With a null item this becomes the prefix followed
            // by null.
            TextViewBindingAdapter.setText(this.likeText, stringRecordDate);
            TextViewBindingAdapter.setText(this.shareText, recordCaption);
            // shareText shows the caption only when the caption is ready; otherwise it is
            // View.GONE.
            this.shareText.setVisibility(recordCaptionReadyViewVISIBLEViewGONE);
        }
    }
}
