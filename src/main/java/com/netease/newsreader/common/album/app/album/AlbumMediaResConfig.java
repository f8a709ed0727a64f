package com.netease.newsreader.common.album.app.album;

import java.io.Serializable;

/**
 * Target sizes for the album's thumbnails: images, portrait videos and landscape videos. A size of
 * 0 means no target, and the thumbnail is loaded at its own size.
 */
public class AlbumMediaResConfig implements Serializable {
  private int imgWidth;
  private int imgHeight;
  private int porVideoWidth;
  private int porVideoHeight;
  private int landVideoWidth;
  private int landVideoHeight;

  public int getImgWidth() {
    return imgWidth;
  }

  public int getImgHeight() {
    return imgHeight;
  }

  public int getPorVideoWidth() {
    return porVideoWidth;
  }

  public int getPorVideoHeight() {
    return porVideoHeight;
  }

  public int getLandVideoWidth() {
    return landVideoWidth;
  }

  public int getLandVideoHeight() {
    return landVideoHeight;
  }
}
