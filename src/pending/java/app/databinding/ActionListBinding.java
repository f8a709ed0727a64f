package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

/**
 * Base binding exposing ten views of an action list layout as fields that never change after
 * construction.
 */
public abstract class ActionListBinding extends ViewDataBinding {
  @NonNull
  public final ThemeLinearLayout rootLayout;

  @NonNull
  public final ThemeImageView imageView;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final ImageTextView actionView;

  @NonNull
  public final MyTextView footerText;

  @NonNull
  public final MyEditText inputEdit;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ImageTextView footerAction;

  /**
   * Several parameters share a type, such as the two ImageTextViews and four MyTextViews. Swapping
   * them still compiles but wires the wrong view.
   */
  protected ActionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeLinearLayout rootLayout, ThemeImageView imageView, MyTextView titleText,
      MyTextView subtitleText, MyTextView countText, ImageTextView actionView,
      MyTextView footerText, MyEditText inputEdit, RecyclerView itemList,
      ImageTextView footerAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.actionView = actionView;
    this.footerText = footerText;
    this.inputEdit = inputEdit;
    this.itemList = itemList;
    this.footerAction = footerAction;
  }
}
