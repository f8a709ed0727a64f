/*
 * Holds typed references to the views of one inflated layout, so callers reach them as fields
 * instead of looking each one up by id. The class is abstract: a concrete subclass resolves the
 * views and passes them to the protected constructor, which stores each one once in a public final
 * field. It declares no bindable variables, so its only own state is these view references.
 */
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

public abstract class ActionListBinding extends ViewDataBinding {
  @NonNull
  public final ThemeLinearLayout voteAddOption;

  @NonNull
  public final ThemeImageView voteAddOptionIcon;

  @NonNull
  public final MyTextView voteAddOptionText;

  @NonNull
  public final MyTextView voteCloseBtn;

  @NonNull
  public final MyTextView voteConfirmBtn;

  @NonNull
  public final ImageTextView voteTypeMultiple;

  @NonNull
  public final MyTextView voteTitleCount;

  @NonNull
  public final MyEditText voteTitleEditText;

  @NonNull
  public final RecyclerView voteOptionRecyclerView;

  @NonNull
  public final ImageTextView voteTypeSingle;

  /**
   * The first three arguments go to ViewDataBinding unchanged. The ten views are kept exactly as
   * passed, with nothing checked, so the caller must supply non-null views to honour the NonNull
   * marks on the fields.
   */
  protected ActionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeLinearLayout voteAddOption, ThemeImageView voteAddOptionIcon, MyTextView voteAddOptionText,
      MyTextView voteCloseBtn, MyTextView voteConfirmBtn, ImageTextView voteTypeMultiple,
      MyTextView voteTitleCount, MyEditText voteTitleEditText, RecyclerView voteOptionRecyclerView,
      ImageTextView voteTypeSingle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.voteAddOption = voteAddOption;
    this.voteAddOptionIcon = voteAddOptionIcon;
    this.voteAddOptionText = voteAddOptionText;
    this.voteCloseBtn = voteCloseBtn;
    this.voteConfirmBtn = voteConfirmBtn;
    this.voteTypeMultiple = voteTypeMultiple;
    this.voteTitleCount = voteTitleCount;
    this.voteTitleEditText = voteTitleEditText;
    this.voteOptionRecyclerView = voteOptionRecyclerView;
    this.voteTypeSingle = voteTypeSingle;
  }
}
