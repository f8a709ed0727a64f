/*
 * Carries the inputs for loading one album image: the file path, a rotation Transformation, a
 * target sample width and height, and whether to center-crop. Instances come only from the nested
 * Builder. Its build() creates the object through the private constructor and fills it through
 * package-private static setters, so callers outside this package cannot change it. The class is
 * Serializable, so serializing it also needs any Transformation set here to be serializable, or
 * Java serialization throws NotSerializableException.
 */
package com.netease.newsreader.common.album;

import com.netease.cm.core.module.image.internal.Transformation;

import java.io.Serializable;

public class AlbumLoadParams implements Serializable {
  private String filePath;
  private Transformation rotateTransform;
  private int sample_height;
  private int sample_width;
  private boolean apply_center_crop;

  /**
   * Private, so instances are created only by Builder.build().
   */
  private AlbumLoadParams(){

  }

  public static class Builder{
    private String filePath;
    private Transformation rotateTransform;
    private int sampleHeight;
    private int sampleWidth;
    private boolean applyCenterCrop;

    public Builder() {
    }

    public Builder filePath(String filePath){
      this.filePath=filePath;
      return this;
    }

    public Builder sampleHeight(int sampleHeight){
      this.sampleHeight=sampleHeight;
      return this;
    }

    public Builder sampleWidth(int sampleWidth){
      this.sampleWidth=sampleWidth;
      return this;
    }

    public Builder applyCenterCrop(boolean applyCenterCrop){
      this.applyCenterCrop=applyCenterCrop;
      return this;
    }

    public Builder rotateTransform(Transformation rotateTransform){
      this.rotateTransform=rotateTransform;
      return this;
    }

    /**
     * Fields never set on the builder keep Java defaults: sizes 0, center crop false, path and
     * transform null.
     */
    public AlbumLoadParams build(){
      AlbumLoadParams params=new AlbumLoadParams();
      AlbumLoadParams.setSampleWidth(params,sampleWidth);
      AlbumLoadParams.setSampleHeight(params,sampleHeight);
      AlbumLoadParams.setApplyCenterCrop(params,applyCenterCrop);
      AlbumLoadParams.setFilePath(params,filePath);
      AlbumLoadParams.setRotateTransform(params,rotateTransform);
      return params;
    }

  }

  /**
   * Lets build() write the private fields while code outside this package sees only the getters.
   */
  static void setFilePath(AlbumLoadParams params,String filePath) {
    params.filePath = filePath;
  }

  static void setRotateTransform(AlbumLoadParams params,Transformation rotateTransform) {
    params.rotateTransform = rotateTransform;
  }

  static void setSampleHeight(AlbumLoadParams params,int sample_height) {
    params.sample_height = sample_height;
  }

  static void setSampleWidth(AlbumLoadParams params,int sample_width) {
    params.sample_width = sample_width;
  }

  static void setApplyCenterCrop(AlbumLoadParams params,boolean apply_center_crop) {
    params.apply_center_crop = apply_center_crop;
  }

  public String getFilePath() {
    return filePath;
  }

  public Transformation getRotateTransform() {
    return rotateTransform;
  }

  public int getSample_height() {
    return sample_height;
  }

  public int getSample_width() {
    return sample_width;
  }

  public boolean isApply_center_crop() {
    return apply_center_crop;
  }
}
