/*
 * Abstract binding for an image with a progress overlay and percent text, plus a bindable LiveData
 * holding the progress value. getProgress returns the current LiveData, or null before a subclass
 * has set one.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.netease.community.modules.publishnew.view.ProgressImageView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ProgressImageBinding extends ViewDataBinding {
  @NonNull
  public final ProgressImageView imageView;

  @NonNull
  public final MyTextView percentView;

  /**
   * Kept as LiveData so binding expressions can follow its updates once a lifecycle owner is set.
   */
  @Bindable
  protected LiveData<Float> progress;

  protected ProgressImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressImageView imageView, MyTextView percentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.percentView = percentView;
  }

  @Nullable
  public LiveData<Float> getProgress() {
    return progress;
  }
}
