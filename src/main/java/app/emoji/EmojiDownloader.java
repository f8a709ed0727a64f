/*
 * Downloads emoji packages as archives into the emoji temp directory, checks each archive against
 * a server checksum, and unpacks it under a folder named after the package id. It then loads that
 * folder's JSON list into EmojiManager. downloadPackage and preloadPackages compare the server
 * version with EmojiManager's local copy to decide whether a fetch is needed, then go through
 * downloadEmojiAsync, which queues doDownload as a background task. PackageDownloadCallback
 * receives the download events and calls back into verifyPackageAndApply, parsePackageJson and
 * getPackageFilePath, in that order. The custom package is handled apart: its list comes from a
 * separate manager and each image is downloaded on its own.
 */
package app.emoji;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.emoji.EmojiPackage;
import com.netease.community.modules.comment.emoji.data.EmojiBean;
import com.netease.community.modules.comment.emoji.data.EmojiList;
import com.netease.community.modules.comment.emoji.data.FequentEmoji;
import com.netease.community.modules.comment.reply.view.emoji.EmojiPackageList;
import com.netease.newsreader.framework.downloader.DownloadManager;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;

import app.emptystate.DataSelectListener;

import app.io.FileUtil;
import app.io.ZipUtils;

import app.cache3.CacheDirectories;
import app.cache3.FileNameUtils;

import app.stats.report.ReportSink;

import app.util3.JsonUtils;

import comment2.SoftInputPrefs;

import download.DownloadRequest;

