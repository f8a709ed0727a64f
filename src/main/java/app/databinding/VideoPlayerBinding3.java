/*
 * Holds a single video view for a layout's binding; the constructor assigns it once and it is
 * exposed as a final public field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.bzplayer.NTESVideoView;

public abstract class VideoPlayerBinding3 extends ViewDataBinding {
  @NonNull
  public final NTESVideoView videoView;

  /**
   * The other arguments go unchanged to ViewDataBinding; the subclass supplies the video view it
   * mapped.
   */
  protected VideoPlayerBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      NTESVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoView = videoView;
  }
}
