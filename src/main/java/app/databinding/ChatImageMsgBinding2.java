/*
 * Holds typed references to the five views of an image chat message: the image, time and name
 * texts, a circular progress indicator and a thumbnail. A subclass finds these views and passes
 * them in.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ChatImageMsgBinding2 extends ViewDataBinding {
  @NonNull
  public final BaseChatMsgRatioImageView image;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final NTESImageView2 thumbnail;

  /**
   * Each argument is stored unchanged in the field of the same name; _localFieldCount tells
   * ViewDataBinding how many observable fields the subclass tracks.
   */
  protected ChatImageMsgBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      BaseChatMsgRatioImageView image, MyTextView timeText, MyTextView nameText,
      CircularProgressIndicator progress, NTESImageView2 thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.timeText = timeText;
    this.nameText = nameText;
    this.progress = progress;
    this.thumbnail = thumbnail;
  }
}
