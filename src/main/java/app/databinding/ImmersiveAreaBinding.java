/*
 * Binds a vote data object to a cover image and a title text. The public constructor finds the
 * views once with mapBindings, and the private one passes them to the parent and marks everything
 * dirty. setVoteInfo stores the object and sets a dirty bit, and executeBindings, run later by the
 * data binding framework, copies the title and icon resource into the views. The dirty-flag long,
 * guarded by this object's lock, is the state shared between the setters and the binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.ViewBindingAdapters;
import com.netease.community.modules.video.immersive.view.CropCenterWithComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import immersive.vote.ImmersiveVoteCompData;
import app.res.ViewIds;

public class ImmersiveAreaBinding extends ImmersiveVoteBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps view ids to binding-array slots 3 to 5; slots 0 to 2, which the constructor also reads,
    // come from views carrying binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.leftArea, 3);
    sViewsWithIds.put(ViewIds.centerAre, 4);
    sViewsWithIds.put(ViewIds.rightArea, 5);
  }

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ImmersiveAreaBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ImmersiveAreaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
  ) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[4]
        , (CropCenterWithComp) bindings[0]
        , (FrameLayout) bindings[3]
        , (LinearLayout) bindings[5]
        , (NTESImageView2) bindings[1]
        , (MyTextView) bindings[2]
        );
    // Clears the tags mapBindings relied on so they do not stay on the views.
    this.cropView.setTag(null);
    this.coverImage.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means rebind everything; it replaces the initial -1, so only this bit remains
        // after construction.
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
    if (12 == variableId) {
      setVoteInfo((ImmersiveVoteCompData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVoteInfo(@Nullable ImmersiveVoteCompData VoteInfo) {
    this.voteInfo = VoteInfo;
    synchronized(this) {
      // Bit 0x1 records a changed vote object; the OR keeps any pending full-rebind bit.
      mDirtyFlags |= 0x1L;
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
    ImmersiveVoteCompData VoteInfo = this.voteInfo;

    java.lang.String titleTextGetTitle = null;
    int VoteInfoIconRes = 0;

    // Mask 0x3 accepts either bit: right after construction the flags are 0x2, 0x2 & 0x3 = 2, so
    // the views are written even with a null vote object, giving icon resource 0 and a null title.
    if ((dirtyFlags & 0x3L) != 0) {


      if (VoteInfo != null) {
        // read voteInfo.title
        titleTextGetTitle = VoteInfo.getTitle();
        // read voteInfo.iconRes
        VoteInfoIconRes = VoteInfo.getIconRes();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      ViewBindingAdapters.setImageSrc(this.coverImage, VoteInfoIconRes);
      TextViewBindingAdapter.setText(this.titleText, titleTextGetTitle);
    }
  }
}
