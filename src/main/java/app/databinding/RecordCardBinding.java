/*
 * Binds the item_record_card layout, a card with avatar, name, tags, time, content, count and
 * title, a cover image, a RecordPhotoStackView and a more icon. The static inflate methods build
 * the view tree and return the concrete binding. Its constructor stores all fourteen views in
 * final fields, and no bound variables are declared.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.record.list.RecordPhotoStackView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import res.AppLayouts;

public abstract class RecordCardBinding extends ViewDataBinding {
  @NonNull
  public final ThemeLinearLayout rootLayout;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final MyTextView contentText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final FrameLayout photoContainer;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ThemeImageView coverImage;

  @NonNull
  public final RecordPhotoStackView photoStack;

  @NonNull
  public final ThemeFrameLayout cardContainer;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final ThemeImageView moreIcon;

  /**
   * The argument order must match the order in which the concrete subclass passes the views, since
   * several parameters share a type and a swap would still compile.
   */
  protected RecordCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeLinearLayout rootLayout, LinearLayout avatarContainer, MyTextView nameText,
      LinearLayout tagContainer, MyTextView timeText, MyTextView contentText,
      MyTextView countText, FrameLayout photoContainer, MyTextView titleText,
      ThemeImageView coverImage, RecordPhotoStackView photoStack,
      ThemeFrameLayout cardContainer, NTESImageView2 avatarImage, ThemeImageView moreIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarContainer = avatarContainer;
    this.nameText = nameText;
    this.tagContainer = tagContainer;
    this.timeText = timeText;
    this.contentText = contentText;
    this.countText = countText;
    this.photoContainer = photoContainer;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.photoStack = photoStack;
    this.cardContainer = cardContainer;
    this.avatarImage = avatarImage;
    this.moreIcon = moreIcon;
  }

  @NonNull
  public static RecordCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the app-wide default binding component, which is null unless one has been
    // set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // With attachToParent false, parent, which may be null, only supplies layout params, and the
    // root is not added to it. The cast holds while item_record_card binds to this class.
    return (RecordCardBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.item_record_card, parent, attachToParent, component);
  }
}
