/*
 * Abstract binding for a quick entrance item in chat that holds an icon and a title view. It is
 * created through either inflate method and has no bindable values.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

public abstract class QuickEntranceItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final MyTextView titleText;

  protected QuickEntranceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, MyTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
  }

  @NonNull
  public static QuickEntranceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the library's default binding component to the four-argument overload. With
    // attachToRoot false, root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuickEntranceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates AppLayouts.layout_im_chat_quick_entrance_item and returns the
    // binding the library maps to it.
    return ViewDataBinding.<QuickEntranceItemBinding>inflateInternal(inflater, AppLayouts.layout_im_chat_quick_entrance_item, root, attachToRoot, component);
  }
}
