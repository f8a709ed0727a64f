/*
 * Binding for the layout AppLayouts.item_record_year_header, exposing its single text view. The
 * static inflate methods create it from a LayoutInflater and cast the result of
 * ViewDataBinding.inflateInternal to this type.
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

import res.AppLayouts;

public abstract class RecordYearHeaderBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView yearText;

  protected RecordYearHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView yearText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.yearText = yearText;
  }

  @NonNull
  public static RecordYearHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent from DataBindingUtil, so callers need not
    // supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecordYearHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class inflateInternal builds. The cast holds only while
    // that layout produces a subclass of this type.
    return (RecordYearHeaderBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.item_record_year_header, root, attachToRoot, component);
  }
}
