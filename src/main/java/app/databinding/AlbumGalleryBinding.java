/*
 * Keeps typed references to the views of one layout: a cover image, two frames, count and title
 * texts, a bottom bar, a gallery view and a layered frame. The abstract class takes every view
 * through its protected constructor and stores each one in a public final field. A subclass must
 * supply all eight views at construction, and callers then reach each view directly without any
 * lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.album.app.album.AlbumBottomBar;
import com.netease.newsreader.common.album.app.gallerynew.GalleryViewNew;
import com.netease.newsreader.common.album.widget.LayerFrameLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class AlbumGalleryBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final AlbumBottomBar bottomBar;

  @NonNull
  public final GalleryViewNew galleryView;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final LayerFrameLayout layerLayout;

  @NonNull
  public final FrameLayout overlayFrame;

  protected AlbumGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 coverImage, FrameLayout contentFrame, MyTextView countText,
      AlbumBottomBar bottomBar, GalleryViewNew galleryView, MyTextView titleText,
      LayerFrameLayout layerLayout, FrameLayout overlayFrame) {
    // The superclass runs first, and since every field is final, this constructor is the only
    // place the views can be set.
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.contentFrame = contentFrame;
    this.countText = countText;
    this.bottomBar = bottomBar;
    this.galleryView = galleryView;
    this.titleText = titleText;
    this.layerLayout = layerLayout;
    this.overlayFrame = overlayFrame;
  }
}