import text.escape.DecryptUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EmojiDownloader {
    /**
     * Non-final static tag, exposed through getTag so PackageDownloadCallback logs under the same
     * name.
     */
    private static String TAG = "EmojiDownload";
    /**
     * Emoji temp directory, read once in the constructor; every archive path and package folder is
     * formed by appending names straight onto it, with no separator added in this class.
     */
    private final String rootPath;

    static String getTag() {
        return TAG;
    }

    public static EmojiDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs inside the task queued by downloadEmojiAsync and only hands a resumable request to
     * DownloadManager, returning at once; the outcome arrives later through
     * PackageDownloadCallback, and the null return carries no result.
     */
    private Object doDownload(String url, String path, String version, Long packageId, String checksum, boolean markRedDot, DownloadResultListener listener) throws Exception {
        PackageDownloadCallback callback = new PackageDownloadCallback(this, version, packageId, checksum, markRedDot, url, listener, path);
        DownloadRequest request = new DownloadRequest(url, path)
                .setTarget(callback)
                .enableResume();
        DownloadManager.getInstance().startTask(request);
        return null;
    }

    /**
     * Applies an archive only when its checksum matches: the archive's MD5 is followed by
     * "package_", the package id and the version, that string goes through DecryptUtils.digest,
     * and the result must equal checksum. For package 12 at version "3" the digested input is the
     * MD5 followed by "package_123". A missing file, an empty digest, an empty checksum or a
     * mismatch change nothing and raise nothing, and exceptions are only logged, so callers get no
     * signal of a rejection.
     */
    void verifyPackageAndApply(String version, Long packageId, String path, String checksum, boolean markRedDot) {
        String fileName = FileNameUtils.fileNameFromPath(path);
        // Rebuilt as rootPath plus the file name, the same form downloadEmojiAsync uses for the
        // download target.
        String filePath = getPackageFilePath(path);
        final File file = new File(filePath);
        if (file.exists()) {
            try {
                String md5 = EncryptUtils.getMd5Code(file) + "package_" + packageId + version;
                NTLog.i(TAG, "unZipFile: md5 = " + md5);
                String md5Code = DecryptUtils.digest(md5);
                NTLog.i(TAG, "unZipFile: md5Code = " + md5Code);
                if (!TextUtils.isEmpty(md5Code) && !TextUtils.isEmpty(checksum) && md5Code.equals(checksum)) {
                    // The red-dot flag is set before unzipping, so it stays set even if the unzip
                    // below throws.
                    if (markRedDot) {
                        SoftInputPrefs.setTieEmojiRedDot(true);
                    }
                    // Passes rootPath + packageId, the folder that parsePackageJson reads next.
                    ZipUtils.unzipWithPrefix(fileName, rootPath, rootPath + packageId);
                    NTLog.i(TAG, "新表情下载成功，标记红点可展示状态");
                }
            } catch (Exception e) {
                NTLog.e(TAG, e);
            }
        }
    }

    /**
     * Loads an unpacked package into EmojiManager. For package 12 it needs the directory rootPath
     * + "12" and the list rootPath + "12/12.json", and it returns quietly if either is absent or
     * the list is empty. Each emoji's group becomes the id and its paths point inside that folder;
     * emojis whose image file is missing are dropped.
     */
    public void parsePackageJson(Long packageId) {
        String fileName = String.valueOf(packageId);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        NTLog.i(TAG, "analysisZipFileJson fileName = " + fileName);
        String pathDir = rootPath + fileName;
        String filePathJson = rootPath + fileName + "/" + fileName + ".json";
        File filePath = new File(pathDir);
        File fileJson = new File(filePathJson);
        if (!filePath.isDirectory() || !fileJson.exists()) {
            return;
        }
        EmojiList emojiList = FileUtil.readObject(filePathJson, EmojiList.class);
        if (emojiList == null || emojiList.getEmoticonList() == null || emojiList.getEmoticonList().size() <= 0) {
            return;
        }
        List<Emoji> list = emojiList.getEmoticonList();
        // An explicit Iterator lets missing emojis be removed through iterator.remove() during the
        // loop.
        for (Iterator<Emoji> iterator = list.iterator(); iterator.hasNext();) {
            Emoji emoji = iterator.next();
            if (emoji == null) {
                continue;
            }
            emoji.setGroup(fileName);
            String emojiPath =  rootPath + fileName + "/" + emoji.getImage();
            File imgFile = new File(emojiPath);
            if (imgFile.exists()) {
                emoji.setFilePath(emojiPath);
                // Panel and animation paths are set only when the JSON names them, and only for
                // emojis whose main image exists; their own files are not checked.
                if(!TextUtils.isEmpty(emoji.getPic())){
                    emoji.setPanelFilePath(rootPath + fileName + "/" + emoji.getPic());
                }
                if(!TextUtils.isEmpty(emoji.getAnimation())){
                    emoji.setAnimationFilePath(rootPath + fileName + "/" + emoji.getAnimation());
                }
            } else {
                iterator.remove();
            }
        }
        // The group to clear is read back from the first surviving emoji, which always carries the
        // package id set above. When none survive, the old group is kept and addEmojis gets an
        // empty list.
        Emoji mEmoji = list.isEmpty() ? null : list.get(0);
        if (mEmoji != null) {
            EmojiManager.getInstance().deleteGroup(Long.parseLong(mEmoji.getGroup()));
        }
        EmojiManager.getInstance().addEmojis(list);
    }

    /**
     * Fetches one custom-package image into the temp directory under CUSTOM_PACKAGE_ID, named by
     * emoId. The download writes to an "_tmp" file that is renamed to the ".png" name only when
     * the sink's logError fires, so an existing .png counts as finished and is skipped. GIF emojis
     * use getGifUrl and others getPicUrl, but both end under the .png name.
     */
    public void downloadCustomEmoji(@Nullable Emoji emoji) {
        if(emoji == null) {
            return;
        }
        String fileName = "gif".equals(emoji.getResType()) ? emoji.getGifUrl() : emoji.getPicUrl();
        String tmpPath = CacheDirectories.getEmojiTempDir() + EmojiPackage.CUSTOM_PACKAGE_ID + "/" + emoji.getEmoId() + "_tmp";
        String path = CacheDirectories.getEmojiTempDir() + EmojiPackage.CUSTOM_PACKAGE_ID + "/" + emoji.getEmoId() + ".png";
        File file = new File(path);
        if (!file.exists() ) {
            Support.getInstance().getAccountService().createTask(fileName, tmpPath, new ReportSink() {
                @Override
                public void logEvent(String url, int errorCode, String responseCode) {

                }

                @Override
                public void logError(String fileUrl) {
                    // The renameTo result is unchecked; if it fails, the temp file stays and a
                    // later call downloads again because the .png is still absent.
                    if(!TextUtils.isEmpty(tmpPath)) {
                        File tmpFile = new File(tmpPath);
                        if(tmpFile.exists()) {
                            tmpFile.renameTo(new File(path));
                        }
                    }
                }

                @Override
                public void logWarning(String message) {

                }

                @Override
                public void logDuration(String stage, long elapsedMs, long completed) {

                }

                @Override
                public void logTiming(String stage, long startedAt, long finishedAt) {

                }
            });
        }
    }

    /**
     * Maps a URL or path to the local archive location: the name FileNameUtils.fileNameFromPath
     * extracts, appended to rootPath. Null or empty input gives an empty string, which makes
     * downloadEmojiAsync abort.
     */
    public String getPackageFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String packageName = FileNameUtils.fileNameFromPath(url);
        return rootPath + packageName;
    }

    /**
     * Rebuilds the frequent group from a server bean. Group -100 is cleared, then each entry
     * becomes an Emoji whose path points inside its package's unpacked folder, e.g. rootPath +
     * "12/smile.png" for package 12. addCustomEmoji stamps group "-100", matching the id cleared
     * here. Nothing is cleared when the list is null or empty, and image files are not checked.
     */
    public void addFrequentEmojis(EmojiBean emojiBean) {
        if (emojiBean == null || null == emojiBean.getFequentEmoticonList() || emojiBean.getFequentEmoticonList().size() <= 0) {
            return;
        }
        List<FequentEmoji> list = emojiBean.getFequentEmoticonList();
        if (list != null) {
            EmojiManager.getInstance().deleteGroup(-100L);
            for(int i = 0; i < list.size(); ++i) {
                FequentEmoji emoji = list.get(i);
                if (emoji != null) {
                    Emoji mEmoji = new Emoji();
                    mEmoji.setImage(emoji.getEmoticonName());
                    String emojiPath =  rootPath + emoji.getPackageId() + "/" + emoji.getEmoticonName();
                    mEmoji.setFilePath(emojiPath);
                    FrequentEmojiManager.addCustomEmoji(mEmoji);
                }
            }
        }
    }

    /**
     * Brings one package up to date and reports through listener. For the custom package, a local
     * version at least as new as the server's ends in immediate success; otherwise the custom list
     * is refetched and replaces the stored group. Other packages are downloaded only when no local
     * copy with emojis exists or the server version is higher. When the local copy is current, no
     * download starts and the listener is not called.
     */
    public void downloadPackage(EmojiPackage pkg, boolean custom, boolean markRedDot, DownloadResultListener listener) {
        if (pkg == null) {
            return;
        }
        if (custom) {
            EmojiPackage localPkg = EmojiManager.getInstance().getPackageByBoxedId(pkg.getPackageId());
            // Local version 3 against server version 3 or 2 skips the fetch; against 4 it
            // refetches.
            if (localPkg != null && localPkg.getVersion() >= pkg.getVersion()) {
                NTLog.i(TAG, "parsePackageDownload custom: local version " + localPkg.getVersion() + " >= net version " + pkg.getVersion() + ", skip download");
                listener.onSuccess();
                return;
            }
            app.emptystate.EmojiManager.INSTANCE.fetchPackageList(EmojiPackage.CUSTOM_PACKAGE_ID, new DataSelectListener() {
                @Override
                public void onDataSelected(@Nullable Object data) {
                    // The stored record is deleted for any delivered result, before the type
                    // check, so data that is not an EmojiPackageList still removes it and still
                    // ends in onSuccess.
                    EmojiManager.getInstance().deleteEmojiPackage(pkg);
                    if (data instanceof EmojiPackageList) {
                        EmojiManager.getInstance().deleteGroup(EmojiPackage.CUSTOM_PACKAGE_ID);
                        EmojiPackageList list = (EmojiPackageList) data;
                        List<Emoji> emojis = list.getEmoticonList();
                        if (null != emojis && emojis.size() > 0) {
                            // Reverses the list in place, so the forEach below also walks the
                            // reversed order when starting each downloadCustomEmoji.
                            Collections.reverse(emojis);
                            EmojiManager.getInstance().addEmojis(emojis);
                            EmojiManager.getInstance().removePackage(EmojiPackage.CUSTOM_PACKAGE_ID);
                            list.getEmoticonList().forEach(emoji -> downloadCustomEmoji(emoji));
                            NTLog.i("EmojiManager", "getEmojiPackageList size = " + emojis.size());
                        } else {
                            NTLog.i("EmojiManager", "getEmojiPackageList size = 0");
                        }
                    }
                    listener.onSuccess();
                }

                @Override
                public void onDataCancel() {
                    NTLog.i("EmojiManager", "onDownloadFail");
                    listener.onFail();
                }
            });
        } else {
            EmojiPackage localPkg = EmojiManager.getInstance().getPackageByBoxedId(pkg.getPackageId());
            // The ternary keeps getEmojis off a null localPkg, and localPkg.getVersion() is
            // reached only when the first test fails. With local version 3 and emojis present,
            // only a server version of 4 or more downloads.
            if (!DataUtils.valid(localPkg != null ? localPkg.getEmojis() : null) || pkg.getVersion() > localPkg.getVersion()) {
                // The icon path is set on the server object before downloading and points inside
                // the folder the package unpacks to.
                pkg.setIconPath(rootPath + pkg.getPackageId() + "/" + pkg.getIcon());
                String url = pkg.getUrl();
                downloadEmojiAsync(pkg.getVersion() + "", pkg.getPackageId(), url, pkg.getChecksum(), markRedDot, new DownloadResultListener() {
                    @Override
                    public void onSuccess() {
                        // By now PackageDownloadCallback has already loaded the new emojis, so
                        // only the old package record and entry are dropped here.
                        EmojiManager.getInstance().deleteEmojiPackage(pkg);
                        EmojiManager.getInstance().removePackage(pkg.getPackageId());
                        listener.onSuccess();
                    }
                    @Override
                    public void onFail() {
                        listener.onFail();
                    }
                });
            }
        }
    }

    /**
     * Saves the order of all listed package ids as JSON, in one of two preference slots chosen by
     * markRedDot. It then starts downloads for packages flagged for preload that are missing
     * locally or older than the server's, using the same test as downloadPackage. Results only
     * update EmojiManager; failures are ignored and nothing is reported back. A null or empty list
     * saves nothing.
     */
    public void preloadPackages(List<EmojiPackage> mEmojiPackageList, boolean markRedDot) {
        List<Long> packIdList = new ArrayList<>();
        if (DataUtils.valid(mEmojiPackageList)) {
            for (EmojiPackage emojiPackage : mEmojiPackageList) {
                packIdList.add(emojiPackage.getPackageId());
            }
            if (markRedDot) {
                SoftInputPrefs.saveTieEmojiOrder(JsonUtils.toJsonWithAdapters(packIdList));
            } else {
                SoftInputPrefs.saveTieGengOrder(JsonUtils.toJsonWithAdapters(packIdList));
            }
            for (int i = 0; i < mEmojiPackageList.size(); i++) {
                EmojiPackage emojiPackage = mEmojiPackageList.get(i);
                if (null != emojiPackage && emojiPackage.isPreLoad()) { // 当前表情包需要预加载
                    EmojiPackage localPkg = EmojiManager.getInstance().getPackageByBoxedId(emojiPackage.getPackageId());
                    if (!DataUtils.valid(localPkg != null ? localPkg.getEmojis() : null) || emojiPackage.getVersion() > localPkg.getVersion()) {
                        emojiPackage.setIconPath(rootPath + emojiPackage.getPackageId() + "/" + emojiPackage.getIcon());
                        String url = emojiPackage.getUrl();
                        EmojiPackage pkg = emojiPackage;
                        downloadEmojiAsync(pkg.getVersion() + "", pkg.getPackageId(), url, pkg.getChecksum(), markRedDot, new DownloadResultListener() {
                            @Override
                            public void onSuccess() {
                                EmojiManager.getInstance().deleteEmojiPackage(pkg);
                                EmojiManager.getInstance().removePackage(pkg.getPackageId());
                            }
                            @Override
                            public void onFail() {
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns without calling listener when url or the derived path is empty. Otherwise it queues
     * doDownload through Core.task() instead of starting it inline.
     */
    public void downloadEmojiAsync(String version, Long packageId, String url, String checksum, boolean markRedDot, DownloadResultListener listener) {
        NTLog.i(TAG, "startDLEmoji: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String filePath = getPackageFilePath(url);
        if(TextUtils.isEmpty(filePath)) {
            return;
        }
        EmojiDownloader downloader = this;
        Core.task().call(() -> downloader.doDownload(url, filePath, version, packageId, checksum, markRedDot, listener)).enqueue();
    }

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private EmojiDownloader() {
        rootPath = CacheDirectories.getEmojiTempDir();
    }

    /**
     * INSTANCE is built when getInstance first touches this class, and JVM class initialisation
     * makes that happen once.
     */
    private static class SingletonHolder {
        static final EmojiDownloader INSTANCE = new EmojiDownloader();
    }

    /**
     * PackageDownloadCallback calls onFail on a download error or a parse failure, and onSuccess
     * after the package is loaded.
     */
    public interface DownloadResultListener {
        void onSuccess();
        void onFail();
    }
}
