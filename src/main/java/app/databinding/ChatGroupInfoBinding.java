/*
 * Abstract binding for a group information view. It holds references to its twenty-eight views and
 * four @Bindable model fields: social league info, guide info, a GroupInfoViewModel and its
 * Companion. Model values come in through the abstract setters, so a concrete subclass decides how
 * each one reaches the views. The view fields are final and set once in the constructor, so they
 * stay the same for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.group.chat.bean.GuideInfo;
import com.netease.newsreader.chat.session.group.chat.bean.SocialLeagueInfo;
import com.netease.newsreader.chat.session.group.info.GroupInfoViewModel;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ChatGroupInfoBinding extends ViewDataBinding {

  @Bindable
  protected SocialLeagueInfo mSocialLeagueInfo;

  /**
   * Same rules as the social league field, but for guide information; the subclass that implements
   * setGuideInfo can reach it.
   */
  @Bindable
  protected GuideInfo mGuideInfo;

  @NonNull
  public final ThemeImageView backgroundImage;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final NTESImageView2 leagueImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final LoadingButton joinButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final MyTextView descriptionText;

  @NonNull
  public final MyTextView tipText;

  @NonNull
  public final ThemeRelativeLayout rootLayout;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final ThemeLinearLayout contentLayout;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final FrameLayout footerContainer;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final NTESImageView2 footerImage;

  @NonNull
  public final MyTextView footerText;

  @NonNull
  public final NTESImageView2 iconImage;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final ThemeLinearLayout headerLayout;

  @NonNull
  public final NTESImageView2 headerImage;

  @Bindable
  protected GroupInfoViewModel mGroupInfo;

  /**
   * Typed as GroupInfoViewModel.Companion, the nested companion type, rather than as a
   * GroupInfoViewModel instance.
   */
  @Bindable
  protected GroupInfoViewModel.Companion mGroupInfoState;

  /**
   * Assigns each view argument to the field of the same name. There are nine MyTextView and six
   * NTESImageView2 parameters, so a caller that swaps two same-typed arguments still compiles but
   * binds the wrong view.
   */
  protected ChatGroupInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView backgroundImage, NTESImageView2 avatarImage, FrameLayout avatarContainer,
      MyTextView nameText, ImageView arrowImage, AppCompatImageView badgeImage,
      FrameLayout badgeContainer, NTESImageView2 leagueImage, LinearLayout infoLayout,
      MyTextView titleText, LoadingButton joinButton, AppCompatImageView closeButton,
      MyTextView descriptionText, MyTextView tipText, ThemeRelativeLayout rootLayout,
      MyTextView countText, NTESImageView2 coverImage, ThemeLinearLayout contentLayout,
      MyTextView timeText, FrameLayout footerContainer, LinearLayout footerLayout,
      NTESImageView2 footerImage, MyTextView footerText, NTESImageView2 iconImage,
      MyTextView subtitleText, MyTextView hintText, ThemeLinearLayout headerLayout,
      NTESImageView2 headerImage) {
    // The base class receives the component, the root view and the count of observed local fields
    // before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.avatarImage = avatarImage;
    this.avatarContainer = avatarContainer;
    this.nameText = nameText;
    this.arrowImage = arrowImage;
    this.badgeImage = badgeImage;
    this.badgeContainer = badgeContainer;
    this.leagueImage = leagueImage;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
    this.joinButton = joinButton;
    this.closeButton = closeButton;
    this.descriptionText = descriptionText;
    this.tipText = tipText;
    this.rootLayout = rootLayout;
    this.countText = countText;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.timeText = timeText;
    this.footerContainer = footerContainer;
    this.footerLayout = footerLayout;
    this.footerImage = footerImage;
    this.footerText = footerText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.headerLayout = headerLayout;
    this.headerImage = headerImage;
  }

  public abstract void setSocialLeagueInfo(@Nullable SocialLeagueInfo socialLeagueInfo);

  public abstract void setGuideInfo(@Nullable GuideInfo guideInfo);

  /**
   * Also accepts null; the implementing subclass decides how the view model drives the views.
   */
  public abstract void setGroupInfo(@Nullable GroupInfoViewModel groupInfo);
}
