/*
 * Abstract binding holder for a layout with a back icon, a tip view, title views, an option area
 * with first, second and third texts, an action view, a label and a root layout, all kept as
 * non-null public final fields. It also carries a bindable StatementAdapter.StatementItem model,
 * which a subclass stores through setModel. The subclass finds the views and hands them over in a
 * single constructor call.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.advanced.StatementAdapter;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class PublishAdvancedBinding extends ViewDataBinding {
  @Bindable
  protected StatementAdapter.StatementItem mModel;

  @NonNull
  public final ThemeImageView backIcon;

  @NonNull
  public final ThemeView tipView;

  @NonNull
  public final ImageTextView titleView;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ThemeRelativeLayout container;

  @NonNull
  public final ThemeLinearLayout optionLayout;

  @NonNull
  public final MyTextView firstText;

  @NonNull
  public final MyTextView secondText;

  @NonNull
  public final ThemeLinearLayout secondLayout;

  @NonNull
  public final MyTextView thirdText;

  @NonNull
  public final ImageTextView actionView;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final ThemeRelativeLayout rootLayout;

  protected PublishAdvancedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView backIcon, ThemeView tipView, ImageTextView titleView, MyTextView titleText,
      ThemeRelativeLayout container, ThemeLinearLayout optionLayout, MyTextView firstText,
      MyTextView secondText, ThemeLinearLayout secondLayout, MyTextView thirdText,
      ImageTextView actionView, MyTextView label, ThemeRelativeLayout rootLayout) {
    // The thirteen view arguments must arrive in declared order. Five of them are MyTextView, so
    // swapping same-typed arguments would still compile but wire the wrong views.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.tipView = tipView;
    this.titleView = titleView;
    this.titleText = titleText;
    this.container = container;
    this.optionLayout = optionLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.secondLayout = secondLayout;
    this.thirdText = thirdText;
    this.actionView = actionView;
    this.label = label;
    this.rootLayout = rootLayout;
  }

  public abstract void setModel(@Nullable StatementAdapter.StatementItem model);
}
