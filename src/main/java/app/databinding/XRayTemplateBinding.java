/*
 * Holds six views of one layout as final public fields: a LinearLayout, two text views, a
 * FrameLayout, a ViewXRayImageTemplate and a RecyclerView. A concrete subclass passes them to the
 * protected constructor, which hands the binding component, root and observed-field count to
 * ViewDataBinding before storing each view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.xray.view.ViewXRayImageTemplate;

public abstract class XRayTemplateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView moreText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ViewXRayImageTemplate xRayTemplate;

  @NonNull
  public final RecyclerView cardList;

  protected XRayTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, MyTextView titleText, MyTextView moreText,
      FrameLayout frameContainer, ViewXRayImageTemplate xRayTemplate, RecyclerView cardList) {
    // Views are stored as given; nothing checks them for null.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.moreText = moreText;
    this.frameContainer = frameContainer;
    this.xRayTemplate = xRayTemplate;
    this.cardList = cardList;
  }
}
