/*
 * Collects the views of a voice message row into final fields. These are avatar, status and error
 * images, a duration text, an unread text, a loading indicator, a voice hint view, and the frames
 * and layouts around them. Nothing is bindable, so the code holding this binding updates each view
 * directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceHintView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class VoiceMsgBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout voiceFrame;

  /**
   * Typed as plain View, so only base View methods are available here.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout bubbleFrame;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final NTESImageView2 statusImage;

  @NonNull
  public final NTESImageView2 errorImage;

  @NonNull
  public final MyTextView durationText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final MyTextView unreadText;

  @NonNull
  public final BaseChatMsgVoiceHintView voiceHintView;

  /**
   * Twelve views are passed in field order. The three NTESImageView2 arguments share a type, so
   * swapping any two compiles but points fields at the wrong images.
   */
  protected VoiceMsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, FrameLayout voiceFrame, View dividerView,
      FrameLayout bubbleFrame, NTESImageView2 avatarImage, NTESImageView2 statusImage,
      NTESImageView2 errorImage, MyTextView durationText, LinearLayout contentLayout,
      CircularProgressIndicator loadingIndicator, MyTextView unreadText,
      BaseChatMsgVoiceHintView voiceHintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.voiceFrame = voiceFrame;
    this.dividerView = dividerView;
    this.bubbleFrame = bubbleFrame;
    this.avatarImage = avatarImage;
    this.statusImage = statusImage;
    this.errorImage = errorImage;
    this.durationText = durationText;
    this.contentLayout = contentLayout;
    this.loadingIndicator = loadingIndicator;
    this.unreadText = unreadText;
    this.voiceHintView = voiceHintView;
  }
}
