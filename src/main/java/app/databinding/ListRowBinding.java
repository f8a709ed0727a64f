/*
 * An abstract holder for four views, exposed as final fields that a subclass constructor sets: an
 * icon, a LinearLayout container, and title and subtitle text views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ListRowBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MyTextView subtitle;

  @NonNull
  public final MyTextView title;

  /**
   * Parameters run icon, title, container, subtitle, which is not the field order. Title and
   * subtitle are both MyTextView, so swapping them compiles but binds the wrong text.
   */
  protected ListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 icon, MyTextView title, LinearLayout container, MyTextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.container = container;
    this.subtitle = subtitle;
  }
}
