/*
 * Gives typed access to the image, container and label of one layout, and inflates that layout
 * into a new binding. The three-argument inflate uses the default binding component and delegates
 * to the four-argument one, which passes the layout resource to ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class ChatBotMarkItemBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 image;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MyTextView label;

  protected ChatBotMarkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 image, LinearLayout container, MyTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.container = container;
    this.label = label;
  }

  @NonNull
  public static ChatBotMarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true and root is non-null, the inflated view is
    // added to root; otherwise root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatBotMarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component may be null; it is handed to the new binding for its binding adapters to use.
    return ViewDataBinding.<ChatBotMarkItemBinding>inflateInternal(inflater, AppLayouts.layout_im_chat_bot_mark_item, root, attachToRoot, component);
  }
}
