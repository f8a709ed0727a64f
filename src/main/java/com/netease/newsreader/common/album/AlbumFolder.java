/*
 * A media folder (bucket) that collects AlbumFile items along with a checked flag, file counts and
 * cover details. It can be passed between Android components as a Parcelable. equals and hashCode
 * compare only the bucket id and name, so folders with different files or checked state still
 * count as equal. writeToParcel and the Parcel constructor must keep the same field order, because
 * values are read back purely by position.
 */
package com.netease.newsreader.common.album;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class AlbumFolder implements Parcelable {
  /**
   * bucketId
   */
  private long bucketId;
  /**
   * The name of the folder.
   */
  private String name;
  /**
   * The files in the folder.
   */
  private ArrayList<AlbumFile> files = new ArrayList<>();
  /**
   * Whether the folder is checked.
   */
  private boolean checked;
  /**
   * The number of files.
   */
  private int fileCount;
  /**
   * The number of image.
   */
  private int imageCount;

  /**
   * The number of video.
   */
  private int videoCount;

  /**
   * cover file uri
   */
  private Uri coverUri;

  /**
   * cover file id
   */
  private long coverId;

  public AlbumFolder() {
  }

  public void addFile(AlbumFile file) {
    files.add(file);
  }

  /**
   * Shallow copy: the list is new, so adding to one folder leaves the other alone, but both lists
   * hold the same AlbumFile objects.
   */
  public AlbumFolder copy() {
    AlbumFolder folder = new AlbumFolder();
    folder.setBucketId(bucketId);
    folder.setName(name);
    folder.setFiles(new ArrayList<>(files));
    folder.setChecked(checked);
    folder.setFileCount(fileCount);
    // imageCount and videoCount have no setters, so they are copied by direct field access.
    folder.imageCount = imageCount;
    folder.videoCount = videoCount;
    folder.setCoverUri(coverUri);
    folder.setCoverId(coverId);
    return folder;
  }

  public ArrayList<AlbumFile> getFiles() {
    return files;
  }

  public Uri getCoverUri() {
    return coverUri;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public long getCoverId() {
    return coverId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AlbumFolder album = (AlbumFolder) o;
    // TextUtils.equals treats two null names as equal, so folders with the same id and no name
    // match.
    return bucketId == album.bucketId && TextUtils.equals(name, album.name);
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into an int the way Long.hashCode does, then mixes in the name; for
    // example, bucketId 5 with a null name gives 31 * 5 + 0 = 155.
    int result = (int) (bucketId ^ (bucketId >>> 32));
    result = 31 * result + (name == null ? 0 : name.hashCode());
    return result;
  }

  public int getFileCount() {
    return fileCount;
  }

  public long getBucketId() {
    return bucketId;
  }

  public String getName() {
    // Never returns null, though equals, hashCode and toString still see the raw null.
    return name == null ? "" : name;
  }

  public boolean isChecked() {
    return checked;
  }

  /**
   * Keeps the given list itself, not a copy, so later changes made by the caller show up here.
   */
  public void setFiles(ArrayList<AlbumFile> files) {
    this.files = files;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public void setCoverUri(Uri coverUri) {
    this.coverUri = coverUri;
  }

  public void setCoverId(long coverId) {
    this.coverId = coverId;
  }

  public void setFileCount(int fileCount) {
    this.fileCount = fileCount;
  }

  public void setBucketId(long bucketId) {
    this.bucketId = bucketId;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "AlbumFolder{" +
        "id=" + bucketId +
        ", name='" + name + '\'' +
        ", isChecked=" + checked +
        ", fileCount=" + fileCount +
        ", imageCount=" + imageCount +
        ", videoCount=" + videoCount +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.bucketId);
    dest.writeString(this.name);
    // A null list is written as a marker, which createTypedArrayList reads back as null.
    dest.writeTypedList(this.files);
    dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    dest.writeInt(this.fileCount);
    dest.writeInt(this.imageCount);
    dest.writeInt(this.videoCount);
    // The static Uri.writeToParcel also handles a null Uri, which Uri.CREATOR restores as null on
    // read.
    Uri.writeToParcel(dest, this.coverUri);
    dest.writeLong(this.coverId);
  }


  public static final Parcelable.Creator<AlbumFolder> CREATOR = new Parcelable.Creator<AlbumFolder>() {
    @Override
    public AlbumFolder createFromParcel(Parcel source) {
      return new AlbumFolder(source);
    }

    @Override
    public AlbumFolder[] newArray(int size) {
      return new AlbumFolder[size];
    }
  };

  /**
   * Reads fields in exactly the order writeToParcel wrote them; reordering either side assigns
   * values to the wrong fields.
   */
  protected AlbumFolder(Parcel in) {
    this.bucketId = in.readLong();
    this.name = in.readString();
    this.files = in.createTypedArrayList(AlbumFile.CREATOR);
    this.checked = in.readByte() != 0;
    this.fileCount = in.readInt();
    this.imageCount = in.readInt();
    this.videoCount = in.readInt();
    this.coverUri = Uri.CREATOR.createFromParcel(in);
    this.coverId = in.readLong();
  }
}
