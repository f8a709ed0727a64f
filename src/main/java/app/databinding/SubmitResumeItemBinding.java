/*
 * Holds typed references to three views of a row layout: a linear container, an image view and a
 * label text view. Subclasses supply them through the protected constructor, which forwards the
 * binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.holder.SubmitResumeImageView;
import com.netease.newsreader.ui.message.AutoParseLabelTextView;

public abstract class SubmitResumeItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SubmitResumeImageView resumeImage;

  @NonNull
  public final AutoParseLabelTextView contentText;

  protected SubmitResumeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, SubmitResumeImageView resumeImage,
      AutoParseLabelTextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.resumeImage = resumeImage;
    this.contentText = contentText;
  }
}
