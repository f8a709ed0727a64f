/*
 * Abstract view holder for a note's vote block. It exposes a loading vote button, an option
 * container, title, count, tag and status texts, and a description ImageTextView as public final
 * fields. Callers get an instance from inflate, which loads layout_note_vote_view through
 * ViewDataBinding.inflateInternal. No bindable variables are declared, so callers set the views
 * directly through these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;

import res.AppLayouts;

public abstract class NoteVoteViewBinding extends ViewDataBinding {
  @NonNull
  public final LoadingButton voteButton;

  @NonNull
  public final LinearLayout voteContainer;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final MyTextView tagText;

  @NonNull
  public final MyTextView statusText;

  @NonNull
  public final ImageTextView descText;

  /**
   * Stores each view passed in by the concrete subclass. Because the fields are final, these
   * references do not change afterward.
   */
  protected NoteVoteViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingButton voteButton, LinearLayout voteContainer, MyTextView titleText,
      MyTextView countText, MyTextView tagText, MyTextView statusText, ImageTextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.voteButton = voteButton;
    this.voteContainer = voteContainer;
    this.titleText = titleText;
    this.countText = countText;
    this.tagText = tagText;
    this.statusText = statusText;
    this.descText = descText;
  }

  /**
   * Same as the four-argument inflate, using DataBindingUtil's default component.
   */
  @NonNull
  public static NoteVoteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated views are added to root. Either way, getRoot() on the
   * result returns the layout's own top view.
   */
  @NonNull
  @Deprecated
  public static NoteVoteViewBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return (NoteVoteViewBinding)ViewDataBinding.inflateInternal(inflater, AppLayouts.layout_note_vote_view, root, attachToRoot, _bindingComponent);
  }

}
