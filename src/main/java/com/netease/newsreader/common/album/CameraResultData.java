/*
 * Carries the outcome of a camera capture: the content uri, the file path, whether a photo or a
 * video was taken, and the file size. It implements Parcelable, so it can be passed between
 * Android components. writeToParcel and the Parcel constructor move the four fields in the same
 * fixed order.
 */
package com.netease.newsreader.common.album;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 在相机操作后，返回的拍摄信息。
 */
public class CameraResultData implements Parcelable {
    /**
     * 拍摄对应的uri
     */
    public Uri uri;

    /**
     * 拍摄输出的文件path
     */
    public String path;

    /**
     * 相机类型：1:图片，2:视频
     */
    public int cameraType = 1;

    /**
     * 文件大小
     */
    public long fileSize;

    public CameraResultData() {
    }

    /**
     * Leaves fileSize at 0; a caller that knows the size must set the public field itself.
     */
    public CameraResultData(Uri uri, String path, int cameraType) {
        this.uri = uri;
        this.path = path;
        this.cameraType = cameraType;
    }

    @Override
    public String toString() {
        return "CameraResultData{" +
                "cameraType=" + cameraType +
                ", uri=" + uri +
                ", path='" + path + '\'' +
                ", fileSize=" + fileSize +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (uri, path, cameraType, fileSize) must stay identical to the read order
        // in the Parcel constructor below. If two fields are swapped on one side only, values land
        // in the wrong fields or the read fails.
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.path);
        dest.writeInt(this.cameraType);
        dest.writeLong(this.fileSize);
    }

    protected CameraResultData(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.path = in.readString();
        this.cameraType = in.readInt();
        this.fileSize = in.readLong();
    }

    /**
     * Parcelable factory the platform uses to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<CameraResultData> CREATOR = new Creator<CameraResultData>() {
        @Override
        public CameraResultData createFromParcel(Parcel source) {
            return new CameraResultData(source);
        }

        @Override
        public CameraResultData[] newArray(int size) {
            return new CameraResultData[size];
        }
    };
}
