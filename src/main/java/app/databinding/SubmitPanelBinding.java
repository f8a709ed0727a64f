/*
 * Holds the views of a submit panel, a LoadingButton inside a ThemeRelativeLayout container with
 * title, subtitle and action texts, and declares no bound variables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;

public abstract class SubmitPanelBinding extends ViewDataBinding {
  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final ThemeRelativeLayout container;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView actionText;

  protected SubmitPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingButton submitButton, ThemeRelativeLayout container, MyTextView titleText,
      MyTextView subtitleText, MyTextView actionText) {
    // Sets up the base with the root first; the view fields are final, so each is assigned exactly
    // once here and never changes afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }
}
