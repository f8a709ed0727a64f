/*
 * Binds a row layout whose root LinearLayoutCompat holds three copies of one included
 * header-entrance layout, each exposed as a child ChatUnreadBinding. The class binds no data
 * variables of its own. It forwards invalidation, pending-state checks, the lifecycle owner and
 * binding execution to the three children, so a rebind of this binding drives them. Its dirty
 * flags only record that a child changed or that everything was invalidated. executeBindings
 * clears those flags before running each child's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import res.AppLayouts;

public class ChatListEntranceBinding extends ThreeAvatarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewIds;

  @NonNull
  private final LinearLayoutCompat rootLayout;

  // 0x1-0x4: the three included entrances changed, 0x8: everything invalidated
  private long mDirtyFlags = -1L;

  static {
    // Index 0 is the layout that contains the includes, here the root. The three includes fill
    // binding slots 1, 2 and 3, which is why mapBindings below is asked for four slots.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);sIncludes.setIncludes(0, 
        new String[] {"layout_chat_list_header_entrance", "layout_chat_list_header_entrance", "layout_chat_list_header_entrance"},
        new int[] {1, 2, 3},
        new int[] {AppLayouts.layout_chat_list_header_entrance, 
        AppLayouts.layout_chat_list_header_entrance,
        AppLayouts.layout_chat_list_header_entrance});
    // No views are looked up by id; only the root and the three includes are mapped.
    sViewIds = null;
  }

  public ChatListEntranceBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewIds));
  }

  private ChatListEntranceBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 3
        , (app.databinding.ChatUnreadBinding) bindings[3]
        , (app.databinding.ChatUnreadBinding) bindings[2]
        , (app.databinding.ChatUnreadBinding) bindings[1]
    );
    // Marks each child as owned by this binding, so the children rebind as part of this binding's
    // pass. This must come after super has stored them in the avatar fields.
    setContainedBinding(this.firstAvatar);
    setContainedBinding(this.secondAvatar);
    setContainedBinding(this.thirdAvatar);
    this.rootLayout = (LinearLayoutCompat) bindings[0];
    // The root's tag was only a marker for locating it during mapping, so it is cleared here.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The field starts at -1, so the binding already reports pending work; this call narrows the
    // flags to the invalidate-all bit and schedules the first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    // The children are invalidated too. Otherwise the parent's executeBindingsOn calls would find
    // nothing dirty in them and leave their views unbound.
    thirdAvatar.invalidateAll();
    secondAvatar.invalidateAll();
    firstAvatar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The parent counts as pending when any child is pending, because its own executeBindings is
    // what runs the children.
    if (thirdAvatar.hasPendingBindings()) {
        return true;
    }
    if (secondAvatar.hasPendingBindings()) {
        return true;
    }
    if (firstAvatar.hasPendingBindings()) {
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
    // The same owner is handed to each child, so LiveData observed inside the children follows
    // this binding's lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    thirdAvatar.setLifecycleOwner(lifecycleOwner);
    secondAvatar.setLifecycleOwner(lifecycleOwner);
    firstAvatar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids 0 to 2 are the three tracked entrance bindings. Any other id reports no
    // change.
    switch (localFieldId) {
      case 0 :
        return onEntranceFirstChanged((app.databinding.ChatUnreadBinding) object, fieldId);
      case 1 :
        return onEntranceSecondChanged((app.databinding.ChatUnreadBinding) object, fieldId);
      case 2 :
        return onEntranceThirdChanged((app.databinding.ChatUnreadBinding) object, fieldId);
    }
    return false;
  }
  private boolean onEntranceFirstChanged(app.databinding.ChatUnreadBinding EntranceFirst, int fieldId) {
    switch (fieldId) {
      // Only field id 0, the all-properties change, sets this entrance's bit. Returning true asks
      // for a rebind.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onEntranceSecondChanged(app.databinding.ChatUnreadBinding EntranceSecond, int fieldId) {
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
  private boolean onEntranceThirdChanged(app.databinding.ChatUnreadBinding EntranceFirst, int fieldId) {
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
    // Flags are cleared under the lock before the children run. A change that arrives while the
    // children bind therefore sets a fresh bit and schedules another pass.
    synchronized(this) {
        mDirtyFlags = 0;
    }
    executeBindingsOn(thirdAvatar);
    executeBindingsOn(secondAvatar);
    executeBindingsOn(firstAvatar);
  }
}
