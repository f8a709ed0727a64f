/*
 * Holds typed, final references to the views of a chat-settings layout: a save button, name and
 * description inputs, four images, four grouped sections, a list, a scroll container, ten labels
 * and a divider, plus a bindable ClawChatSettingsVM slot. A subclass fills it in through the
 * protected constructor. That constructor hands the binding component, root view and local field
 * count to ViewDataBinding, then stores each view. No view field is reassigned, so a reference
 * taken once stays valid for the binding's whole life.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.session.personal.chat.ClawChatSettingsVM;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ClawChatSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LoadingButton saveButton;

  @NonNull
  public final MyEditText nameInput;

  @NonNull
  public final MyEditText descInput;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final NTESImageView2 bannerImage;

  @NonNull
  public final NTESImageView2 badgeImage;

  @NonNull
  public final ThemeLinearLayout settingsGroup;

  @NonNull
  public final ThemeLinearLayout notifyGroup;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ThemeLinearLayout privacyGroup;

  @NonNull
  public final ThemeLinearLayout blockGroup;

  @NonNull
  public final MyTextView label1;

  @NonNull
  public final MyTextView label2;

  @NonNull
  public final MyTextView label3;

  @NonNull
  public final MyTextView label4;

  @NonNull
  public final MyTextView label5;

  @NonNull
  public final MyTextView label6;

  @NonNull
  public final MyTextView label7;

  @NonNull
  public final MyTextView label8;

  @NonNull
  public final MyTextView label9;

  @NonNull
  public final MyTextView label10;

  @NonNull
  public final View divider;

  @Bindable
  protected ClawChatSettingsVM viewModel;

  /**
   * Arguments must come in the declared order. Many share a type (two MyEditText, four
   * NTESImageView2, four ThemeLinearLayout, ten MyTextView), so a swap still compiles but wires
   * the wrong view to a field.
   */
  protected ClawChatSettingsBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final LoadingButton saveButton, final MyEditText nameInput,
      final MyEditText descInput, final NTESImageView2 avatarImage,
      final NTESImageView2 coverImage, final NTESImageView2 bannerImage,
      final NTESImageView2 badgeImage, final ThemeLinearLayout settingsGroup,
      final ThemeLinearLayout notifyGroup, final RecyclerView listView,
      final NestedScrollView scrollView, final ThemeLinearLayout privacyGroup,
      final ThemeLinearLayout blockGroup, final MyTextView label1, final MyTextView label2,
      final MyTextView label3, final MyTextView label4, final MyTextView label5,
      final MyTextView label6, final MyTextView label7, final MyTextView label8,
      final MyTextView label9, final MyTextView label10, final View divider) {
    // The base class takes the root and local field count before any view field is stored, since
    // Java requires the super call to come first.
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.nameInput = nameInput;
    this.descInput = descInput;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.bannerImage = bannerImage;
    this.badgeImage = badgeImage;
    this.settingsGroup = settingsGroup;
    this.notifyGroup = notifyGroup;
    this.listView = listView;
    this.scrollView = scrollView;
    this.privacyGroup = privacyGroup;
    this.blockGroup = blockGroup;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.label10 = label10;
    this.divider = divider;
  }
}
