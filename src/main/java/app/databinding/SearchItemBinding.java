/*
 * Abstract base binding holding an icon image view and a title text view, plus a @Bindable
 * search-data field with an abstract setSearchData for it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.search.bean.ISearchData;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class SearchItemBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 iconImage;

  @Bindable
  protected ISearchData searchData;

  @NonNull
  public final MyTextView titleText;

  protected SearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 iconImage, MyTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  /**
   * Abstract, so each subclass decides how a null or new value reaches the views.
   */
  public abstract void setSearchData(@Nullable ISearchData searchData);
}
