/*
 * Pairs a LargeEmojiView with a send button; the protected constructor stores both in public final
 * fields after the superclass has taken the component, root and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.newsreader.common.base.view.LoadingButton;

public abstract class LargeEmojiBinding2 extends ViewDataBinding {
  @NonNull
  public final LargeEmojiView emojiView;

  @NonNull
  public final LoadingButton sendButton;

  protected LargeEmojiBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LargeEmojiView emojiView, LoadingButton sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emojiView = emojiView;
    this.sendButton = sendButton;
  }
}
