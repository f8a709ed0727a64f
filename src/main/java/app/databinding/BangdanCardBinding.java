/*
 * Binds a card view whose middle container holds three copies of the same included row layout,
 * each with its own RowTextBinding. The constructor maps the view tree into ten slots, passes them
 * to the parent, registers the three row bindings and queues a first rebind. Invalidation, pending
 * checks, bind execution and the lifecycle owner all fan out to the three rows. Change notices
 * from each row set one bit in a shared dirty mask, which is guarded by this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.res.ViewIds;
import res.AppLayouts;

public class BangdanCardBinding extends ChatMsgItemBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ten slots: 0 is the root, 1 the container holding the includes, 2 to 4 the included rows,
    // and 5 to 9 the views found by id.
    sIncludes = new IncludedLayouts(10);
    // Slot 1 receives the includes, and the same layout is inflated into slots 2, 3 and 4, giving
    // three independent row bindings.
    sIncludes.setIncludes(1, 
        new String[]{"layout_im_chat_page_msg_share_bangdan_item", "layout_im_chat_page_msg_share_bangdan_item", "layout_im_chat_page_msg_share_bangdan_item"},
        new int[]{2, 3, 4},
        new int[]{AppLayouts.layout_im_chat_page_msg_share_bangdan_item, AppLayouts.layout_im_chat_page_msg_share_bangdan_item, AppLayouts.layout_im_chat_page_msg_share_bangdan_item});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.card_title, 5);
    sViewsWithIds.put(ViewIds.bangdan_info, 6);
    sViewsWithIds.put(ViewIds.img, 7);
    sViewsWithIds.put(ViewIds.title, 8);
    sViewsWithIds.put(ViewIds.desc_title, 9);
  }

  @NonNull
  private final LinearLayout itemsContainer;

  /**
   * Bits 0 to 2 flag a change in the first, second or third row binding, and bit 3 (0x8) flags a
   * full invalidation; the mask starts with every bit set.
   */
  private long dirtyFlags = -1;

  public BangdanCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private BangdanCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the count of observed local fields, matching the three row bindings that
    // onFieldChange tells apart by ids 0 to 2.
    super(bindingComponent, root, 3
        , (android.widget.LinearLayout) bindings[6]
        , (RowTextBinding) bindings[2]
        , (RowTextBinding) bindings[3]
        , (RowTextBinding) bindings[4]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
        , (android.widget.LinearLayout) bindings[0]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
        );
    // The rows are registered as contained bindings before invalidateAll at the end queues any
    // rebind.
    setContainedBinding(this.firstOption);
    setContainedBinding(this.secondOption);
    setContainedBinding(this.thirdOption);
    this.footerContainer.setTag(null);
    this.itemsContainer = (android.widget.LinearLayout) bindings[1];
    this.itemsContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The mask is replaced rather than ORed, so only the full-invalidation bit remains; the rows
    // keep their own flags and must be invalidated separately.
    synchronized(this) {
            dirtyFlags = 0x8L;
    }
    firstOption.invalidateAll();
    secondOption.invalidateAll();
    thirdOption.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports pending work if this mask or any row has unbound changes, so waiting on the card
    // also waits on its rows.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (firstOption.hasPendingBindings()) {
      return true;
    }
    if (secondOption.hasPendingBindings()) {
      return true;
    }
    if (thirdOption.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    {
      // Every variable id returns true, and there is no variable field here to store the value in.
      return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids 0, 1 and 2 route to the first, second and third row; any other id reports no
    // change.
    switch (localFieldId) {
      case 0 :
        return onFirstChildChanged((RowTextBinding) object, fieldId);
      case 1 :
        return onSecondChildChanged((RowTextBinding) object, fieldId);
      case 2 :
        return onThirdChildChanged((RowTextBinding) object, fieldId);
    }
    return false;
  }
  private boolean onFirstChildChanged(RowTextBinding object, int fieldId) {
    // Only field id 0, the id data binding uses for a whole-object change, sets bit 0x1; other
    // fields of the row are ignored here.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSecondChildChanged(RowTextBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onThirdChildChanged(RowTextBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The mask is cleared without being read: whichever bits were set, all three rows are asked to
    // execute their own pending bindings.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    executeBindingsOn(firstOption);
    executeBindingsOn(secondOption);
    executeBindingsOn(thirdOption);
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Each row gets the same owner, so observers in the included layouts follow this card's
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    firstOption.setLifecycleOwner(lifecycleOwner);
    secondOption.setLifecycleOwner(lifecycleOwner);
    thirdOption.setLifecycleOwner(lifecycleOwner);
  }
}
