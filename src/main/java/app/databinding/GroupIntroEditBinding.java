/*
 * Binds the collection-create screen layout to a CreateCollectionVM supplied through
 * setCollectionInfo, variable id 88. Binding reads three LiveData values from the view model: the
 * cover image, loading and the uploaded image url. Each is registered as an observed local field,
 * so its changes set dirty bits through onFieldChange. executeBindings turns the cover and url
 * values into the visibility of two cover images and a cover container, and the loading value into
 * the enabled state of publishText. A null view model reads like null LiveData: every value
 * becomes null or false.
 */
package app.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.community.biz.collection.create.CreateCollectionVM;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import app.res.ViewIds;

public class GroupIntroEditBinding extends CollectionCreateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewIds;

  /**
   * coverImage2 and coverContainer2 are held only by this class, not by the superclass.
   * executeBindings sets their visibility alongside coverImage.
   */
  @NonNull
  private final NTESImageView2 coverImage2;

  @NonNull
  private final ThemeFrameLayout coverContainer2;

  // 0x1: cover image, 0x2: loading, 0x4: uploaded image url, 0x8: collectionInfo,
  // 0x10: everything invalidated; higher bits are only set while binding
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewIds = new SparseIntArray();

    // Id lookups fill slots 5 to 14. Slots 0 to 4 hold the tagged views whose tags the constructor
    // clears, so fifteen slots are needed in all.
    sViewIds.put(ViewIds.rootView, 5);
    sViewIds.put(ViewIds.cancel, 6);
    sViewIds.put(ViewIds.topBarTitle, 7);
    sViewIds.put(ViewIds.scoreObjAddImage, 8);
    sViewIds.put(ViewIds.createTitle, 9);
    sViewIds.put(ViewIds.clearTitle, 10);
    sViewIds.put(ViewIds.numTipName, 11);
    sViewIds.put(ViewIds.group_introduction, 12);
    sViewIds.put(ViewIds.introductionEdit, 13);
    sViewIds.put(ViewIds.introductionEditNumTip, 14);
  }

  public GroupIntroEditBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewIds));
  }

  private GroupIntroEditBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The three local fields are the three LiveData objects registered in executeBindings.
    super(bindingComponent, root, 3
        , (MyTextView) bindings[6]
        , (ThemeImageView) bindings[10]
        , (MyTextView) bindings[1]
        , (MyEditText) bindings[9]
        , (MyTextView) bindings[12]
        , (MyEditText) bindings[13]
        , (MyTextView) bindings[14]
        , (MyTextView) bindings[11]
        , (ThemeLinearLayout) bindings[5]
        , (FrameLayout) bindings[8]
        , (NTESImageView2) bindings[2]
        , (NestedScrollView) bindings[0]
        , (MyTextView) bindings[7]
    );
    this.publishText.setTag(null);
    this.coverImage2 = (NTESImageView2) bindings[3];
    this.coverImage2.setTag(null);
    this.coverContainer2 = (ThemeFrameLayout) bindings[4];
    this.coverContainer2.setTag(null);
    this.coverImage.setTag(null);
    this.scrollContainer.setTag(null);
    setRootTag(root);
    // Starts with only the invalidate-all bit set, so the first bind reads every value.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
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
    // 88 is the only variable id this layout accepts. Any other id returns false and leaves the
    // view model unchanged.
    if (88 == variableId) {
      setCollectionInfo((CreateCollectionVM) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setCollectionInfo(@Nullable CreateCollectionVM collectionInfo) {
    // The field is assigned before the flag is set, so the bind this schedules reads the new view
    // model.
    this.collectionInfo = collectionInfo;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    // notifyPropertyChanged(88) tells anything observing this binding's collectionInfo property
    // about the change. requestRebind then queues executeBindings.
    notifyPropertyChanged(88);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // These local field ids match the slots passed to updateLiveDataRegistration: 0 is the cover,
    // 1 is loading, 2 is the uploaded url.
    switch (localFieldId) {
      case 0 :
        return onCoverChanged((MutableLiveData<Uri>) object, fieldId);
      case 1 :
        return onEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
      case 2 :
        return onIntroductionChanged((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }
  private boolean onCoverChanged(MutableLiveData<Uri> Cover, int fieldId) {
    switch (fieldId) {
      // Only field id 0, the value change a LiveData reports, sets the cover bit. Any other id is
      // ignored.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onEnabledChanged(MutableLiveData<Boolean> Enabled, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onIntroductionChanged(MutableLiveData<String> Introduction, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        // Flags are copied and cleared under the lock. Changes that arrive during this bind set
        // new bits and trigger another pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    CreateCollectionVM collectionInfo = this.collectionInfo;
    String collectionInfoUploadedImageUrlGetValue = null;
    boolean coverImageNotNull;
    boolean coverImageNull;
    boolean collectionInfoLoadingGetValueSafeUnbox;
    // 0x1f means at least one input bit is set. Without one, nothing in this block runs and every
    // computed value stays false.
    if ((dirtyFlags & 0x1fL) != 0) {
        // 0x1d groups the inputs that affect cover visibility: cover, url, view model and
        // invalidate-all. Loading is left out, so a loading change alone does not touch
        // visibility.
        long coverFlags = dirtyFlags & 0x1dL;
        if (coverFlags != 0) {
            LiveData<Uri> collectionInfoCoverImage;
            if (collectionInfo != null) {
                collectionInfoCoverImage = collectionInfo.getCoverImage();
            } else {
                collectionInfoCoverImage = null;
            }
            // Registering on each bind moves the observer to the current view model's LiveData, or
            // drops it when the view model is null.
            updateLiveDataRegistration(0, collectionInfoCoverImage);
            Uri collectionInfoCoverImageGetValue;
            if (collectionInfoCoverImage != null) {
                collectionInfoCoverImageGetValue = collectionInfoCoverImage.getValue();
            } else {
                collectionInfoCoverImageGetValue = null;
            }
            coverImageNotNull = collectionInfoCoverImageGetValue != null;
            coverImageNull = collectionInfoCoverImageGetValue == null;
            // Bits above 0x10 record which branch was taken. A set cover adds 0x1000 and 0x200; a
            // null cover adds 0x800 and 0x400. Only 0x800 and 0x400 are read later, so the url is
            // fetched only when the cover is null.
            if (coverFlags != 0) {
                if (coverImageNotNull) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x1dL) != 0) {
                if (coverImageNull) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            coverImageNull = false;
            coverImageNotNull = false;
        }
        // 0x1a groups loading, view model and invalidate-all, which are the inputs for the enabled
        // state of publishText.
        if ((dirtyFlags & 0x1aL) != 0) {
            LiveData<Boolean> collectionInfoLoading;
            if (collectionInfo != null) {
                collectionInfoLoading = collectionInfo.getLoading();
            } else {
                collectionInfoLoading = null;
            }
            updateLiveDataRegistration(1, collectionInfoLoading);
            // safeUnbox turns a null Boolean into false. A missing view model or an unset loading
            // value therefore disables publishText.
            collectionInfoLoadingGetValueSafeUnbox = ViewDataBinding.safeUnbox(
                collectionInfoLoading != null ? collectionInfoLoading.getValue() : null);
        } else {
            collectionInfoLoadingGetValueSafeUnbox = false;
        }
    } else {
        collectionInfoLoadingGetValueSafeUnbox = false;
        coverImageNull = false;
        coverImageNotNull = false;
    }
    boolean showCoverContainer;
    boolean showCoverImage;
    // Reached only when the cover was null, which is what set 0x800 and 0x400.
    if ((dirtyFlags & 0xc00L) != 0) {
        LiveData<String> collectionInfoUploadedImageUrl;
        if (collectionInfo != null) {
            collectionInfoUploadedImageUrl = collectionInfo.getUploadedImageUrl();
        } else {
            collectionInfoUploadedImageUrl = null;
        }
        updateLiveDataRegistration(2, collectionInfoUploadedImageUrl);
        if (collectionInfoUploadedImageUrl != null) {
            collectionInfoUploadedImageUrlGetValue = collectionInfoUploadedImageUrl.getValue();
        }
        // With a null cover, a null url shows the container and hides the images. A non-null url
        // hides the container and shows the images.
        showCoverContainer = (dirtyFlags & 0x400L) != 0 && collectionInfoUploadedImageUrlGetValue == null;
        showCoverImage = (dirtyFlags & 0x800L) != 0 && collectionInfoUploadedImageUrlGetValue != null;
    } else {
        showCoverContainer = false;
        showCoverImage = false;
    }
    long visibilityFlags = dirtyFlags & 0x1dL;
    int coverContainerVisibility;
    int coverImageVisibility;
    if (visibilityFlags != 0) {
        // A non-null cover overrides the url result: the container is hidden and the images are
        // shown. For example, a set cover with a null url still gives coverImage VISIBLE and
        // coverContainer2 GONE.
        if (!coverImageNull) {
            showCoverContainer = false;
        }
        if (coverImageNotNull) {
            showCoverImage = true;
        }
        if (visibilityFlags != 0) {
            dirtyFlags |= showCoverContainer ? 0x40L : 0x20L;
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            dirtyFlags |= showCoverImage ? 0x100L : 0x80L;
        }
        coverContainerVisibility = showCoverContainer ? View.VISIBLE : View.GONE;
        coverImageVisibility = showCoverImage ? View.VISIBLE : View.GONE;
    } else {
        // These defaults are never applied, because the setters below run under the same 0x1d test
        // that computed the real values.
        coverContainerVisibility = 0;
        coverImageVisibility = 0;
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        this.publishText.setEnabled(collectionInfoLoadingGetValueSafeUnbox);
    }
    if ((dirtyFlags & 0x1dL) != 0) {
        // coverImage2 and coverImage always receive the same visibility, and coverContainer2
        // always receives the opposite one.
        this.coverImage2.setVisibility(coverImageVisibility);
        this.coverContainer2.setVisibility(coverContainerVisibility);
        this.coverImage.setVisibility(coverImageVisibility);
    }
  }
}
