/*
 * Holds the view reference and the content list for the album upload image layout, and builds
 * itself by inflating that layout. Both inflate methods end in ViewDataBinding.inflateInternal
 * with the same layout id. After inflating, callers pass data in through setContentList, which a
 * concrete subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.ContentInfo;

import java.util.List;
import res.AppLayouts;

public abstract class AlbumUploadImgBinding extends ViewDataBinding {
  @Bindable
  protected List<ContentInfo> mContentList;

  @NonNull
  public final LinearLayout rootLayout;

  protected AlbumUploadImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static AlbumUploadImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlbumUploadImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, AppLayouts.im_album_upload_img, root, attachToRoot, _bindingComponent);
  }

  public abstract void setContentList(@Nullable List<ContentInfo> contentList);
}
