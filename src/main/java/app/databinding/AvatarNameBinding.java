/*
 * Keeps typed references to six views of one layout (two image views, three text views and a
 * LinearLayout) so callers reach them without lookups by id. A concrete subclass maps the inflated
 * layout and hands each view to the protected constructor. That constructor passes the binding
 * component, root and observed-field count up to ViewDataBinding before it stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds the paid-hint row of a private chat: two icons and three texts under a LinearLayout. Subclasses pass each view
 * once.
 */
public abstract class AvatarNameBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 introIcon;

  @NonNull
  public final MyTextView hintDescText;

  @NonNull
  public final MyTextView diamondAmountText;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MyTextView unitText;

  @NonNull
  public final NTESImageView2 coinIcon;

  protected AvatarNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 introIcon, MyTextView hintDescText, MyTextView diamondAmountText,
      LinearLayout rootLayout, MyTextView unitText, NTESImageView2 coinIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introIcon = introIcon;
    this.hintDescText = hintDescText;
    this.diamondAmountText = diamondAmountText;
    this.rootLayout = rootLayout;
    this.unitText = unitText;
    this.coinIcon = coinIcon;
  }
}
