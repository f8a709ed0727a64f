/*
 * Abstract binding for the AI-thinking comment layout that holds its Lottie animation view and its
 * reply text view. It has no bindable variables, so after inflating with either inflate method,
 * callers drive both views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.fragment.view.CommentSubsReplyView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import res.AppLayouts;

public abstract class CommentAiThinkingBinding extends ViewDataBinding {
  @NonNull
  public final NTESLottieView animView;

  @NonNull
  public final CommentSubsReplyView aiThinkingText;

  protected CommentAiThinkingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESLottieView animView, CommentSubsReplyView aiThinkingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animView = animView;
    this.aiThinkingText = aiThinkingText;
  }

  @NonNull
  public static CommentAiThinkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the library's default binding component. With attachToRoot false, root only supplies
    // layout params and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommentAiThinkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates AppLayouts.layout_comment_ai_thinking and returns the binding the library maps to
    // that layout.
    return ViewDataBinding.<CommentAiThinkingBinding>inflateInternal(inflater, AppLayouts.layout_comment_ai_thinking, root, attachToRoot, component);
  }
}
