/*
 * Album settings built from AlbumConfigBuilder: an image loader, a message toaster, a locale and a
 * thumbnail size. The private constructor fills each missing value with a default: the library's
 * default loader and toaster, and the device's default locale. It also raises the thumbnail size
 * to at least 100. The builder's only public method is build(), and its static readers give the
 * constructor access to its private fields.
 */
package com.netease.newsreader.common.album;

import android.content.Context;

import java.util.Locale;

public class AlbumConfig {
  private ImageLoader strategy;
  private MessageToaster decoder;
  // default language.
  private Locale locale;
  private int thumbnailSize;

  public static AlbumConfigBuilder builder(Context context) {
    return new AlbumConfigBuilder(context);
  }

  public ImageLoader getStrategy() {
    return strategy;
  }

  public MessageToaster getDecoder() {
    return decoder;
  }

  public Locale getLocale() {
    return locale;
  }

  public int getThumbnailSize() {
    return thumbnailSize;
  }

  private AlbumConfig(AlbumConfigBuilder builder) {
    this.strategy = AlbumConfigBuilder.getStrategy(builder) == null ? ImageLoader.DEFAULT_LOADER :
        AlbumConfigBuilder.getStrategy(builder);
    this.decoder = AlbumConfigBuilder.getDecoder(builder) == null ? MessageToaster.DEFAULT_TOASTER : AlbumConfigBuilder.getDecoder(builder);
    this.locale = AlbumConfigBuilder.getLocale(builder) == null ? Locale.getDefault() : AlbumConfigBuilder.getLocale(builder);
    // Enforces a floor: an unset size of 0 becomes 100, while 150 stays 150.
    this.thumbnailSize = Math.max(AlbumConfigBuilder.getThumbnailSize(builder), 100);
  }

  public static final class AlbumConfigBuilder {
    private ImageLoader strategy;
    private MessageToaster decoder;
    // default language.
    private Locale locale ;
    private int thumbnailSize ;

    /**
     * The Context argument is not stored, so null is accepted, as AlbumFactory.getConfig passes.
     */
    private AlbumConfigBuilder(Context context) {
    }

    static ImageLoader getStrategy(AlbumConfigBuilder builder) {
      return builder.strategy;
    }

    static Locale getLocale(AlbumConfigBuilder builder) {
      return builder.locale;
    }

    static int getThumbnailSize(AlbumConfigBuilder builder) {
      return builder.thumbnailSize;
    }

    static MessageToaster getDecoder(AlbumConfigBuilder builder) {
      return builder.decoder;
    }


    public AlbumConfig build() {
      return new AlbumConfig(this);
    }

  }

}
