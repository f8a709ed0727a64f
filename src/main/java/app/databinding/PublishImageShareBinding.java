/*
 * Concrete binding for a publish status bar with an image preview, progress text and bar, retry
 * and close controls, and a container holding three includes of layout_publish_share, each with
 * its own child binding. The constructor maps fifteen slots, hands views and child bindings to the
 * parent binding, and registers each child with setContainedBinding. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings all handle this binding's own state
 * and then the three children. Change reports for local fields 0, 1 and 2 set bits 0x1, 0x2 and
 * 0x4, and a full invalidate sets bit 0x8.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.res.ViewIds;
import res.AppLayouts;

public class PublishImageShareBinding extends PublishStatusBarBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The include table is sized to the fifteen binding slots. setIncludes records that the view
    // in slot 1 holds three includes of layout_publish_share, whose bindings go to slots 2, 3 and
    // 4. This makes mapBindings create a child binding for each of those slots rather than storing
    // a plain view.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    sIncludes .setIncludes(1,
                            new String[] {"layout_publish_share", "layout_publish_share", "layout_publish_share"},
                            new int[] {2, 3, 4},
                            new int[] {AppLayouts.layout_publish_share, AppLayouts.layout_publish_share, AppLayouts.layout_publish_share});
    // Slots 5 to 14 come from view ids, slot 0 is the root, and slots 1 to 4 are the container and
    // its includes, which accounts for all fifteen slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.img_container, 5);
    sViewsWithIds.put(ViewIds.img, 6);
    sViewsWithIds.put(ViewIds.img_shader, 7);
    sViewsWithIds.put(ViewIds.progress, 8);
    sViewsWithIds.put(ViewIds.info_container, 9);
    sViewsWithIds.put(ViewIds.title, 10);
    sViewsWithIds.put(ViewIds.progress_bar, 11);
    sViewsWithIds.put(ViewIds.desc, 12);
    sViewsWithIds.put(ViewIds.retry, 13);
    sViewsWithIds.put(ViewIds.close, 14);
  }

  public PublishImageShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private PublishImageShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the local field count, matching the three ids that onFieldChange handles. Slots 2,
    // 3 and 4 are passed as IconTextBinding5 child bindings instead of views.
    super(bindingComponent, root, 3
        , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
        , (android.widget.FrameLayout) bindings[5]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
        , (android.widget.ProgressBar) bindings[11]
        , (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[0]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[13]
        , (IconTextBinding5) bindings[4]
        , (android.widget.LinearLayout) bindings[1]
        , (IconTextBinding5) bindings[3]
        , (IconTextBinding5) bindings[2]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
        );
    this.rootLayout.setTag(null);
    // Ties each included binding to this one as its container, so a rebind requested by a child is
    // routed through this binding.
    setContainedBinding(this.thirdShareItem);
    this.shareContainer.setTag(null);
    setContainedBinding(this.secondShareItem);
    setContainedBinding(this.firstShareItem);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A full invalidate sets bit 3 alone. It then invalidates each child so the next pass
        // rebinds them too, before scheduling that pass.
        mDirtyFlags = 0x8L;
    }
    firstShareItem.invalidateAll();
    secondShareItem.invalidateAll();
    thirdShareItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // This binding's own flags are checked first. The children are checked in order only when this
    // binding is clean, and the first dirty child returns true.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (firstShareItem.hasPendingBindings()) {
        return true;
    }
    if (secondShareItem.hasPendingBindings()) {
        return true;
    }
    if (thirdShareItem.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passes the owner on to each child, so lifecycle-aware observation in the included layouts
    // follows the same owner as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    firstShareItem.setLifecycleOwner(lifecycleOwner);
    secondShareItem.setLifecycleOwner(lifecycleOwner);
    thirdShareItem.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids 0, 1 and 2 each go to one handler, and any other id returns false. For
    // example, a change on id 1 with fieldId 0 while the flags are clean leaves mDirtyFlags at
    // 0x2, so hasPendingBindings then returns true.
    switch (localFieldId) {
      case 0 :
        return onTitleChange((IconTextBinding5) object, fieldId);
      case 1 :
        return onProgressChange((IconTextBinding5) object, fieldId);
      case 2 :
        return onRetryChange((IconTextBinding5) object, fieldId);
    }
    return false;
  }
  private boolean onTitleChange(IconTextBinding5 ShareTitle, int fieldId) {
    // Only fieldId 0 marks the binding dirty. Any other property id returns false and leaves the
    // flags unchanged; the same rule holds in the two handlers below.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onProgressChange(IconTextBinding5 ShareProgress, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onRetryChange(IconTextBinding5 ShareRetry, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the children run, so a change reported during their execution
      // sets a fresh bit for a later pass.
      mDirtyFlags = 0;
    }
    // Each executeBindingsOn call carries out that child's pending bindings inside this binding's
    // pass, in first, second, third order.
    executeBindingsOn(firstShareItem);
    executeBindingsOn(secondShareItem);
    executeBindingsOn(thirdShareItem);
  }
  // dirty flag
  private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
  /* flag mapping
      flag 0 (0x1L): ShareTitle
      flag 1 (0x2L): ShareProgress
      flag 2 (0x4L): ShareRetry
      flag 3 (0x8L): null
    flag mapping end*/
}
