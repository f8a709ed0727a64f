/*
 * Abstract binding for a record detail image item that holds a round-clip layout, the image view
 * and a FrameLayout container. It is created only by inflating the item_record_detail_image
 * layout, and it declares no bindable values.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.record.list.RecordRoundClipLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class RecordDetailImageBinding extends ViewDataBinding {
  @NonNull
  public final RecordRoundClipLayout clipLayout;

  @NonNull
  public final NTESImageView2 image;

  @NonNull
  public final FrameLayout container;

  /**
   * Stores the three views in parameter order, and the caller must pass them already found in the
   * inflated layout.
   */
  protected RecordDetailImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecordRoundClipLayout clipLayout, NTESImageView2 image, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clipLayout = clipLayout;
    this.image = image;
    this.container = container;
  }

  @NonNull
  public static RecordDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the library's default binding component. With attachToRoot false, root only supplies
    // layout params and the view is not added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecordDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates AppLayouts.item_record_detail_image and returns the binding the
    // library maps to that layout.
    return ViewDataBinding.<RecordDetailImageBinding>inflateInternal(inflater, AppLayouts.item_record_detail_image, root, attachToRoot, component);
  }
}
