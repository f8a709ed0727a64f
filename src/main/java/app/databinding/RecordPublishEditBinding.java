/*
 * Gives typed access to the seventeen views of an editing layout bound to a RecordPublishEditVM:
 * images, an editable text, a RecyclerView, a scroll container, several linear layouts and a run
 * of text views. A subclass supplies every view through the protected constructor, and each is
 * stored once in a final field. The @Bindable viewModel field is protected, so only subclasses and
 * code in this package can reach it.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.record.edit.RecordPublishEditVM;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class RecordPublishEditBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final MyTextView headerText;

  @NonNull
  public final LinearLayout toolContainer;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * MyEditText is the only editable view among these fields.
   */
  @NonNull
  public final MyEditText contentEdit;

  @NonNull
  public final ThemeImageView previewImage;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final MyTextView wordCountText;

  @NonNull
  public final MyTextView publishText;

  @NonNull
  public final MyTextView draftText;

  @NonNull
  public final MyTextView cancelText;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final MyTextView limitText;

  @NonNull
  public final LinearLayout actionContainer;

  /**
   * Starts null; nothing in this class assigns it.
   */
  @Bindable
  protected RecordPublishEditVM viewModel;

  /**
   * Seventeen positional arguments include long runs of LinearLayout and MyTextView. Reordering
   * them in a subclass still compiles but binds views to the wrong fields.
   */
  protected RecordPublishEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 coverImage, MyTextView headerText, LinearLayout toolContainer,
      LinearLayout contentContainer, MyEditText contentEdit, ThemeImageView previewImage,
      RecyclerView tagList, NestedScrollView scrollContainer, LinearLayout tagContainer,
      LinearLayout bottomContainer, MyTextView wordCountText, MyTextView publishText,
      MyTextView draftText, MyTextView cancelText, MyTextView hintText, MyTextView limitText,
      LinearLayout actionContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.headerText = headerText;
    this.toolContainer = toolContainer;
    this.contentContainer = contentContainer;
    this.contentEdit = contentEdit;
    this.previewImage = previewImage;
    this.tagList = tagList;
    this.scrollContainer = scrollContainer;
    this.tagContainer = tagContainer;
    this.bottomContainer = bottomContainer;
    this.wordCountText = wordCountText;
    this.publishText = publishText;
    this.draftText = draftText;
    this.cancelText = cancelText;
    this.hintText = hintText;
    this.limitText = limitText;
    this.actionContainer = actionContainer;
  }
}
