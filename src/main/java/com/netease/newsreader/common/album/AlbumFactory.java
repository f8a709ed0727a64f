/*
 * Static entry points that hand out builders and factories for media store browsing, thumbnails,
 * previews, video, camera capture and cropping. Each method creates a new object on every call and
 * keeps no reference to it. The Fragment overloads pass fragment.getContext() to the same
 * constructor as their Context versions. The only shared state is an AlbumConfig that is built
 * lazily and held in a static field.
 */
package com.netease.newsreader.common.album;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import album.builder.AlbumBuilder;
import album.builder.AlbumPreviewBuilder;
import album.builder.CameraBuilder;
import album.builder.CameraResult;
import album.builder.CropBuilder;
import album.builder.EditorCropBuilder;
import album.builder.MultiAlbumBuilder;
import album.builder.MultiAlbumBuilder2;
import album.builder.PreviewAlbumBuilder;
import album.builder.SingleAlbumBuilder;
import album.builder.SingleAlbumBuilder2;
import app.factory2.FirstPairFactory;
import app.factory2.PairFactory;
import app.factory2.SecondPairFactory;
import app.factory2.ThirdPairFactory;
import media2.MediaFactory;
import media2.MediaFactoryImpl;
import picker.PickerFactory;
import picker.PickerFactoryImpl;

public final class AlbumFactory {
  /**
   * Null until the first getConfig() call, then returned unchanged by later calls.
   */
  private static AlbumConfig config;


  /**
   * Create album.
   */
  public static AlbumBuilder createMediaStore(Context context) {
    return new AlbumBuilder(context);
  }

  /**
   * Create thumbnail.
   */
  public static PairFactory<MultiAlbumBuilder2, SingleAlbumBuilder2> createThumbnailLoader(Context context) {
    return new SecondPairFactory(context);
  }

  public static PairFactory<MultiAlbumBuilder2, SingleAlbumBuilder2> createFragmentThumbnailLoader(Fragment fragment) {
    // getContext() is read at call time, so a fragment not attached to a host yields a null
    // context here.
    return new SecondPairFactory(fragment.getContext());
  }

  /**
   * Create the preview image.
   */
  public static PairFactory<MultiAlbumBuilder, PreviewAlbumBuilder> createPreviewLoader(Context context) {
    return new FirstPairFactory(context);
  }

  /**
   * Create video preview and thumbnail.
   */
  public static PairFactory<AlbumPreviewBuilder, SingleAlbumBuilder> createVideoLoader(Context context) {
    return new ThirdPairFactory(context);
  }

  public static PairFactory<AlbumPreviewBuilder, SingleAlbumBuilder> createFragmentVideoLoader(Fragment fragment) {
    // Same attachment rule as the other Fragment overloads: the context is taken when this method
    // runs.
    return new ThirdPairFactory(fragment.getContext());
  }


  /**
   * Create the camera.
   */
  public static PickerFactory<CameraBuilder, CameraResult> createActivityPicker(Activity activity) {
    // Passes the Activity itself, while the Fragment overload below passes only the fragment's
    // context.
    return new PickerFactoryImpl(activity);
  }

  public static PickerFactory<CameraBuilder, CameraResult> createContextPicker(Context context) {
    return new PickerFactoryImpl(context);
  }

  public static PickerFactory<CameraBuilder, CameraResult> createFragmentPicker(Fragment fragment) {
    return new PickerFactoryImpl(fragment.getContext());
  }

  /**
   * Create a picture cropper.
   */
  public static MediaFactory<EditorCropBuilder, CropBuilder> createCropper(Context context) {
    return new MediaFactoryImpl(context);
  }

  /**
   * Returns the shared config, building a default one on first use.
   *
   * @return  AlbumConfig
   */
  public static AlbumConfig getConfig() {
    if (config == null) {
      // Built with a null Context; AlbumConfig then supplies the default loader, toaster, locale
      // and a thumbnail size of at least 100.
      config = AlbumConfig.builder(null).build();
    }
    return config;
  }

}
