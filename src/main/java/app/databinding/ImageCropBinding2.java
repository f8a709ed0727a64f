/*
 * Abstract binding that gives typed, final access to the three views of a crop screen layout: a
 * list, a crop view and a title. The concrete subclass passes them into the protected constructor
 * along with the root and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.edit.image.crop.view.ImageEditCropView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ImageCropBinding2 extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageEditCropView cropView;

  @NonNull
  public final MyTextView titleView;

  protected ImageCropBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, ImageEditCropView cropView, MyTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.cropView = cropView;
    this.titleView = titleView;
  }
}
