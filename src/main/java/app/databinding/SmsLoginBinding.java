/*
 * Holds the views of an SMS login screen: a container, title and action texts, an SmsLoginView and
 * a nested CheckBoxTextBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.account.login.view.SmsLoginView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class SmsLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MyTextView titleText;

  /**
   * This field is a binding for an included layout, not a view, so the included layout's own views
   * are reached through its fields.
   */
  @NonNull
  public final CheckBoxTextBinding toolbar;

  @NonNull
  public final SmsLoginView smsLoginView;

  @NonNull
  public final MyTextView actionText;

  protected SmsLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, MyTextView titleText, CheckBoxTextBinding toolbar,
      SmsLoginView smsLoginView, MyTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.smsLoginView = smsLoginView;
    this.actionText = actionText;
  }
}
