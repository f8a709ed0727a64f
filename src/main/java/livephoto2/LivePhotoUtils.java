/*
 * Packs a still image, a video and a 60-byte text trailer into one file, and reads the parts back
 * by parsing that trailer from the end of the file. The trailer holds three blank-padded
 * 20-character blocks in this order: a version block such as "v2_f05", a play block
 * "timestamp:duration", and a "LIVE_" block whose number is the video length plus 20. Files that
 * carry only the last two blocks, a 40-byte trailer, are read as well. The decode and extract
 * entry points open the source twice: getMediaLength consumes and closes the first stream and
 * returns {imageLength, videoLength, version}, and the second stream is skipped to the wanted
 * offset and read.
 */
package livephoto2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LivePhotoUtils {

    private static final String TAG = "b";

    /**
     * Copies exactly fileLength bytes from the current position of in into destFile. The last read
     * is shrunk so that nothing past the range is consumed: for fileLength 5000 it reads 2048,
     * 2048 and then 904 bytes, and stops. Both streams are closed in every case.
     */
    private static boolean copyStreamToFile(InputStream in, long fileLength, File destFile)
            throws IOException {
        FileOutputStream out = null;

        try {
            // An existing file is kept here, and the FileOutputStream opened below then truncates
            // it.
            if (!destFile.exists() && !destFile.createNewFile()) {
                Log.w(TAG, "createNewFile fail");
                return false;
            }

            int defaultBufferSize = 2 * 1024;

            byte[] buffer = new byte[defaultBufferSize];
            int byteRead    = 0;
            int writeLength = defaultBufferSize;

            if (fileLength < defaultBufferSize) {
                writeLength = (int) fileLength;
            }

            out = new FileOutputStream(destFile);
            while ((byteRead = in.read(buffer, 0, writeLength)) != -1)
            {
                out.write(buffer, 0, byteRead);

                // A read can return fewer bytes than asked, so the remaining count follows
                // byteRead. The bound is cut only once less than a full buffer is left.
                fileLength -= byteRead;
                if (fileLength > 0 && fileLength < defaultBufferSize) {
                    writeLength = (int) fileLength;
                }

                if (fileLength <= 0) {
                    break;
                }
            }

            return true;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Accepts only the three-element array from getMediaLength, with a positive image length and a
     * positive video length. A null array, which getMediaLength returns on any parse failure, is
     * rejected.
     */
    private static boolean isValidLengths(long[] lengths) {
        if (lengths != null && lengths.length == 3) {
            if (lengths[0] > 0 && lengths[1] > 0) {
                return true;
            } else {
                Log.w(TAG, "invalid media length");
            }
        }
        return false;
    }

    /**
     * Close errors are logged and swallowed so they do not replace the caller's result or
     * exception; a null target is ignored.
     */
    private static void closeQuietly(Closeable target) {
        if (target == null) {
            return;
        }
        try {
            target.close();
        } catch (Throwable e) {
            Log.w(TAG, "close fail.");
        }
    }

    /**
     * 从LivePhoto图片的uri中分离LivePhoto数据信息
     * @param context 上下文
     * @param photoUri 需要被分离的 LivePhoto 的 Uri。
     * @return LivePhotoInfo 对象
     * @throws IOException 当读取输入流解码失败
     * */
    public static LivePhotoInfo2 decodeFromUri(@NonNull Context context, @NonNull Uri photoUri) throws IOException {
        // Reads only the trailer. The returned info has its lengths, frame index, timestamp and
        // duration set, but no streams.
        Log.d(TAG, "enter decode by uri");
        if (context == null || photoUri == null) {
            throw new NullPointerException("input param is invalid");
        }
        ContentResolver resolver = context.getContentResolver();
        InputStream in = resolver.openInputStream(photoUri);
        if (in != null) {
            // available() is taken as the whole file length, so the provider must report the full
            // size right after opening. getMediaLength closes this stream, which is why a fresh
            // one is opened for decodeStream.
            long[] mediaLengths = LivePhotoUtils.getMediaLength(in, in.available());
            return decodeStream(resolver.openInputStream(photoUri), mediaLengths);
        } else {
            return null;
        }
    }

    /**
     * Skips past the image and the video to the trailer and reads it in file order: the version
     * block, which the old layout lacks, then the play block. Returns null when the skip falls
     * short or a block cannot be parsed. Read errors are rethrown as a plain IOException that
     * carries only the message.
     */
    private static LivePhotoInfo2 decodeStream(InputStream in, long[] mediaLengths) throws IOException {
        if (in == null) {
            return null;
        }
        if (!isValidLengths(mediaLengths)) {
            closeQuietly(in);
            return null;
        }

        long jpegLength = mediaLengths[0];
        long videoLength = mediaLengths[1];
        // Either the version number taken from the trailer, for example 2, or -1 when no version
        // block was found. readFrameIndex uses it to decide whether a version block sits before
        // the play block.
        int frameIndexVersion = (int)mediaLengths[2];

        try {
            // For a v2 file the video length excludes the version block, so image plus video lands
            // exactly on the start of the 60-byte trailer. In the old layout it lands on the
            // 40-byte trailer.
            long skip = jpegLength + videoLength;
            if (in.skip(skip) != skip) {
                return null;
            }
            int frameIndex = readFrameIndex(in, frameIndexVersion);
            if (frameIndex < 0) {
                Log.e(TAG, "get metadata frame index fail");
                return null;
            }
            long[] playInfo = readPlayInfo(in);
            if (playInfo == null) {
                Log.e(TAG, "get metadata play info fail");
                return null;
            }
            LivePhotoInfo2 info = new LivePhotoInfo2();
            info.setImageLength(jpegLength);
            info.setVideoLength(videoLength);
            info.setFrameIndex(frameIndex);
            info.setTimestamp(playInfo[0]);
            info.setDuration(playInfo[1]);
            Log.d(TAG, "decode live photo success");
            return info;
        } catch (IOException e) {
            Log.e(TAG, "decode live photo fail");
            throw new IOException(e.getMessage());
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 从LivePhoto图片的path中分离LivePhoto数据信息
     * @param path 需要被分离的 LivePhoto 的绝对路径
     * @return LivePhotoInfo 对象
     * @throws IOException 当读取输入流解码失败
     * */
    public static LivePhotoInfo2 decodeFromPath(@NonNull String path) throws IOException {
        // Same flow as decodeFromUri. getMediaLength closes the first FileInputStream, and a
        // second one is opened for the decode itself.
        Log.d(TAG, "enter decode by path");
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("input param is invalid");
        }
        FileInputStream in = new FileInputStream(path);
        long[] mediaLengths = LivePhotoUtils.getMediaLength(in, in.available());
        return decodeStream(new FileInputStream(path), mediaLengths);
    }

    /**
     * 组装LivePhoto图片，即为写文件动作，包含image数据和视频数据及元数据信息
     * @param targetFile 组装后的LivePhoto目标文件
     * @param livePhotoInfo 需要被组装的LivePhoto数据
     * @return boolean 组装是否成功
     * @throws IOException 当读取输入流解码失败
     * */
    public static boolean encode(@NonNull File targetFile, @NonNull LivePhotoInfo2 livePhotoInfo) throws IOException {
        // Writes the image bytes, the video bytes and then the trailer into targetFile, replacing
        // its contents. Both input streams are read to their end and closed. A negative frame
        // index or timestamp in livePhotoInfo is set to 0 in place before writing.
        Log.i(TAG, "enter encode");

        if (targetFile == null || livePhotoInfo == null) {
            throw new NullPointerException("input param is invalid");
        }

        // 无效数据过滤
        if (livePhotoInfo.getImageStream() == null || livePhotoInfo.getVideoStream() == null) {
            throw new NullPointerException("LivePhoto param is invalid");
        }
        if (livePhotoInfo.getDuration() <= 0) {
            Log.w(TAG, "LivePhoto duration is invalid");
            return false;
        }

        // 异常数据过滤
        if (livePhotoInfo.getFrameIndex() < 0) {
            livePhotoInfo.setFrameIndex(0);
        }

        if (livePhotoInfo.getTimestamp() < 0) {
            livePhotoInfo.setTimestamp(0);
        }

        // 输出文件初始化
        if (! targetFile.exists()) {
            if (! targetFile.createNewFile()) {
                Log.w(TAG, "createNewFile fail");
                return false;
            }
        }

        InputStream imgInputStream = livePhotoInfo.getImageStream();
        InputStream videoInputStream = livePhotoInfo.getVideoStream();
        FileOutputStream fileOuputStream = null;

        try {
            // The image must come first and the video second, because readers find the video at
            // offset imageLength and take its length from the trailer written last.
            fileOuputStream = new FileOutputStream(targetFile);

            // image data
            long jpegLength    = copyStream(imgInputStream, fileOuputStream);
            // video data
            long videoLength   = copyStream(videoInputStream, fileOuputStream);

            // metadata
            long metadataLength = writeMetadata(livePhotoInfo, fileOuputStream, videoLength);

            Log.i(TAG, "encode jpegLength: "  + jpegLength
                    + ", videoLength: " + videoLength
                    + ", metadataLength: "  + metadataLength);

            // All three counts must be positive. An empty image or video stream still leaves a
            // written file behind, but the method returns false.
            if (jpegLength > 0 && videoLength > 0 && metadataLength > 0) {
                Log.i(TAG, "encode live photo success");
                return true;
            } else {
                Log.e(TAG, "encode live photo failed");
                return false;
            }
        } finally {
            closeQuietly(fileOuputStream);
        }
    }

    /**
     * 从LivePhoto图片的uri中分离jpeg图片数据信息
     * @param context 上下文
     * @param uri source 来源
     * @param destImgFile 目标image 文件
     * @return boolean true 分离成功
     * @throws IOException 当读取输入流解码失败
     * */
    public static boolean extractImageFromUri(
            @NonNull Context context,
            @NonNull Uri uri,
            @NonNull File destImgFile)throws IOException {
        // Writes the first imageLength bytes of the source into destImgFile. Returns false when
        // the source cannot be opened or its trailer does not give valid lengths.
        Log.d(TAG, "extractImage uri");
        if (context == null || uri == null || destImgFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        ContentResolver resolver = context.getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        if (in != null) {
            long[] mediaLengths = LivePhotoUtils.getMediaLength(in, in.available());
            return extractImage(resolver.openInputStream(uri), mediaLengths, destImgFile);
        } else {
            return false;
        }
    }

    /**
     * The image starts at offset 0, so no skip is needed before copying. copyStreamToFile closes
     * the stream, and the invalid-length branch closes it here.
     */
    private static boolean extractImage(
            InputStream in, long[] mediaLengths, File destImgFile)throws IOException {
        if (in == null || destImgFile == null) {
            return false;
        }
        if (!isValidLengths(mediaLengths)) {
            closeQuietly(in);
            return false;
        }

        long jpegLength = mediaLengths[0];
        return copyStreamToFile(in, jpegLength, destImgFile);
    }

    /**
     * 从LivePhoto图片的path中分离jpeg图片数据信息
     * @param path source 路径
     * @param destImgFile 目标image 文件
     * @return boolean true 分离成功
     * @throws IOException 当读取输入流解码失败
     * */
    public static boolean extractImageFromPath(
            @NonNull String path, @NonNull File destImgFile) throws IOException {
        // Path variant of extractImageFromUri. A missing file surfaces as the
        // FileNotFoundException thrown by the first FileInputStream.
        Log.d(TAG, "extractImage path");
        if (TextUtils.isEmpty(path) || destImgFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        FileInputStream in = new FileInputStream(path);
        long[] mediaLengths = LivePhotoUtils.getMediaLength(in, in.available());
        return extractImage(new FileInputStream(path), mediaLengths, destImgFile);
    }

    /**
     * 从LivePhoto图片的uri中分离视频数据信息
     * @param context 上下文
     * @param uri source 来源
     * @param destVideoFile 目标 video 文件
     * @return boolean true 分离成功
     * @throws IOException 当读取输入流解码失败
     * */
    public static boolean extractVideoFromUri(
            @NonNull Context context,
            @NonNull Uri uri,
            @NonNull File destVideoFile)throws IOException {
        // Same two-stream flow as extractImageFromUri, but it copies the video range.
        Log.d(TAG, "extractVideo uri");
        if (context == null || uri == null || destVideoFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        ContentResolver resolver = context.getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        if (in != null) {
            long[] mediaLengths = LivePhotoUtils.getMediaLength(in, in.available());
            return extractVideo(resolver.openInputStream(uri), mediaLengths, destVideoFile);
        } else {
            return false;
        }
    }

    /**
     * Skips the image and then copies videoLength bytes. For a v2 file the copy stops before the
     * version block, so the output holds only the video. A short skip returns false before the
     * destination file is created or written.
     */
    private static boolean extractVideo(
            InputStream in, long[] mediaLengths, File destVideoFile)throws IOException {

        if (in == null || destVideoFile == null) {
            return false;
        }

        if (!isValidLengths(mediaLengths)) {
            closeQuietly(in);
            return false;
        }

        long jpegLength = mediaLengths[0];
        long videoLength = mediaLengths[1];

        try {
            if (in.skip(jpegLength) != jpegLength) {
                return false;
            }
            return copyStreamToFile(in, videoLength, destVideoFile);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 从LivePhoto图片的path中分离视频数据信息
     * @param path source 路径
     * @param destVideoFile 目标 video 文件
     * @return boolean 截取是否成功
     * @throws IOException 当读取输入流解码失败
     * */
    public static boolean extractVideoFromPath(
            @NonNull String path, @NonNull File destVideoFile) throws IOException {
        Log.d(TAG, "extractVideo path");
        if (TextUtils.isEmpty(path) || destVideoFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        FileInputStream in = new FileInputStream(path);
        long[] mediaLengths = LivePhotoUtils.getMediaLength(in, in.available());
        return extractVideo(new FileInputStream(path), mediaLengths, destVideoFile);
    }

    /**
     * Matches a trimmed string such as "v2_f05" or "V3_F120" and returns {version, frameIndex};
     * for "v2_f05" that is {2, 5}. Anything else, such as "0:1000", gives an empty array. A digit
     * group too large for int becomes -1.
     */
    private static int[] parseVersion(String flag) {
        Pattern patter = Pattern.compile("^[vV](\\d+)_[fF](\\d+)$");
        Matcher matcher = patter.matcher(flag.trim());
        if (!matcher.matches()) {
            return new int[]{};
        }
        String version = matcher.group(1);
        String frameIndex = matcher.group(2);

        int[] result = new int[2];
        result[0] = parseIntOrDefault(version, -1);
        result[1] = parseIntOrDefault(frameIndex, -1);
        return result;
    }

    /**
     * Treats fileLength as the size of the whole file and reads the trailer from its end. Returns
     * {imageLength, videoLength, version} or null, and closes in on every path. Example: a
     * 100000-byte v2 file whose flag reads LIVE_30020 gives videoLength 30000 and imageLength
     * 100000 - 30000 - 60 = 39940.
     */
    private static long[] getMediaLength(InputStream in, long fileLength) throws IOException {
        String videoLenFlag;
        long skipSize;

        if (fileLength < 60) {
            Log.e(TAG, "getMediaLength fileLength is invalid");
            closeQuietly(in);
            return null;
        }

        try {
            // Moves to the 20 bytes that form the version block in the v2 layout. In the old
            // layout these are the last bytes of the video; they fail parseVersion and give -1.
            skipSize = fileLength - 60;
            long realSkip = in.skip(skipSize);

            byte[] versionAndIndexBuf = new byte[20];
            int read = in.read(versionAndIndexBuf);
            if (read != 20) {
                Log.w(TAG, "fail read version, file length:" + fileLength + "skip:" + realSkip);
                return null;
            }
            String versionInfo = new String(versionAndIndexBuf, StandardCharsets.UTF_8).trim();
            int[] versionAndIndex = parseVersion(versionInfo);
            int frameIndexVersion;
            if (versionAndIndex.length == 2) {
                frameIndexVersion = versionAndIndex[0];
            } else {
                frameIndexVersion = -1;
            }

            // Steps over the play block, which only decodeStream needs, to reach the LIVE_ block
            // in the last 20 bytes.
            realSkip = in.skip(20);

            // 读取'LIVE_'标识
            byte[] buf = new byte[20];
            read = in.read(buf);
            if (read != 20) {
                Log.w(TAG, "fail to acquire live flag, file length:" + fileLength + "skip:" + realSkip);
                return null;
            }
            videoLenFlag = new String(buf, "UTF-8").trim();

            // 不是livephoto图片
            if (! videoLenFlag.startsWith("LIVE_")) {
                Log.w(TAG, "not live photo");
                return null;
            }
            // Splitting "LIVE_30020" on underscores gives {"LIVE", "30020"}. A non-numeric second
            // part throws NumberFormatException, which the catch below turns into null.
            String[] videoLenInfos = videoLenFlag.split("_");
            if (videoLenInfos.length <= 1) {
                Log.w(TAG, "fail to acquire live flag, splits length:" + videoLenInfos.length);
                return null;
            }
            long videoLength;
            long imageLength;
            // In the v2 layout the flag number includes the 20-byte version block and the trailer
            // is 60 bytes. In the old layout the number is the bare video length and the trailer
            // is 40 bytes, so LIVE_30000 in a 100000-byte file gives image length 69960.
            if (frameIndexVersion != -1) {
                videoLength = Long.parseLong(videoLenInfos[1]) - 20;
                imageLength = fileLength - videoLength - 60;
            } else {
                videoLength = Long.parseLong(videoLenInfos[1]);
                imageLength = fileLength - videoLength - 40;
            }
            return new long[]{imageLength, videoLength, frameIndexVersion};
        } catch (NumberFormatException e) {
            Log.w(TAG, e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Appends version, play info and then the LIVE_ flag, which is the order the readers expect.
     * Each part is 20 characters as long as its content fits.
     */
    private static String buildMetadata(LivePhotoInfo2 livePhotoInfo, long videoLength) {
        StringBuilder metadatas = new StringBuilder(60);
        metadatas.append(buildVersionString(livePhotoInfo.getFrameIndex()));
        metadatas.append(buildPlayInfo(livePhotoInfo));
        metadatas.append(buildLiveFlag(videoLength));
        return metadatas.toString();
    }

    /**
     * Consumes one 20-byte block only in the v2 layout. The old layout has no frame index, so it
     * yields 0 without reading and leaves the stream on the play block. Returns -1 when the block
     * is short or cannot be parsed, and decodeStream treats that as failure.
     */
    private static int readFrameIndex(InputStream in, int frameIndexVersion) throws IOException {
        if (frameIndexVersion == -1) {
            return 0;
        }
        byte[]buf = new byte[20];
        int read = in.read(buf);
        if (read != 20) {
            Log.w(TAG, "fail to acquire live version");
            return -1;
        }
        String versionInfo = new String(buf, StandardCharsets.UTF_8).trim();
        int[] versionAndIndex = parseVersion(versionInfo);
        return (versionAndIndex.length == 2) ? versionAndIndex[1] : -1;
    }

    /**
     * Parses "timestamp:duration" from the next 20 bytes, returning null only when the block is
     * short or has no colon. Numbers that do not parse as int leave {0, 0}. Any pair whose first
     * value is negative, or whose second value is not above the first, becomes {0, 500}: "0:1000"
     * stays {0, 1000}, while "1500:1000" becomes {0, 500}.
     */
    private static long[] readPlayInfo(InputStream in) throws IOException {
        byte[]buf = new byte[20];
        int read = in.read(buf);
        if (read != 20) {
            Log.w(TAG, "fail to acquire play info");
            return null;
        }
        String playInfo = new String(buf, "UTF-8").trim();
        String[] playInfos = playInfo.split(":");

        if (playInfos.length < 2) {
            Log.w(TAG, "fail to acquire paly info, infos length exp");
            return null;
        }
        long[] results = new long[2];
        results[0] = 0;
        results[1] = 0;
        try {
            results[0] = Integer.parseInt(playInfos[0]);
            results[1] = Integer.parseInt(playInfos[1]);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
        }
        if ((results[0] < 0) || (results[1] <= results[0])) {
            results[0] = 0;
            results[1] = 500;
        }
        return results;
    }

    /**
     * Timestamp 0 and duration 1000 give "0:1000" followed by 14 blanks. Content over 20
     * characters is not cut, so it must stay within 20 characters for the trailer to keep its
     * fixed layout.
     */
    private static String buildPlayInfo(LivePhotoInfo2 livePhotoInfo) {
        StringBuilder paddingWithBlanks = new StringBuilder(20);
        paddingWithBlanks.append(livePhotoInfo.getTimestamp());
        paddingWithBlanks.append(":");
        paddingWithBlanks.append(livePhotoInfo.getDuration());

        int paddingSize = 20 - paddingWithBlanks.length();
        if (paddingSize > 0) {
            for (int i = 0; i < paddingSize; i++) {
                paddingWithBlanks.append(' ');
            }
        }
        return paddingWithBlanks.toString();
    }

    /**
     * Index 5 becomes "v2_f05" and index 123 becomes "v2_f123", each padded with blanks to 20
     * characters. The index must be non-negative, which encode ensures, because -1 would give
     * "v2_f0-1".
     */
    private static String buildVersionString(long frameIndex) {
        StringBuilder paddingWithBlanks = new StringBuilder(20);
        paddingWithBlanks.append("v2_f");
        paddingWithBlanks.append(frameIndex<10 ? "0"+frameIndex : frameIndex);

        int paddingSize = 20 - paddingWithBlanks.length();
        if (paddingSize > 0) {
            for (int i = 0; i < paddingSize; i++) {
                paddingWithBlanks.append(' ');
            }
        }
        return paddingWithBlanks.toString();
    }

    /**
     * The stored number is videoLength + 20, so it spans the video and the version block that
     * follows it; getMediaLength subtracts the 20 again. A 30000-byte video gives "LIVE_30020"
     * followed by 9 blanks.
     */
    private static String buildLiveFlag(long videoLength) {
        String livePhotoStr = "LIVE_" + (videoLength + 20);
        StringBuffer paddingWithBlanks = new StringBuffer(20);
        paddingWithBlanks.append(livePhotoStr);

        int paddingSize = 20 - paddingWithBlanks.length();
        if (paddingSize > 0) {
            for (int i = 0; i < paddingSize; i++) {
                paddingWithBlanks.append(' ');
            }
        }
        return paddingWithBlanks.toString();
    }

    /**
     * 检查uri对应的图片是否是LivePhoto，即图片末尾是否包含'LIVE_'标识
     * @param context 上下文
     * @param fileUri image的uri
     * @return 是否是LivePhoto
     * @throws IOException 当读取Uri对应的输入流是发生异常
     * */
    public static boolean isLivePhoto(@NonNull Context context, @NonNull Uri fileUri) throws IOException {
        // Checks only the LIVE_ prefix of the last 20 bytes, so it accepts both trailer layouts
        // without parsing any lengths.
        Log.d(TAG, "enter isLivePhoto by uri");
        if (context == null || fileUri == null) {
            throw new NullPointerException("input param is invalid");
        }
        ContentResolver resolver = context.getContentResolver();
        return isLivePhotoStream(resolver.openInputStream(fileUri));
    }

    /**
     * Streams under 60 bytes are rejected, even though only the last 20 bytes are read. Here too,
     * available() stands in for the file length.
     */
    private static boolean isLivePhotoStream(InputStream in) throws IOException {
        if (in == null) {
            return false;
        }
        try {
            long fileLength = in.available();
            if (fileLength < 60) {
                Log.w(TAG, "isLivePhoto, fileLength is invalid");
                return false;
            }
            long realSkip = in.skip(fileLength - 20);
            byte[] buf = new byte[20];
            int read = in.read(buf);
            if (read != 20) {
                Log.w(TAG, "isLivePhoto, fail to acquire live flag, file length:" + fileLength + ", skip:" + realSkip);
                return false;
            }
            String videoLenFlag = new String(buf, "UTF-8").trim();
            return (videoLenFlag.startsWith("LIVE_"));
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 检查是否是 SDK 版本大于 33 的 Honor 设备
     * @return 是否是 SDK 版本大于 33 的 Honor 设备
     * */
    public static boolean isHonorDevice() {
        // The manufacturer comparison is exact and case-sensitive, so any other spelling gives
        // false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
                && "HONOR".equals(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * Returns defaultValue for null or for any string that Integer.parseInt rejects, including
     * digit strings beyond the int range.
     */
    private static int parseIntOrDefault(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        int result = defaultValue;
        try{
            result = Integer.parseInt(str);
        } catch (NumberFormatException e){
            // 解析失败时返回默认值
        }
        return result;
    }

    /**
     * Copies in until the end of the stream and returns the byte count. It closes in but leaves
     * out open, because encode writes the video and the trailer to the same stream afterwards.
     */
    private static long copyStream(InputStream in, FileOutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[2 * 1024];

            int byteRead    = 0;
            long byteWrite = 0;

            while ((byteRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteRead);
                byteWrite += byteRead;
            }
            return byteWrite;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Returns the trailer's character count, which equals its byte count because the text is
     * ASCII; encode only checks that the count is positive.
     */
    private static int writeMetadata(LivePhotoInfo2 livePhotoInfo,
                                     FileOutputStream out, long videoLength) throws IOException {
        String metadata = buildMetadata(livePhotoInfo, videoLength);
        out.write(metadata.getBytes(StandardCharsets.UTF_8));
        out.flush();
        return metadata.length();
    }
}
