/*
 * Holds one album entry's media metadata, selection state and optional live photo or preview
 * emoji, and makes it Parcelable so it can pass between screens. copy() writes the object into a
 * pooled Parcel and reads it back through the Parcel constructor, so every field, the uniqueId
 * included, survives the copy. Equality and the hash look only at the media's identity, so a
 * checked, disabled or edited file still matches its unedited self. compareTo gives newest-first
 * order.
 */
package com.netease.newsreader.common.album;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.community.livephoto.data.LivePhotoData;
import com.netease.community.livephoto.data.LivePhotoInfo;
import com.netease.community.livephoto.data.NetLivePhoto;
import com.netease.community.modules.comment.api.data.Emoji;

import java.util.Objects;
import java.util.UUID;

/**
 * One picture, video or emoji of the album. Media type 1 is an image (or live photo), 2 a video
 * and 3 an emoji shown in preview.
 */
public class AlbumFile implements Parcelable, Comparable<AlbumFile> {
  /**
   * Kept by copy() and by the parcel, so an edited copy can be matched to its origin.
   */
  private String uniqueId = UUID.randomUUID().toString();
  private long id;
  private int mediaType;
  private Uri mediaUri;
  private String mediaPath;
  private Uri thumbUri;
  private String bucketName;
  private String directory;
  private String mimeType;
  private long addDate;
  private long modifiedDate;
  private long takenDate;
  private float latitude;
  private float longitude;
  private long size;
  private long duration;
  private long width;
  private long height;
  private float ratio;
  private int orientation;
  private boolean gif;
  private boolean net;
  private boolean checked;
  private boolean disable;
  private boolean useOrigin;
  private boolean supportEdit = true;
  private boolean livePhoto;
  private boolean livePhotoSwitchOpen = true;
  private LivePhotoInfo livePhotoInfo;
  private NetLivePhoto netLivePhoto;
  private Emoji previewEmoji;

  public AlbumFile() {
  }

  /**
   * A copy with the same fields, the uniqueId included.
   */
  public AlbumFile copy() {
    // Parcel.obtain takes a parcel from the platform pool. The finally block recycles it even when
    // reading back throws.
    Parcel parcel = Parcel.obtain();
    try {
      writeToParcel(parcel, 0);
      // Writing leaves the position at the end of the data. Rewinding to 0 lets the constructor
      // read from the first field; without this it would read past the written data.
      parcel.setDataPosition(0);
      return new AlbumFile(parcel);
    } finally {
      parcel.recycle();
    }
  }

  /**
   * The local live photo when there is one, else the net live photo; null for other files.
   */
  public LivePhotoData getLivePhotoData() {
    // When both sources are set, the local live photo wins and the net one is ignored.
    if (livePhotoInfo != null) {
      return livePhotoInfo;
    }
    return netLivePhoto;
  }

  /**
   * Makes the file a still image: the live photo flag and both live photo sources are dropped.
   */
  public void clearLivePhotoData() {
    // livePhotoSwitchOpen and supportEdit are left as they were; only the live photo flag and its
    // sources are dropped.
    livePhoto = false;
    livePhotoInfo = null;
    netLivePhoto = null;
  }

