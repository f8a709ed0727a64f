/*
 * Declares the image view and the bindable StickerInfo of a sticker item layout. A subclass
 * implements setSticker. getSticker reads the protected field directly, so it returns null until a
 * value is stored.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class StickerItemBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 imageView;

  @Bindable
  protected StickerInfo sticker;

  protected StickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setSticker(@Nullable StickerInfo sticker);

  @Nullable
  public StickerInfo getSticker() {
    return sticker;
  }
}
