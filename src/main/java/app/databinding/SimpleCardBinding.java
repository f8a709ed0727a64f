package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds an icon, title and subtitle in a container for a subclass to fill.
 */
public abstract class SimpleCardBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MyTextView subtitle;

  @NonNull
  public final MyTextView title;

  /**
   * Same four views as ListRowBinding but in a different parameter order; title and subtitle share
   * a type, so swapping them compiles silently.
   */
  protected SimpleCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 icon, LinearLayout container, MyTextView subtitle, MyTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.subtitle = subtitle;
    this.title = title;
  }
}
