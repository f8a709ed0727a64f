/*
 * Carries the parts of a LivePhoto between LivePhotoUtils and its callers. encode reads the two
 * streams, duration, frame index and timestamp, and ignores both lengths. Decoding fills in the
 * lengths, frame index, timestamp and duration, but leaves both streams null.
 */
package livephoto2;

import java.io.InputStream;

public class LivePhotoInfo2 {
    /**
     * 在整个视频中，此帧的时间戳
     */
    private long timestamp = 0;
    /**
     * 播放时长，默认 1000
     */
    private long duration = 1000;
    /**
     * 此帧在视频中的帧序号，索引从0开始
     */
    private int frameIndex = 0;

    /**
     * encode reads this stream to its end and then closes it.
     */
    private InputStream imageStream;

    /**
     * encode reads this stream to its end and then closes it.
     */
    private InputStream videoStream;

    /**
     * 静态图片在LivePhoto文件中的大小
     */
    private long imageLength = 0;

    /**
     * 动态视频在LivePhoto文件中的大小
     */
    private long videoLength = 0;

    /**
     * encode writes no file unless this is above 0. A decoded file gets 500 when the stored
     * timestamp and duration are inconsistent.
     */
    public long getDuration() {
        return duration;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public InputStream getImageStream() {
        return imageStream;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public InputStream getVideoStream() {
        return videoStream;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public long getImageLength(){
        return imageLength;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setImageStream(InputStream imageStreamStream) {
        this.imageStream = imageStreamStream;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideoStream(InputStream videoStream) {
        this.videoStream = videoStream;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public void setImageLength(long imageLength) {
        this.imageLength = imageLength;
    }
}
