/*
 * Background task that turns an image source into a saved file and reports the outcome to a
 * SaveCallback at most once. The source is a held Bitmap, a base64 data URL, or a URL; data URLs
 * are decoded into a cache file, and URLs are downloaded through the image loader, limited to the
 * ImageSize from setSize when one is given. Without the gif flag the result is the cache file
 * itself. With it, the image is also written to the gallery through MediaSaver: copied byte for
 * byte when the ImageSize marks it animated, re-encoded as JPEG otherwise. setGif and setSize are
 * read in doInBackground, so they are set before enqueue. The held bitmap is recycled when the
 * task ends, is cancelled, or its dialog is dismissed.
 */
package image.save;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.image.internal.ImageOption;

import app.cache3.CacheDirectories;
import app.io.FileUtil;
import app.loading.WaitingAsyncTask;
import app.res.ResourceIds;
import cache.ObjectCache;
import compat.ViewCompat2;
import glide.mediastore.ImageLoaderImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveViewSnapTask extends WaitingAsyncTask<Pair<Uri, String>> implements DialogInterface.OnDismissListener {
    private Bitmap bitmap; // 要保存的Bitmap
    /**
     * URL or data URL, used whenever no usable bitmap is held.
     */
    private String source;
    /**
     * Used as the ObjectCache key, as the file and display name passed to MediaSaver, and handed
     * back to the callback.
     */
    private final String cacheName; // 保存到缓存中的名字
    private boolean gif;
    /**
     * May be null; when set, its width and height bound the download and its animated flag chooses
     * a GIF copy over a JPEG re-encode.
     */
    private ImageSize size;
    private SaveCallback callback;

    public SaveViewSnapTask(FragmentActivity activity, String source, String cacheName, SaveCallback callback) {
        super(activity);
        // Runs before the fields below are assigned and registers the waiting message through
        // addParams, inherited from WaitingAsyncTask.
        initArguments();
        this.callback = callback;
        this.cacheName = cacheName;
        this.source = source;
    }

    private void initArguments() {
        Bundle arguments = new Bundle();
        arguments.putString(WaitingAsyncTask.KEY_WAIT_MSG, getAppContext().getString(ResourceIds.wait));
        addParams(arguments);
    }

    /**
     * Inspects the text between the first and second comma, leaving the prefix unchecked. The
     * payload must be non-empty, a multiple of 4 long, and made of A-Z, a-z, 0-9, + and /, with =
     * allowed only in the last two places. "x,abcd" passes; "x,abc" fails on length 3; "x,ab=d"
     * fails because the '=' at index 2 is not followed by '='. A null argument throws from split.
     */
    public static boolean isBase64DataUrl(String data) {
        String[] ss = data.split(",");
        if (ss.length >= 2
                && !TextUtils.isEmpty(ss[1])) {
            int len = ss[1].length();
            if (len % 4 > 0) return false;

            // 校验base64字符串。根据定义，base64字符串的字符范围是：A-Za-z0-9+/=，样式是XXXX、XXX=、XX==，这三种样式，字符长度始终是4的倍数。
            // （正常字符串经过Base64编码后，长度肯定是4个字节的倍数，如果不够，会以=号填充。）
            for (int i = 0; i < len; ++i) {
                char c = ss[1].charAt(i);
                boolean bool = false;
                // A-Za-z0-9+/
                if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || (c == '+') || (c == '/')) {
                    bool = true;
                }
                // At the second-to-last place '=' is accepted only when the last character is also
                // '=', so "ab==" passes while "ab=c" does not.
                if (i == len - 2) {
                    // 倒数第二个字符：合法字符，或者其后一个字符是=
                    bool = bool || c == '=' && ss[1].charAt(i + 1) == '=' || c != '=' && ss[1].charAt(i + 1) == '=';
                }
                if (i == len - 1) {
                    // 倒数第一个字符：合法字符或=
                    bool = bool || c == '=';
                }
                if (!bool) return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Synchronized because it is reached from the worker's finally and from onPostExecute,
     * onCancelled and onDismiss; nulling the field makes repeated calls no-ops.
     */
    private void recycleBitmap() {
        synchronized (this) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Writes the decoded payload of a data URL to a new file in the download-picture cache
     * directory and returns it, or null after any exception.
     */
    private File saveBase64Image(String source) {
        String[] ss = source.split(",");
        OutputStream os = null;
        try {
            // The extension comes from the header, so "data:image/png;base64" becomes "png"; an
            // extension containing a path separator is rejected, which keeps it a single path
            // segment.
            String suffix = ss[0].replace("data:image/", "").replace(";base64", "");
            if (suffix.indexOf('/') >= 0 || suffix.indexOf(File.separatorChar) >= 0) {
                return null;
            }
            // A timestamp name such as "<millis>.png" gives each save its own file.
            String cachePath = CacheDirectories.getDownPicDir() + System.currentTimeMillis() + "." + suffix;

            File iconFile = new File(cachePath);
            if (!iconFile.exists()) FileUtil.ensureFile(cachePath);
            byte[] bytes = Base64.decode(ss[1], Base64.DEFAULT);
            for (int i = 0; i < bytes.length; ++i) {
                if (bytes[i] < 0) {
                    bytes[i] += 256;
                }
            }
            os = new FileOutputStream(cachePath);
            os.write(bytes);
            os.flush();
            return iconFile;
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("SaveViewSnapTask", e);
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected Pair<Uri, String> doInBackground(Void... params) {
        try {
            String bitmapSrcCachename = source;
            // Source strings longer than 100000 characters are shortened for the log to their
            // first 200 and last 50 characters.
            if (!TextUtils.isEmpty(bitmapSrcCachename) && bitmapSrcCachename.length() > 100000) {
                // 源字符串过长时只截取首尾部分用于日志
                bitmapSrcCachename = source.substring(0, 200)
                        + "...省略n个字符..."
                        + source.substring(source.length() - 50);
            }
            NTLog.i("SaveViewSnapTask", "doInBackground mBitmap:" + bitmap + " ,mCacheName:" + cacheName + ",mBitmapSrcCachename:" + bitmapSrcCachename);
            // The bitmap branch needs a live, unrecycled bitmap and a cache name; in every other
            // case the source string is used.
            if (!isCancelled() && bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(cacheName)) {
                if(!isGif()){
                    // Without the gif flag the bitmap is stored in ObjectCache under cacheName and
                    // its cache file is returned; if that file is missing, control falls through
                    // to the final null.
                    ObjectCache.put(Core.context(), cacheName, bitmap);
                    File iconFile = ObjectCache.getFile(Core.context(), cacheName);
                    if (iconFile != null && iconFile.exists()) {
                        return new Pair<Uri, String>(FileUtil.toUri(iconFile), iconFile.getAbsolutePath());
                    }
                }else {
                    // With the gif flag a held bitmap is written to the gallery as JPEG under
                    // cacheName.
                    return MediaSaver.saveJpeg(cacheName,bitmap);
                }
            } else {
                if(isCancelled() || TextUtils.isEmpty(source)){
                    return null;
                }
                File cacheImageFile = null;
                // A string that is a valid URL is downloaded even if the text after its first
                // comma looks like base64.
                if (!URLUtil.isValidUrl(source) && isBase64DataUrl(source)) {
                    // 通过base64获取文件
                    cacheImageFile = saveBase64Image(source);
                } else {
                    ImageOption.Builder builder = ImageLoaderImpl.getInstance().loadUrlWithFlag(
                            ImageLoaderImpl.getInstance().getDefaultSession(), source, false);
                    if (size != null) {
                        builder.size(size.getWidth(), size.getHeight());
                    }
                    // The download result is cast to File; a null result ends the task with null
                    // just below.
                    cacheImageFile = (File) builder.download().execute();
                }
                if(cacheImageFile==null){
                    return null;
                }

                if(!isGif()){
                    // Non-gif mode returns the cache file itself; nothing is added to the gallery.
                    return new Pair<Uri, String>(FileUtil.toUri(cacheImageFile), cacheImageFile.getAbsolutePath());
                }else {
                    String savePath = cacheImageFile.getAbsolutePath();
                    if (TextUtils.isEmpty(savePath)) {
                        return null;
                    }
                    Pair<Uri, String> pair = null;
                    // Only an animated flag of true copies the original bytes; a null size or
                    // false re-encodes the file as JPEG.
                    if(size != null && size.animated == true) {
                        pair = MediaSaver.saveGif(cacheName, savePath);
                    } else {
                        pair = MediaSaver.saveJpegFromFile(cacheName, cacheImageFile.getAbsolutePath());
                    }
                    if(pair != null) {
                        // The Uri is the gallery record's but the path is the cache file's; if the
                        // gallery save failed, the Uri is null while the cache path is still
                        // reported.
                        return new Pair<Uri, String>(pair.first, cacheImageFile.getAbsolutePath());
                    }
                    return new Pair<Uri, String>(null, savePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycles the bitmap whether or not saving succeeded; MediaSaver has finished
            // encoding it by this point.
            recycleBitmap();
        }
        return null;
    }

    public boolean isGif() {
        return gif;
    }

    @Override
    protected void onPostExecute(Pair<Uri, String> param) {
        super.onPostExecute(param);
        NTLog.i("SaveViewSnapTask", "onPostExecute: " + param);
        recycleBitmap();
        if (callback == null) {
            return;
        }
        Uri uri = null;
        String path = null;
        if (param != null) {
            uri = param.first;
            path = param.second;
        }
        callback.onSaveFinished(this, cacheName, uri, path);
        // Cleared after the single call so the callback cannot be reached again; a null param
        // reports both uri and path as null.
        callback = null;
    }

    public void setSize(ImageSize size) {
        this.size = size;
    }


    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void enqueue() {
        // Hands the task to the thread pool of ViewCompat2's executor.
        ViewCompat2.getExecutor().executeOnThreadPool(this);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        recycleBitmap();
        // A cancelled task drops its callback, so onSaveFinished is never reported for it.
        callback = null;
    }

    public interface SaveCallback {
        void onSaveFinished(SaveViewSnapTask task, String cacheName, Uri uri, String path);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // isCancelled is only checked before a save starts in doInBackground, so work already
        // under way is not checked again; dropping the callback keeps its result from being
        // reported.
        cancel(true);
        recycleBitmap();
        callback = null;
    }
}
