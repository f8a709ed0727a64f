/*
 * Exposes the front and back images as RatioByWidthImageView fields. It carries a VerifyViewModel
 * as its bindable variable, supplied through setVerifyInfo, which a concrete subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.verify.VerifyViewModel;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

public abstract class VerifyImagesBinding extends ViewDataBinding {
  @Bindable
  protected VerifyViewModel mVerifyInfo;

  @NonNull
  public final RatioByWidthImageView frontImage;

  @NonNull
  public final RatioByWidthImageView backImage;

  protected VerifyImagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RatioByWidthImageView frontImage, RatioByWidthImageView backImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frontImage = frontImage;
    this.backImage = backImage;
  }

  public abstract void setVerifyInfo(@Nullable VerifyViewModel verifyInfo);
}
