/*
 * Holds the views of a live-photo item layout: the root ConstraintLayout plus an image view, a
 * live-photo layer and its icon, all found once in the constructor. No variables or observed
 * fields are bound. Binding therefore only clears a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public class LivePhotoBinding4 extends ImagePairBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Ids fill slots 1 to 3. Slot 0 is the tagged root, which is why mapBindings is asked for four
    // slots.
    sViewIds = new SparseIntArray();

    sViewIds.put(ViewIds.image_view, 1);
    sViewIds.put(ViewIds.live_photo_layer, 2);
    sViewIds.put(ViewIds.iv_live_photo, 3);
  }

  public LivePhotoBinding4(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewIds));
  }

  private LivePhotoBinding4(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes the views in its own order, so slot 3, the icon, is passed before slot
    // 2, the layer.
    super(bindingComponent, root, 0
        , (NTESImageView2) bindings[1]
        , (ThemeImageView) bindings[3]
        , (FrameLayout) bindings[2]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first bind. With nothing to bind, that bind only clears the flag set in
    // invalidateAll.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change notification can mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
