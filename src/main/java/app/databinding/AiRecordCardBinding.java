/*
 * Holds direct references to the eleven views of the AI record card layout and one bindable
 * RecordCardItem, and creates instances by inflating that layout through the data binding library.
 * Callers inflate with either inflate method, then pass the item to the abstract setPageItem,
 * whose body a concrete subclass provides. getPageItem reads back the protected field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.record.page.AIRecordPhotoGridView;
import com.netease.community.modules.record.page.RecordCardItem;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

public abstract class AiRecordCardBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final MyTextView dateText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AIRecordPhotoGridView photoGrid;

  @NonNull
  public final MyTextView shareText;

  @NonNull
  public final MyTextView likeText;

  @NonNull
  public final MyTextView commentText;

  /**
   * Bound card item. It stays null until something assigns it, and getPageItem returns it
   * unchanged.
   */
  @Bindable
  protected RecordCardItem pageItem;

  /**
   * Only stores the views it is given, so they must arrive already found in the inflated layout
   * and in this parameter order. Two MyTextView arguments swapped, such as timeText and dateText,
   * would still compile but wire the wrong widget.
   */
  protected AiRecordCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, ImageView icon, MyTextView timeText, MyTextView countText,
      MyTextView dateText, LinearLayout footerLayout, LinearLayout contentLayout,
      AIRecordPhotoGridView photoGrid, MyTextView shareText, MyTextView likeText,
      MyTextView commentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.icon = icon;
    this.timeText = timeText;
    this.countText = countText;
    this.dateText = dateText;
    this.footerLayout = footerLayout;
    this.contentLayout = contentLayout;
    this.photoGrid = photoGrid;
    this.shareText = shareText;
    this.likeText = likeText;
    this.commentText = commentText;
  }

  @NonNull
  public static AiRecordCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the library's default binding component to the four-argument overload. With
    // attachToRoot false, root only supplies layout params and the card is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AiRecordCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates AppLayouts.item_ai_record_card and returns the binding the library
    // maps to that layout, typed as AiRecordCardBinding.
    return ViewDataBinding.<AiRecordCardBinding>inflateInternal(inflater, AppLayouts.item_ai_record_card, root, attachToRoot, component);
  }

  public abstract void setPageItem(@Nullable RecordCardItem pageItem);

  @Nullable
  public RecordCardItem getPageItem() {
    return pageItem;
  }
}
