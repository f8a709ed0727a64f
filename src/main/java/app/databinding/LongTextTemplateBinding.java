/*
 * Gives the parent binding typed references to the twelve views of a long-text template layout
 * that has several root views. The public constructor maps views from all roots into a twelve-slot
 * array. The private one casts each slot to its view type, clears binding tags and requests a
 * first pass. No data variables are bound: setVariable stores nothing and executeBindings only
 * resets the dirty flag, so the class supplies view references and nothing more.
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

import com.netease.community.modules.publishnew.longtext.view.LongTextTemplateListView;
import com.netease.community.modules.publishnew.longtext.view.LongTextTemplatePreviewView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.ui.TextProgressBar;
import app.res.ViewIds;

public class LongTextTemplateBinding extends BizPublishLongTextTemplateGenerateViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 2 to 11 are filled from these view ids; slots 0 and 1 are filled from views carrying
    // binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.preview_view_container, 2);
    sViewsWithIds.put(ViewIds.preview_view, 3);
    sViewsWithIds.put(ViewIds.error_empty_layout, 4);
    sViewsWithIds.put(ViewIds.error_empty_text, 5);
    sViewsWithIds.put(ViewIds.biz_publish_text_image_retry, 6);
    sViewsWithIds.put(ViewIds.select_title, 7);
    sViewsWithIds.put(ViewIds.text_image_list, 8);
    sViewsWithIds.put(ViewIds.base_loading_progress, 9);
    sViewsWithIds.put(ViewIds.base_loading_text, 10);
    sViewsWithIds.put(ViewIds.base_loading_cancel, 11);
  }

  // dirty flag
  private  long mDirtyFlags = -1L;

  public LongTextTemplateBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 12, sIncludes, sViewsWithIds));
  }

  private LongTextTemplateBinding(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // roots[0] serves as the binding's root view, while setRootTag below tags every root so each
    // maps back to this binding.
    super(bindingComponent, roots[0], 0
        , (MyTextView) bindings[11]
        , (TextProgressBar) bindings[9]
        , (MyTextView) bindings[10]
        , (MyTextView) bindings[6]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[0]
        , (MyTextView) bindings[5]
        , (FrameLayout) bindings[2]
        , (LongTextTemplatePreviewView) bindings[3]
        , (FrameLayout) bindings[1]
        , (MyTextView) bindings[7]
        , (LongTextTemplateListView) bindings[8]
        );
    this.headerContainer.setTag(null);
    this.previewContainer.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit 0x1 marks a pending pass; it replaces the initial -1.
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
    // Returns true for any id without storing the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No views are written; clearing the flags is what makes hasPendingBindings report false
    // afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
