/*
 * Gives typed access to the views of the biz_immersive_collection_comp layout and carries one
 * bindable value, a CollectionCompData. Both static inflate methods end in
 * ViewDataBinding.inflateInternal, which inflates that layout and returns the concrete binding.
 * Data goes in through the abstract setCompData, and getCompData returns whatever mCompData holds,
 * which is null until something assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.video.immersive.view.CollectionCompData;
import com.netease.community.modules.video.immersive.view.CropCenterWithComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class ImmersiveCollectionCompBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CropCenterWithComp cropView;

  @NonNull
  public final FrameLayout compContainer;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final LinearLayout infoRow;

  @Bindable
  protected CollectionCompData mCompData;

  protected ImmersiveCollectionCompBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, CropCenterWithComp cropView, FrameLayout compContainer,
      NTESImageView2 coverImage, MyTextView titleText, LinearLayout infoRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.cropView = cropView;
    this.compContainer = compContainer;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.infoRow = infoRow;
  }

  public abstract void setCompData(@Nullable CollectionCompData compData);

  @NonNull
  public static ImmersiveCollectionCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, so binding adapters resolve the same way as for
    // layouts inflated without an explicit component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImmersiveCollectionCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only supplies layout parameters. With a null root, the
    // inflated view gets no parent layout params.
    return ViewDataBinding.<ImmersiveCollectionCompBinding>inflateInternal(inflater, AppLayouts.biz_immersive_collection_comp, root, attachToRoot, component);
  }

  @Nullable
  public CollectionCompData getCompData() {
    return mCompData;
  }
}
