/*
 * Holds the views of a speech-chat panel (animations, icons, a list, top and bottom bars, three
 * texts and a divider) and nine bindable state values: a SpeechChatType and eight booleans. The
 * class is abstract; each value has an abstract setter, so a subclass decides how state reaches
 * the views. Each value also has a plain getter reading the protected field. The constructor
 * forwards component, root and local field count to ViewDataBinding and stores the sixteen views
 * in declaration order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.audiochat.SpeechChatType;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class SpeechChatBinding extends ViewDataBinding {
  @NonNull
  public final NTESLottieView loadingAnim;

  @NonNull
  public final ThemeImageView avatar;

  @NonNull
  public final RelativeLayout micContainer;

  @NonNull
  public final NTESLottieView micAnim;

  @NonNull
  public final NTESImageView2 cover;

  @NonNull
  public final ThemeImageView closeIcon;

  @NonNull
  public final ThemeImageView sendIcon;

  @NonNull
  public final ThemeImageView emojiIcon;

  @NonNull
  public final NTESLottieView waveAnim;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final View divider;

  /**
   * May be null, since setSpeechChatType accepts null.
   */
  @Bindable
  protected SpeechChatType speechChatType;

  /**
   * These eight flags default to false until their setters run.
   */
  @Bindable
  protected boolean expanded;

  @Bindable
  protected boolean muted;

  @Bindable
  protected boolean selected;

  @Bindable
  protected boolean hidden;

  @Bindable
  protected boolean recording;

  @Bindable
  protected boolean speaking;

  @Bindable
  protected boolean locked;

  @Bindable
  protected boolean enabled;

  /**
   * Parameter order matches field declaration order, and each field is assigned by name.
   */
  protected SpeechChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESLottieView loadingAnim, ThemeImageView avatar, RelativeLayout micContainer,
      NTESLottieView micAnim, NTESImageView2 cover, ThemeImageView closeIcon,
      ThemeImageView sendIcon, ThemeImageView emojiIcon, NTESLottieView waveAnim,
      RecyclerView list, LinearLayout topBar, LinearLayout bottomBar, MyTextView titleText,
      MyTextView hintText, MyTextView countText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingAnim = loadingAnim;
    this.avatar = avatar;
    this.micContainer = micContainer;
    this.micAnim = micAnim;
    this.cover = cover;
    this.closeIcon = closeIcon;
    this.sendIcon = sendIcon;
    this.emojiIcon = emojiIcon;
    this.waveAnim = waveAnim;
    this.list = list;
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.titleText = titleText;
    this.hintText = hintText;
    this.countText = countText;
    this.divider = divider;
  }

  /**
   * Returns null until a value has been stored.
   */
  public SpeechChatType getSpeechChatType() {
    return speechChatType;
  }

  public boolean getLocked() {
    return locked;
  }

  public boolean getEnabled() {
    return enabled;
  }

  /**
   * Null is permitted by the annotation. Subclasses implement this and the eight boolean setters
   * below.
   */
  public abstract void setSpeechChatType(@Nullable SpeechChatType speechChatType);

  public abstract void setExpanded(boolean expanded);

  public abstract void setMuted(boolean muted);

  public abstract void setSelected(boolean selected);

  public abstract void setHidden(boolean hidden);

  public abstract void setRecording(boolean recording);

  public abstract void setSpeaking(boolean speaking);

  public abstract void setLocked(boolean locked);

  public abstract void setEnabled(boolean enabled);

  /**
   * Getters return the last stored value.
   */
  public boolean getRecording() {
    return recording;
  }

  public boolean getSpeaking() {
    return speaking;
  }

  public boolean getExpanded() {
    return expanded;
  }

  public boolean getMuted() {
    return muted;
  }

  public boolean getSelected() {
    return selected;
  }

  public boolean getHidden() {
    return hidden;
  }
}
