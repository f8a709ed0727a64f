/*
 * Base binding for a vote item row: an image, a progress bar, title, subtitle and count texts, a
 * divider and a container frame. The constructor stores the views, and the static inflate
 * overloads are how callers get an instance. The three-argument inflate uses the default binding
 * component and delegates to the four-argument one, which inflates
 * AppLayouts.layout_note_vote_item through ViewDataBinding.inflateInternal. The returned object is
 * the concrete subclass for that layout, typed as this base.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import res.AppLayouts;

/**
 * Base binding for seven views of AppLayouts.layout_note_vote_item. Because the constructor is
 * protected, inflate is the public way to get an instance.
 */
public abstract class NoteVoteItemBinding extends ViewDataBinding {

  @NonNull
  public final ThemeImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final ThemeView dividerView;

  @NonNull
  public final ThemeFrameLayout containerLayout;

  /**
   * Stores the seven views after ViewDataBinding has recorded the root and local field count; none
   * of the fields is reassigned later.
   */
  protected NoteVoteItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView imageView, ProgressBar progressBar, MyTextView titleText,
      MyTextView subtitleText, MyTextView countText, ThemeView dividerView,
      ThemeFrameLayout containerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.dividerView = dividerView;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public static NoteVoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's current default component, which can be null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NoteVoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the new view is added to root. With a null root no parent layout
    // parameters are applied, as for LayoutInflater.inflate.
    return ViewDataBinding.<NoteVoteItemBinding>inflateInternal(inflater, AppLayouts.layout_note_vote_item, root, attachToRoot, bindingComponent);
  }
}
