/*
 * Abstract view binding for a suggestion item that exposes an icon image and a title text view.
 * Both inflate overloads build it from layout_im_chat_bot_suggestion_item through
 * ViewDataBinding.inflateInternal. The three-argument form supplies DataBindingUtil's default
 * binding component. Because this type is abstract, the object returned is always one of its
 * subclasses.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class ChatBotSuggestionItemBinding extends ViewDataBinding {

  @NonNull
  public final NTESImageView2 iconImage;

  @NonNull
  public final MyTextView titleText;

  protected ChatBotSuggestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 iconImage, MyTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @NonNull
  public static ChatBotSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Gives the same result as calling the deprecated overload with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatBotSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_im_chat_bot_suggestion_item as this type, so that layout must be one
    // bound by this class.
    return ViewDataBinding.<ChatBotSuggestionItemBinding>inflateInternal(inflater, AppLayouts.layout_im_chat_bot_suggestion_item, root, attachToRoot, component);
  }
}
