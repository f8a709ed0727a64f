/*
 * Concrete binding that locates two containers and a text view by id, plus the root
 * LinearLayoutCompat, and passes them to RatioByWidthBinding. Its only bound expression is a fixed
 * drawable. The first rebind sets the container's themed background through ThemeBindingAdapters.
 * Later rebinds skip it until invalidateAll sets bit 0 again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.ui.RatioByWidthLinearLayout;

import app.res.ViewIds;
import app.res.DrawableIds;
import app.theme.ThemeBindingAdapters;

public class RatioLayoutBinding extends RatioByWidthBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(ViewIds.bottomContainer, 1);
    viewIdMap.put(ViewIds.topContainer, 2);
    viewIdMap.put(ViewIds.text, 3);
  }

  private long dirtyFlags = -1L;

  public RatioLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }
  private RatioLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass order is bottom container (slot 1, plain View), root (slot 0), text (slot 3), top
    // container (slot 2).
    super(bindingComponent, root, 0, (View) bindings[1], (LinearLayoutCompat) bindings[0], (MyTextView) bindings[3], (RatioByWidthLinearLayout) bindings[2]);
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a request arriving during the view update
      // sets fresh bits and causes another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
      // Bit 0 is set only by invalidateAll, which the constructor calls. The background is
      // therefore applied on the first pass and again after each full invalidation.
      if ((dirtyFlags & 0x1L) != 0) {
        final int containerBackgroundRes = DrawableIds.staggered_card_wrapper_bg_selector;

        if ((dirtyFlags & 0x1L) != 0) {
          ThemeBindingAdapters.setAutoBackground(this.container, containerBackgroundRes);
        }
      }
  }
}
