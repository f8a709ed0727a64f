/*
 * Binds a collection-info bean onto a header layout of text and image views. setCollectionInfo or
 * invalidateAll raises a bit in mDirtyFlags and calls requestRebind. The scheduled executeBindings
 * then takes and clears those bits under the object lock, reads the bean's getters, falls back to
 * empty strings when the bean is null, and writes texts, image URLs and the subtitle's visibility.
 * Views are located once by mapBindings in the constructor and handed to the superclass, whose
 * fields the rest of the class writes to.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.community.biz.collection.CollectionInfoBean;

import app.binding2.BindingAdapters;
import app.res.ViewIds;

public class CollectionInfoBinding extends CollectionDetailHeadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds;
    static {
        // Maps layout view ids to slots 8–10 of the bindings array. Slot 0 holds the root and
        // slots 1–7 the views written by executeBindings, so the array size of 11 in the
        // constructor must stay above the highest slot.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(ViewIds.desTitle, 8);
        sViewIds.put(ViewIds.creatorInfoLayout, 9);
        sViewIds.put(ViewIds.collectionShowLayout, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Bit 0x1 marks a new collectionInfo and bit 0x2 a full invalidation. Higher bits are only set
     * on the local copy in executeBindings, to record which getters apply.
     */
    private long mDirtyFlags = -1L;

    public CollectionInfoBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewIds));
    }
    private CollectionInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the views in its own parameter order, not slot order, so each
        // index here decides which field gets which view. A view whose class differs from its cast
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[5]
            );
        this.titleText.setTag(null);
        this.coverImage.setTag(null);
        this.iconImage.setTag(null);
        this.tagView.setTag(null);
        this.subtitleText.setTag(null);
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.likeCount.setTag(null);
        this.shareCount.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so a new binding shows the null-bean defaults (empty texts)
        // before any bean is set.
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
        boolean variableSet = true;
            // Only variable id 12 is handled and any other id reports false. For id 12, an object
            // that is not a CollectionInfoBean throws ClassCastException.
            if (12 == variableId) {
                setCollectionInfo((com.netease.community.biz.collection.CollectionInfoBean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

      @Override
      public void setCollectionInfo(@Nullable com.netease.community.biz.collection.CollectionInfoBean collectionInfo) {
          this.mCollectionInfo = collectionInfo;
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          // Observers of this binding hear about the property change before the rebind is
          // scheduled.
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
            // Copying and zeroing the flags under the lock means a setter that runs during this
            // pass raises bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CollectionInfoBean collectionInfo = this.mCollectionInfo;
        int subtitleVisibility = View.VISIBLE;
        String creatorHeadUrl = null;
        String collectionInfoCover = null;
        boolean collectionInfoNotNull = false;

        if ((dirtyFlags & 0x3L) != 0) {
            collectionInfoNotNull = collectionInfo != null;
            // marks which fields of collectionInfo are read below
            dirtyFlags |= collectionInfoNotNull ? 0xaaa8L : 0x5554L;
            if (collectionInfo != null) {
                collectionInfoCover = collectionInfo.getCover();
            }
        }
        String collectionInfoUiCreatorNick = (dirtyFlags & 0x200L) != 0 && collectionInfo != null ? collectionInfo.uiCreatorNick() : null;
        String collectionInfoUiCreatorHead = (dirtyFlags & 0x8L) != 0 && collectionInfo != null ? collectionInfo.uiCreatorHead() : null;
        String collectionInfoUiFavNumText = (dirtyFlags & 0x20L) != 0 && collectionInfo != null ? collectionInfo.uiFavNumText() : null;
        String collectionInfoUiPvNumText = (dirtyFlags & 0x800L) != 0 && collectionInfo != null ? collectionInfo.uiPvNumText() : null;
        boolean collectionInfoIntroductionNotEmpty = false;
        String collectionInfoIntroduction = null;
        // 0x8080 covers both the introduction text (0x8000) and its emptiness test (0x80), so one
        // getIntroduction call serves both.
        if ((dirtyFlags & 0x8080L) != 0) {
            if (collectionInfo != null) {
                collectionInfoIntroduction = collectionInfo.getIntroduction();
            }
            if ((dirtyFlags & 0x80L) != 0) {
                collectionInfoIntroductionNotEmpty = !TextUtils.isEmpty(collectionInfoIntroduction);
            }
        }
        String collectionInfoUiNoteNumText = (dirtyFlags & 0x2000L) != 0 && collectionInfo != null ? collectionInfo.uiNoteNumText() : null;

        if ((dirtyFlags & 0x3L) != 0) {
            // For a null bean, every text and the creator head URL become empty strings, while the
            // cover URL stays null.
            creatorHeadUrl = collectionInfoNotNull ? collectionInfoUiCreatorHead : "";
            if (!collectionInfoNotNull) {
                collectionInfoUiFavNumText = "";
                collectionInfoIntroductionNotEmpty = false;
                collectionInfoUiCreatorNick = "";
                collectionInfoUiPvNumText = "";
                collectionInfoUiNoteNumText = "";
                collectionInfoIntroduction = "";
            }
            dirtyFlags |= collectionInfoIntroductionNotEmpty ? 0x20000L : 0x10000L;
            // Example: an introduction of "" or null gives GONE, and any non-empty text keeps
            // VISIBLE.
            if (!collectionInfoIntroductionNotEmpty) {
                subtitleVisibility = View.GONE;
            }
        }
        // All views are written together, and only when bit 0x1 or 0x2 was set. With neither bit
        // set, the pass changes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, collectionInfoUiCreatorNick);
            BindingAdapters.loadImage(this.coverImage, creatorHeadUrl);
            BindingAdapters.loadImage(this.iconImage, collectionInfoCover);
            this.tagView.setIt_text(collectionInfoUiFavNumText);
            TextViewBindingAdapter.setText(this.subtitleText, collectionInfoIntroduction);
            this.subtitleText.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.likeCount, collectionInfoUiNoteNumText);
            TextViewBindingAdapter.setText(this.shareCount, collectionInfoUiPvNumText);
        }
    }
}
