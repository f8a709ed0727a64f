/*
 * Abstract binding exposing one final view, a photo view with a switch. The concrete subclass
 * hands it to the protected constructor along with the root and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.livephoto.view.LivePhotoWithSwitchView;

public abstract class LivePhotoBinding extends ViewDataBinding {
  @NonNull
  public final LivePhotoWithSwitchView photoView;

  protected LivePhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LivePhotoWithSwitchView photoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoView = photoView;
  }
}