  public String getUniqueId() {
    return uniqueId;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getMediaType() {
    return mediaType;
  }

  public void setMediaType(int mediaType) {
    this.mediaType = mediaType;
  }

  public Uri getMediaUri() {
    return mediaUri;
  }

  public void setMediaUri(Uri mediaUri) {
    this.mediaUri = mediaUri;
  }

  public String getMediaPath() {
    return mediaPath;
  }

  public void setMediaPath(String mediaPath) {
    this.mediaPath = mediaPath;
  }

  public Uri getThumbUri() {
    return thumbUri;
  }

  public void setThumbUri(Uri thumbUri) {
    this.thumbUri = thumbUri;
  }

  public String getBucketName() {
    return bucketName;
  }

  public void setBucketName(String bucketName) {
    this.bucketName = bucketName;
  }

  public String getDirectory() {
    return directory;
  }

  public void setDirectory(String directory) {
    this.directory = directory;
  }

  public String getMimeType() {
    return mimeType;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public long getAddDate() {
    return addDate;
  }

  public void setAddDate(long addDate) {
    this.addDate = addDate;
  }

  public long getModifiedDate() {
    return modifiedDate;
  }

  public void setModifiedDate(long modifiedDate) {
    this.modifiedDate = modifiedDate;
  }

  public long getTakenDate() {
    return takenDate;
  }

  public void setTakenDate(long takenDate) {
    this.takenDate = takenDate;
  }

  public float getLatitude() {
    return latitude;
  }

  public void setLatitude(float latitude) {
    this.latitude = latitude;
  }

  public float getLongitude() {
    return longitude;
  }

  public void setLongitude(float longitude) {
    this.longitude = longitude;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public long getWidth() {
    return width;
  }

  public void setWidth(long width) {
    this.width = width;
  }

  public long getHeight() {
    return height;
  }

  public void setHeight(long height) {
    this.height = height;
  }

  public float getRatio() {
    return ratio;
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
  }

  public int getOrientation() {
    return orientation;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public boolean isGif() {
    return gif;
  }

  public void setGif(boolean gif) {
    this.gif = gif;
  }

  public boolean isNet() {
    return net;
  }

  public void setNet(boolean net) {
    this.net = net;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public boolean isDisable() {
    return disable;
  }

  public void setDisable(boolean disable) {
    this.disable = disable;
  }

  public boolean isUseOrigin() {
    return useOrigin;
  }

  public void setUseOrigin(boolean useOrigin) {
    this.useOrigin = useOrigin;
  }

  public boolean isSupportEdit() {
    return supportEdit;
  }

  public void setSupportEdit(boolean supportEdit) {
    this.supportEdit = supportEdit;
  }

  public boolean isLivePhoto() {
    return livePhoto;
  }

  public void setLivePhoto(boolean livePhoto) {
    this.livePhoto = livePhoto;
  }

  public boolean isLivePhotoSwitchOpen() {
    return livePhotoSwitchOpen;
  }

  public void setLivePhotoSwitchOpen(boolean livePhotoSwitchOpen) {
    this.livePhotoSwitchOpen = livePhotoSwitchOpen;
  }

  public LivePhotoInfo getLivePhotoInfo() {
    return livePhotoInfo;
  }

  public void setLivePhotoInfo(LivePhotoInfo livePhotoInfo) {
    this.livePhotoInfo = livePhotoInfo;
  }

  public NetLivePhoto getNetLivePhoto() {
    return netLivePhoto;
  }

  public void setNetLivePhoto(NetLivePhoto netLivePhoto) {
    this.netLivePhoto = netLivePhoto;
  }

  public Emoji getPreViewEmoji() {
    return previewEmoji;
  }

  public void setPreviewEmoji(Emoji previewEmoji) {
    this.previewEmoji = previewEmoji;
  }

  /**
   * Two files are the same media when type and uri match, whatever their checked or edit state.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AlbumFile other = (AlbumFile) o;
    // Besides type and uri, the preview emoji must also match (both null for ordinary media). So
    // two emoji previews of the same type and uri with different emojis are not equal.
    return mediaType == other.mediaType && Objects.equals(mediaUri, other.mediaUri)
        && Objects.equals(previewEmoji, other.previewEmoji);
  }

  @Override
  public int hashCode() {
    // Only type and uri go into the hash. Files that equals calls equal always share both, so they
    // hash alike and collections such as the checked list in the view model find them.
    return Objects.hash(mediaType, mediaUri);
  }

  /**
   * Newest first, as the media queries order them: modified date descending, then id descending.
   */
  @Override
  public int compareTo(AlbumFile o) {
    // The arguments are swapped to sort descending. For example, a file modified at 200 against
    // one at 100 gives Long.compare(100, 200) = -1, so the newer file sorts first. Equal dates
    // fall back to the larger id first.
    int byDate = Long.compare(o.modifiedDate, modifiedDate);
    return byDate != 0 ? byDate : Long.compare(o.id, id);
  }

  @Override
  public String toString() {
    // Leaves out uniqueId, id, dates and the live photo objects, so two distinct entries can print
    // the same text.
    return "AlbumFile{" +
        "mediaType=" + mediaType +
        ", mediaUri=" + mediaUri +
        ", mediaPath='" + mediaPath + '\'' +
        ", width=" + width +
        ", height=" + height +
        ", livePhoto=" + livePhoto +
        ", net=" + net +
        '}';
  }

  @Override
  public int describeContents() {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the Parcel constructor exactly.
    dest.writeString(uniqueId);
    dest.writeLong(id);
    dest.writeInt(mediaType);
    dest.writeParcelable(mediaUri, flags);
    dest.writeString(mediaPath);
    dest.writeParcelable(thumbUri, flags);
    dest.writeString(bucketName);
    dest.writeString(directory);
    dest.writeString(mimeType);
    dest.writeLong(addDate);
    dest.writeLong(modifiedDate);
    dest.writeLong(takenDate);
    dest.writeFloat(latitude);
    dest.writeFloat(longitude);
    dest.writeLong(size);
    dest.writeLong(duration);
    dest.writeLong(width);
    dest.writeLong(height);
    dest.writeFloat(ratio);
    dest.writeInt(orientation);
    // The eight flags travel as one array. Their positions here are the indices the constructor
    // reads back, so a new flag must be added at the same index on both sides, and the array size
    // there must grow with it.
    dest.writeBooleanArray(new boolean[]{gif, net, checked, disable, useOrigin, supportEdit,
        livePhoto, livePhotoSwitchOpen});
    // Each of these may be null; writeParcelable records the null and readParcelable then returns
    // null. The types must be Parcelable for these calls to compile.
    dest.writeParcelable(livePhotoInfo, flags);
    dest.writeParcelable(netLivePhoto, flags);
    dest.writeParcelable(previewEmoji, flags);
  }

  protected AlbumFile(Parcel in) {
    // The uniqueId field initializer has already made a fresh random id. It is overwritten here,
    // so a copy or an unparcelled file keeps the id of the object that was written.
    uniqueId = in.readString();
    id = in.readLong();
    mediaType = in.readInt();
    // Uri's class loader is passed so the platform can find the concrete Uri class when it reads
    // the parcelable back.
    mediaUri = in.readParcelable(Uri.class.getClassLoader());
    mediaPath = in.readString();
    thumbUri = in.readParcelable(Uri.class.getClassLoader());
    bucketName = in.readString();
    directory = in.readString();
    mimeType = in.readString();
    addDate = in.readLong();
    modifiedDate = in.readLong();
    takenDate = in.readLong();
    latitude = in.readFloat();
    longitude = in.readFloat();
    size = in.readLong();
    duration = in.readLong();
    width = in.readLong();
    height = in.readLong();
    ratio = in.readFloat();
    orientation = in.readInt();
    // The size must equal the count of booleans written in writeToParcel, or reading the array
    // fails.
    boolean[] flags = new boolean[8];
    in.readBooleanArray(flags);
    gif = flags[0];
    net = flags[1];
    checked = flags[2];
    disable = flags[3];
    useOrigin = flags[4];
    supportEdit = flags[5];
    livePhoto = flags[6];
    livePhotoSwitchOpen = flags[7];
    // Each class loader matches the type written at the same position, so the live photo and emoji
    // objects are rebuilt as their own classes.
    livePhotoInfo = in.readParcelable(LivePhotoInfo.class.getClassLoader());
    netLivePhoto = in.readParcelable(NetLivePhoto.class.getClassLoader());
    previewEmoji = in.readParcelable(Emoji.class.getClassLoader());
  }

  /**
   * The platform looks up this public static field named CREATOR when it unparcels an AlbumFile,
   * for example from an intent or a bundle. Renaming it or making it non-static breaks reading.
   */
  public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
    @Override
    public AlbumFile createFromParcel(Parcel source) {
      return new AlbumFile(source);
    }

    @Override
    public AlbumFile[] newArray(int size) {
      return new AlbumFile[size];
    }
  };
}
