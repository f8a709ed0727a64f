/*
 * Exposes the views of an image editing screen as final fields. They are a root FrameLayout, a
 * back icon, a ConstraintLayout with a Guideline, brush, filter and mosaic widgets, a toolbar
 * frame, a title view, a RecyclerView of edit buttons, a divider, a content frame, a gallery view,
 * a page count text and an album thumbnail list. A concrete subclass resolves the views from the
 * inflated layout and passes them to the constructor. The class adds no behaviour beyond storing
 * them; binding work is inherited from ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.edit.image.brush.BrushWidget;
import com.netease.community.modules.edit.image.filter.FilterWidget;
import com.netease.community.modules.edit.image.mosaic.MosaicWidget;
import com.netease.community.modules.edit.image.page.ImageEditGalleryView;
import com.netease.newsreader.common.album.app.albumnew.AlbumThumbnailList;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ImageEditBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final ConstraintLayout editorLayout;

  @NonNull
  public final Guideline guideline;

  /**
   * BrushWidget, FilterWidget and MosaicWidget each have their own type, so a misordered argument
   * among them fails to compile.
   */
  @NonNull
  public final BrushWidget brushWidget;

  @NonNull
  public final FrameLayout toolbarFrame;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final RecyclerView editBtnList;

  /**
   * Declared as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final FilterWidget filterWidget;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageEditGalleryView galleryView;

  @NonNull
  public final MosaicWidget mosaicWidget;

  @NonNull
  public final MyTextView pageCountView;

  @NonNull
  public final AlbumThumbnailList thumbnailList;

  /**
   * Arguments map to fields by position. rootFrame, toolbarFrame and contentFrame share
   * FrameLayout, and titleView and pageCountView share MyTextView, so a reordering among those
   * compiles but swaps views. editBtnList and thumbnailList differ in declared type.
   */
  protected ImageEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootFrame, AppCompatImageView backIcon, ConstraintLayout editorLayout,
      Guideline guideline, BrushWidget brushWidget, FrameLayout toolbarFrame,
      MyTextView titleView, RecyclerView editBtnList, View dividerView,
      FilterWidget filterWidget, FrameLayout contentFrame, ImageEditGalleryView galleryView,
      MosaicWidget mosaicWidget, MyTextView pageCountView, AlbumThumbnailList thumbnailList) {
    // Superclass setup must run before the assignments; until the constructor returns, the final
    // fields are unset.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootFrame = rootFrame;
    this.backIcon = backIcon;
    this.editorLayout = editorLayout;
    this.guideline = guideline;
    this.brushWidget = brushWidget;
    this.toolbarFrame = toolbarFrame;
    this.titleView = titleView;
    this.editBtnList = editBtnList;
    this.dividerView = dividerView;
    this.filterWidget = filterWidget;
    this.contentFrame = contentFrame;
    this.galleryView = galleryView;
    this.mosaicWidget = mosaicWidget;
    this.pageCountView = pageCountView;
    this.thumbnailList = thumbnailList;
  }
}
