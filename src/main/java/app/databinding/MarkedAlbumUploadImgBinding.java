/*
 * Abstract binding for an album upload image cell. It holds a width-ratio preview image, a second
 * image view and a bindable ContentInfo that a concrete subclass accepts through setContentInfo.
 * inflate resolves the marked_album_upload_img_comp layout through
 * ViewDataBinding.inflateInternal, which returns that subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

import res.AppLayouts;

public abstract class MarkedAlbumUploadImgBinding extends ViewDataBinding {
  @NonNull
  public final RatioByWidthImageView previewImage;

  @NonNull
  public final NTESImageView2 imageView;

  /**
   * Protected so the concrete subclass can write it when setContentInfo is called.
   */
  @Bindable
  protected ContentInfo mContentInfo;

  protected MarkedAlbumUploadImgBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RatioByWidthImageView previewImage, NTESImageView2 imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewImage = previewImage;
    this.imageView = imageView;
  }

  @NonNull
  public static MarkedAlbumUploadImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MarkedAlbumUploadImgBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // The cast holds because inflateInternal builds the binding registered for this layout.
    return (MarkedAlbumUploadImgBinding)ViewDataBinding.inflateInternal(inflater, AppLayouts.marked_album_upload_img_comp, root, attachToRoot, _bindingComponent);
  }

  /**
   * Implemented by the concrete binding, which decides how the value reaches the two image views.
   */
  public abstract void setContentInfo(@Nullable ContentInfo contentInfo);
}
