/*
 * Gives typed access to the seventeen views of a comment input panel, among them the edit field,
 * send icon and text, tip and "more" rows, count and agreement texts, a LoadingButton and an
 * ExpandableLayout. Two bindable variables, a hint string and a hint resource id, are set through
 * abstract setters. What those setters do to the views lives in the concrete subclass. The
 * constructor only stores the views, and nothing here inflates the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ExpandableLayout;
import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class CommentInputBinding2 extends ViewDataBinding {
  @NonNull
  public final ThemeImageView closeIcon;

  @NonNull
  public final ThemeLinearLayout inputContainer;

  @NonNull
  public final InputEditView inputEdit;

  @NonNull
  public final ImageView sendIcon;

  @NonNull
  public final MyTextView sendText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ThemeLinearLayout tipContainer;

  @NonNull
  public final MyTextView tipText;

  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final ThemeLinearLayout moreContainer;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final MyTextView moreText;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final MyTextView agreementText;

  @NonNull
  public final ExpandableLayout expandLayout;

  /**
   * Text hint from setHintText; the setter accepts null, so this may be null.
   */
  @Bindable
  protected String mHintText;

  /**
   * Resource-id form of the hint from setHintResId; being an int field, it reads zero until set.
   */
  @Bindable
  protected int mHintResId;

  protected CommentInputBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView closeIcon, ThemeLinearLayout inputContainer, InputEditView inputEdit,
      ImageView sendIcon, MyTextView sendText, LinearLayout footerLayout,
      ThemeLinearLayout tipContainer, MyTextView tipText, ImageView tipIcon, MyTextView countText,
      ThemeLinearLayout moreContainer, ImageView moreIcon, MyTextView moreText,
      MyTextView titleText, LoadingButton submitButton, MyTextView agreementText,
      ExpandableLayout expandLayout) {
    // The base class is initialised with the root before any view field is assigned, so the root
    // is in place when the fields are filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.inputContainer = inputContainer;
    this.inputEdit = inputEdit;
    this.sendIcon = sendIcon;
    this.sendText = sendText;
    this.footerLayout = footerLayout;
    this.tipContainer = tipContainer;
    this.tipText = tipText;
    this.tipIcon = tipIcon;
    this.countText = countText;
    this.moreContainer = moreContainer;
    this.moreIcon = moreIcon;
    this.moreText = moreText;
    this.titleText = titleText;
    this.submitButton = submitButton;
    this.agreementText = agreementText;
    this.expandLayout = expandLayout;
  }

  /**
   * Nullable, so callers may clear the text hint by passing null.
   */
  public abstract void setHintText(@Nullable String hintText);

  public abstract void setHintResId(int hintResId);
}
