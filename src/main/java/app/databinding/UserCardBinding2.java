/*
 * Abstract base binding for a ConstraintLayout-rooted layout, holding thirteen view references: an
 * avatar image, four AppCompatImageView icons, name, description and count texts, a follow view,
 * three LinearLayoutCompat containers and the root. A subclass maps the layout and passes each
 * view to the constructor in its parameter order, and the constructor stores them after
 * ViewDataBinding's constructor returns. All fields are public and final, so callers reach the
 * views directly and no field can be replaced after construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class UserCardBinding2 extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final AppCompatImageView vipIcon;

  @NonNull
  public final AppCompatImageView genderIcon;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final LinearLayoutCompat infoLayout;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final FollowView followView;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final LinearLayoutCompat tagLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayoutCompat actionLayout;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppCompatImageView badgeIcon;

  protected UserCardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 avatarImage, AppCompatImageView vipIcon, AppCompatImageView genderIcon,
      MyTextView nameText, LinearLayoutCompat infoLayout, MyTextView descText, FollowView followView,
      MyTextView countText, LinearLayoutCompat tagLayout, ConstraintLayout rootLayout,
      LinearLayoutCompat actionLayout, AppCompatImageView arrowIcon, AppCompatImageView badgeIcon) {
    // No null check is made here; the @NonNull annotations only document that every view is
    // expected to be present.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.vipIcon = vipIcon;
    this.genderIcon = genderIcon;
    this.nameText = nameText;
    this.infoLayout = infoLayout;
    this.descText = descText;
    this.followView = followView;
    this.countText = countText;
    this.tagLayout = tagLayout;
    this.rootLayout = rootLayout;
    this.actionLayout = actionLayout;
    this.arrowIcon = arrowIcon;
    this.badgeIcon = badgeIcon;
  }
}
