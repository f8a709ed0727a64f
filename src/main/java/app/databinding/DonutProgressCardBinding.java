/*
 * Exposes the fifteen views of a card that pairs a donut-shaped progress view with cover, badge,
 * status and text views, each as a final field. No variable is bindable here, so nothing updates
 * these views on its own. Code holding the binding writes to the fields directly, for example the
 * progress view and the percent and count texts.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.view.DonutProgress;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class DonutProgressCardBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final DonutProgress donutProgress;

  @NonNull
  public final MyTextView percentText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final ThemeImageView coverImage;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final MyTextView statusText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final ThemeImageView badgeImage;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final MyTextView leftText;

  @NonNull
  public final MyTextView centerText;

  @NonNull
  public final MyTextView rightText;

  /**
   * Parameters map one to one, in order, onto the fields of the same name. Many share the
   * MyTextView type, so swapping two of them would compile but wire the wrong view to a field.
   */
  protected DonutProgressCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, DonutProgress donutProgress, MyTextView percentText,
      MyTextView countText, ThemeImageView coverImage, MyTextView subtitleText,
      FrameLayout coverContainer, MyTextView statusText, LinearLayout infoLayout,
      FrameLayout badgeContainer, ThemeImageView badgeImage, LinearLayout actionLayout,
      MyTextView leftText, MyTextView centerText, MyTextView rightText) {
    // The base constructor must run before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.donutProgress = donutProgress;
    this.percentText = percentText;
    this.countText = countText;
    this.coverImage = coverImage;
    this.subtitleText = subtitleText;
    this.coverContainer = coverContainer;
    this.statusText = statusText;
    this.infoLayout = infoLayout;
    this.badgeContainer = badgeContainer;
    this.badgeImage = badgeImage;
    this.actionLayout = actionLayout;
    this.leftText = leftText;
    this.centerText = centerText;
    this.rightText = rightText;
  }
}
