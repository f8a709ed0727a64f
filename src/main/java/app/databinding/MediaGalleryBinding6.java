/*
 * Holds typed references to the views of a media gallery screen: a back icon, a media FrameLayout,
 * count, title and hint texts, a MediaGalleryView, a MusicAlbumHintView and an AlbumThumbnailList.
 * It declares no bound variables or inflate helpers. The constructor stores the eight views it
 * receives after initialising the ViewDataBinding base with the root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.musicalbum.view.MusicAlbumHintView;
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView;
import com.netease.newsreader.common.album.app.albumnew.AlbumThumbnailList;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class MediaGalleryBinding6 extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MediaGalleryView galleryView;

  @NonNull
  public final MusicAlbumHintView musicHintView;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final AlbumThumbnailList thumbnailList;

  protected MediaGalleryBinding6(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIcon, FrameLayout mediaContainer, MyTextView countText,
      MyTextView titleText, MediaGalleryView galleryView, MusicAlbumHintView musicHintView,
      MyTextView hintText, AlbumThumbnailList thumbnailList) {
    // The base must receive the root view first, since ViewDataBinding keeps it as the binding's
    // root that getRoot returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.mediaContainer = mediaContainer;
    this.countText = countText;
    this.titleText = titleText;
    this.galleryView = galleryView;
    this.musicHintView = musicHintView;
    this.hintText = hintText;
    this.thumbnailList = thumbnailList;
  }
}
