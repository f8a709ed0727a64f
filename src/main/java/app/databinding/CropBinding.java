/*
 * Holds direct references to six views of one layout (a crop view, a list, an image, a title text
 * and two linear layouts) for a data binding. A concrete subclass finds those views and passes
 * them in through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.sdk.editor.img.crop.UCropView;

public abstract class CropBinding extends ViewDataBinding {

  @NonNull
  public final UCropView cropView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final MyTextView titleText;

  protected CropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UCropView cropView, RecyclerView recyclerView, LinearLayout controlsLayout,
      ImageView imageView, LinearLayout footerLayout, MyTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cropView = cropView;
    this.recyclerView = recyclerView;
    this.controlsLayout = controlsLayout;
    this.imageView = imageView;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
  }
}
