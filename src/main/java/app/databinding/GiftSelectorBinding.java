/*
 * Wraps a layout whose only referenced view is a GiftSelectorView and exposes it as a final field,
 * set once by a subclass through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.gift.view.GiftSelectorView;

public abstract class GiftSelectorBinding extends ViewDataBinding {
  @NonNull
  public final GiftSelectorView giftSelector;

  protected GiftSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GiftSelectorView giftSelector) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftSelector = giftSelector;
  }
}
