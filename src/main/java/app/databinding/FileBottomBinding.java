/*
 * Holds the three theme text views of the file-page bottom bar and offers static inflation of that
 * layout. Both inflate overloads lead to ViewDataBinding.inflateInternal with the
 * im_file_page_bottom_view layout id; the three-argument form supplies DataBindingUtil's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeTextView;

import res.AppLayouts;

public abstract class FileBottomBinding extends ViewDataBinding {
  @NonNull
  public final ThemeTextView firstText;

  @NonNull
  public final ThemeTextView secondText;

  @NonNull
  public final ThemeTextView thirdText;

  protected FileBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeTextView firstText, ThemeTextView secondText, ThemeTextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @NonNull
  public static FileBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. attachToRoot keeps its LayoutInflater meaning: when true, the inflated
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FileBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed as a plain Object and is not checked here.
    return ViewDataBinding.<FileBottomBinding>inflateInternal(inflater, AppLayouts.im_file_page_bottom_view, root, attachToRoot, component);
  }
}
