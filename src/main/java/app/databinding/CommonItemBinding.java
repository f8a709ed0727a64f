/*
 * Holds typed references to six views of a list item layout so callers can reach them without
 * lookups; a concrete subclass passes the views, found once during binding, to the protected
 * constructor, which forwards the binding component, root view and observed-field count to
 * ViewDataBinding before storing them in final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class CommonItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NTESImageView2 iconImage;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView footerText;

  protected CommonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, MyTextView titleText, LinearLayout contentLayout,
      NTESImageView2 iconImage, MyTextView subtitleText, MyTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }
}
