/*
 * Declares the views of a layout holding one image view and two text views, and gives two inflate
 * entry points that both go through ViewDataBinding.inflateInternal with a fixed layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class EncyclopediaNameViewBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 encyHead;

  @NonNull
  public final MyTextView encyIntroduction;

  @NonNull
  public final MyTextView countText;

  /**
   * Stores the three views handed in by the concrete subclass and passes the component, root and
   * local field count to ViewDataBinding.
   */
  protected EncyclopediaNameViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 encyHead, MyTextView encyIntroduction, MyTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.encyHead = encyHead;
    this.encyIntroduction = encyIntroduction;
    this.countText = countText;
  }

  @NonNull
  public static EncyclopediaNameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.getDefaultComponent(), so callers need not supply
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EncyclopediaNameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this type is always inflated from that layout.
    return ViewDataBinding.<EncyclopediaNameViewBinding>inflateInternal(inflater, AppLayouts.biz_list_ency_name_view_layout, root, attachToRoot, component);
  }
}
