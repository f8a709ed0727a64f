/*
 * Holds references to the check mark, preview image, four text views and two dividers of a
 * file-clean list row. Binding goes through the static bind overloads, which look the views up in
 * an existing view for the item_im_file_clean_list_preview layout. The single-argument bind uses
 * DataBindingUtil's default component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class FileCleanPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final NTESImageView2 previewImage;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final MyTextView sizeText;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final MyTextView statusText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * Stores the eight views in parameter order after passing the binding component, root and local
   * field count to ViewDataBinding.
   */
  protected FileCleanPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCheck, NTESImageView2 previewImage, MyTextView nameText, MyTextView sizeText,
      MyTextView timeText, MyTextView statusText, View topDivider, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheck = ivCheck;
    this.previewImage = previewImage;
    this.nameText = nameText;
    this.sizeText = sizeText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  public static FileCleanPreviewBinding bind(@NonNull View view) {
    // Delegates with the default component, so callers without a custom component need only the
    // view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileCleanPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library result is cast to this type, so the view must come from the
    // item_im_file_clean_list_preview layout.
    return (FileCleanPreviewBinding)ViewDataBinding.bind(component, view, AppLayouts.item_im_file_clean_list_preview);
  }
}
