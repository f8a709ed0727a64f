/*
 * Declares seventeen final public view fields for one layout's binding: ten MyTextView fields, a
 * ThemeTextView, two LinearLayouts, a ThemeFrameLayout, a ThemeLinearLayout, an NTESImageView2 and
 * a TopicRateDoneComp. The constructor only forwards the binding component, root and field count
 * to ViewDataBinding, then stores each view. Subclasses supply the views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class TopicRateBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final ThemeFrameLayout frameContainer;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final MyTextView replyText;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TopicRateDoneComp rateView;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final LinearLayout extraContainer;

  @NonNull
  public final MyTextView locationText;

  @NonNull
  public final ThemeTextView tagText;

  @NonNull
  public final MyTextView likeText;

  @NonNull
  public final MyTextView shareText;

  @NonNull
  public final ThemeLinearLayout themeRoot;

  @NonNull
  public final MyTextView footerText;

  /**
   * Ten parameters share the MyTextView type, so a subclass that swaps two of them still compiles
   * and silently binds the wrong views.
   */
  protected TopicRateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView nameText, MyTextView descText, ThemeFrameLayout frameContainer,
      MyTextView countText, MyTextView timeText, MyTextView replyText,
      LinearLayout linearContainer, TopicRateDoneComp rateView, NTESImageView2 avatarImage,
      MyTextView subtitleText, LinearLayout extraContainer, MyTextView locationText,
      ThemeTextView tagText, MyTextView likeText, MyTextView shareText,
      ThemeLinearLayout themeRoot, MyTextView footerText) {
    // The superclass must be set up before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.descText = descText;
    this.frameContainer = frameContainer;
    this.countText = countText;
    this.timeText = timeText;
    this.replyText = replyText;
    this.linearContainer = linearContainer;
    this.rateView = rateView;
    this.avatarImage = avatarImage;
    this.subtitleText = subtitleText;
    this.extraContainer = extraContainer;
    this.locationText = locationText;
    this.tagText = tagText;
    this.likeText = likeText;
    this.shareText = shareText;
    this.themeRoot = themeRoot;
    this.footerText = footerText;
  }
}
