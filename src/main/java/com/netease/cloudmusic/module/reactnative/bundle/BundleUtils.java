/*
 * Builds the file-system layout for React Native bundles under the app's files directory: a base
 * directory "bundle-" plus the SDK version, one directory per module holding a directory per
 * version, a "cache" subdirectory for downloads, patches and unpacking, and relative "rn_" paths
 * for offline bundles. The base paths are computed once and kept in static fields. When no version
 * is passed, the version is looked up in RNBundleDao, and many overloads pass through to the
 * three-argument getBundleDirFile. Deletion removes bundles through BundleCacheManager and then
 * clears module directories of versions that BundleUpdateCache does not know.
 */
package com.netease.cloudmusic.module.reactnative.bundle;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo;
import com.netease.cloudmusic.module.reactnative.RNConst;
import com.netease.cloudmusic.module.reactnative.bundle.storage.RNBundleDao;
import com.netease.cloudmusic.reactnative.bundle.BundleCacheManager;
import com.netease.cloudmusic.reactnative.bundle.BundleUpdateCache;
import com.netease.cloudmusic.reactnative.bundle.BundleLogger;
import com.netease.cloudmusic.reactnative.ReactNativeSdk;

import app.util.FileUtils2;

import java.io.File;
import java.util.HashMap;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public class BundleUtils {
    /**
     * Filled lazily by getBundleDir and ends with a separator, so callers append names directly.
     */
    public static String BUNDLE_DIR = null; // 新路径

    public static String BUNDLE_OLD_DIR = null; // 旧路径

    /**
     * Same text as the literal used by getUnzipFile and getUnzipTarFile.
     */
    public static final String SUFFIX = "_unzipdir";

    /**
     * 删除所有bundle
     */
    public static void deleteAllBundles() {
        // Each recorded bundle is removed through the cache manager first, then its module
        // directory is swept of any leftover version directories.
        for (BundleMetaInfo bundleInfo : RNBundleDao.INSTANCE.getAllBundles()) {
            BundleCacheManager.INSTANCE.deleteBundle(bundleInfo.getId(), bundleInfo.getModuleName(), "deleteAll");
            deleteModule(bundleInfo.getModuleName());
        }
    }

    @Deprecated
    public static void deleteModule(String module) {
        // Nothing is deleted unless at least one child is recognized as a bundle directory; after
        // that, every child whose name is not a version known to BundleUpdateCache is logged and
        // deleted recursively.
        File enFolder = new File(getModulePath(module));
        if (enFolder.isDirectory()) {
            File[] files = enFolder.listFiles();
            if (files == null) {
                return;
            }
            boolean isBundleFolder = false;
            for (File file : files) {
                // The loop stops at the first match, so the flag means that any child qualifies,
                // not only the last one.
                isBundleFolder = BundleCacheManager.INSTANCE.isBundleDir(file);
                if (isBundleFolder) {
                    break;
                }
            }
            for (File file : files) {
                if (isBundleFolder && !BundleUpdateCache.INSTANCE.containsMetaVersion(module, file.getName())) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("fileName", file.getName());
                    map.put("moduleName", module);
                    BundleLogger.INSTANCE.report("deleteModule", map);
                    FileUtils2.deleteFiles(file, true);// 递归删除
                }
            }
        }
    }

    public static void deleteOldCache() {
        File path = new File(ReactNativeSdk.INSTANCE.getApplication().getFilesDir().getPath() + File.separator + "WebApp" + File.separator);
        if (path.exists()) {
            // A directory is deleted recursively, while a plain file at that path is deleted
            // alone.
            FileUtils2.deleteFiles(path, path.isDirectory());
        }
    }

    public static String getBundleDir() {
        if (BUNDLE_DIR == null) {
            // Gives "<filesDir>/bundle-<sdkVersion>/", so bundles from a different SDK version sit
            // in a separate tree.
            BUNDLE_DIR = ReactNativeSdk.INSTANCE.getApplication().getFilesDir().getPath() + File.separator + "bundle-" + RNConst.sdkVersion + File.separator;
        }
        return BUNDLE_DIR;
    }

    @Deprecated
    public static File getBundleDirFile(String module) {
        return getBundleDirFile(module, null);
    }

    public static String getBundleFile(BundleMetaInfo info) {
        // Passes true, so an .hbc file is preferred whenever one exists, whereas
        // getOriginBundleFile follows the bundle's own isHermes flag.
        return getBundleFile(info, true);
    }

    public static String getBundleOldDir() {
        if (BUNDLE_OLD_DIR == null) {
            BUNDLE_OLD_DIR = ReactNativeSdk.INSTANCE.getApplication().getFilesDir().getPath() + File.separator + "bundle" + File.separator;
        }
        return BUNDLE_OLD_DIR;
    }

    public static File getCacheBundleDirFile(String version) {
        return new File(getCachePath() + version);
    }

    public static File getCacheDownloadFile(BundleMetaInfo info) {
        return new File(getCachePath() + info.getFullMd5());
    }

    public static String getCachePath() {
        // getBundleDir ends with a separator, so this yields ".../cache/" and the cache helpers
        // append a name directly.
        return getBundleDir() + "cache" + File.separator;
    }

    public static File getCacheTarFile(String version) {
        // The tar sits inside a directory of the same name, as in cache/v/v.tar for version "v".
        return new File(getCachePath() + version + File.separator + version + ".tar");
    }

    @Deprecated
    public static String getConfigFile(String module) {
        return getConfigFile(module, null);
    }

    @Deprecated
    public static String getConfigFileAt(String module, String filePath) {
        return getConfigFileAt(module, null, filePath);
    }

    private static File getDeprecateBundleDirFile(String module) {
        // getBundleDir already ends with a separator; File collapses the doubled separator into
        // one.
        return new File(getBundleDir() + File.separator + module);
    }

    public static String getDynamicInfoFile(@NonNull String module, @Nullable String version) {
        return getBundleDirFile(module, version) + File.separator + "raw" + File.separator + "dynamicInfo.json";
    }

    @Deprecated
    public static File getModuleFile(String module) {
        return getModuleFile(module, null);
    }

    public static String getModulePath(String module) {
        return getBundleDir() + module;
    }

    public static String getOfflineBundleDir(String module) {
        // Offline paths are relative and not under the bundle directory: for module "home" they
        // give "rn_home/data.json" and "rn_home/home.tar".
        return "rn_" + module;
    }

    public static String getOfflineBundleInfoFile(String module) {
        return getOfflineBundleDir(module) + File.separator + "data.json";
    }

    public static String getOfflineUnzipTarFile(String module) {
        return getOfflineBundleDir(module) + File.separator + module + ".tar";
    }

    public static String getOriginBundleFile(BundleMetaInfo info) {
        return getBundleFile(info, info.isHermes());
    }

    public static String getPatchFilePath(BundleMetaInfo info) {
        return getCachePath() + info.getDiffFileMd5();
    }

    public static String getScreenShotPath(String screenshot) {
        // Creates the screenshot directory as a side effect so the returned path can be written at
        // once.
        File dir = new File(getBundleDir() + "screenshot");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return getBundleDir() + "screenshot" + File.separator + screenshot;
    }

    public static File getTarFile(String module) {
        return getTarFile(module, null);
    }

    public static File getUnzipFile(BundleMetaInfo info) {
        // Unpacking goes to cache/<fullMd5>_unzipdir, and getUnzipTarFile names the tar inside it
        // after the module.
        return new File((getCachePath() + info.getFullMd5()) + "_unzipdir");
    }

    public static String getUnzipTarFile(BundleMetaInfo info) {
        return (((getCachePath() + info.getFullMd5()) + "_unzipdir") + File.separator + info.getModuleName()) + ".tar";
    }

    @WorkerThread
    public static boolean isBundleExist(String bundleName) {
        // Needs both a DAO record and a non-empty file at the resolved path; getBundleFile's last
        // fallback path is returned without a check, so it can resolve to a file that is absent,
        // and the result is then false.
        BundleMetaInfo bundle = RNBundleDao.INSTANCE.getBundle(bundleName);
        if (bundle != null) {
            return FileUtils2.isNonEmptyFile(new File(getBundleFile(bundle)));
        }
        return false;
    }

    public static void mkdirs(String path) {
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        file.mkdirs();
    }

    @Nullable
    public static String readFile(String module, String path) {
        try {
            // Any failure returns null, including a missing file or a null path, which throws
            // inside getConfigFileAt.
            return FilesKt.readText(new File(getConfigFileAt(module, path)), Charsets.UTF_8);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static File getBundleDirFile(String module, String version) {
        return getBundleDirFile(module, version, true);
    }

    public static String getBundleFile(BundleMetaInfo bundleInfo, boolean hermes) {
        // An asset path on the record overrides all file lookups.
        if (bundleInfo.getAssetPath() != null) {
            return bundleInfo.getAssetPath();
        }
        // Lookup order for module "home" at version "1.2": home/1.2/home.hbc (hermes only),
        // home/1.2/home.bundle, home/home.hbc (hermes only), then home/home.bundle, which is
        // returned even if it is missing.
        if (hermes) {
            String moduleHbcFile = getModulePath(bundleInfo.getModuleName()) + File.separator + bundleInfo.getVersion() + File.separator + bundleInfo.getModuleName() + ".hbc";
            if (FileUtils2.isNonEmptyFile(new File(moduleHbcFile))) {
                return moduleHbcFile;
            }
        }
        String moduleBundleFile = getModulePath(bundleInfo.getModuleName()) + File.separator + bundleInfo.getVersion() + File.separator + bundleInfo.getModuleName() + ".bundle";
        if (FileUtils2.isNonEmptyFile(new File(moduleBundleFile))) {
            return moduleBundleFile;
        }
        if (hermes) {
            String moduleLostHbcFile = getModulePath(bundleInfo.getModuleName()) + File.separator + bundleInfo.getModuleName() + ".hbc";
            if (FileUtils2.isNonEmptyFile(new File(moduleLostHbcFile))) {
                return moduleLostHbcFile;
            }
        }
        return getModulePath(bundleInfo.getModuleName()) + File.separator + bundleInfo.getModuleName() + ".bundle";
    }

    public static String getConfigFile(String module, String version) {
        return getBundleDirFile(module, version) + File.separator + "raw" + File.separator + "appjson.json";
    }

    public static String getConfigFileAt(String module, String version, String filePath) {
        // Adding a leading separator makes "a.json" and "/a.json" resolve to the same file.
        if (!filePath.startsWith(File.separator)) {
            filePath = File.separator + filePath;
        }
        return getBundleDirFile(module, version) + filePath;
    }

    private static File getModuleFile(String module, String version) {
        File bundleDirFile = getBundleDirFile(module, version, true);
        // Creates the resolved directory, or the unversioned module directory, as a side effect
        // before naming the module file inside it.
        bundleDirFile.mkdirs();
        return new File(bundleDirFile.getAbsolutePath() + File.separator + module);
    }

    public static File getTarFile(String module, String version) {
        return new File(getBundleDirFile(module, version) + File.separator + module + ".tar");
    }

    public static File getBundleDirFile(String module, String version, boolean fallbackToDeprecated) {
        BundleMetaInfo bundle;
        // An empty version is replaced by the version the DAO has recorded for the module.
        if (TextUtils.isEmpty(version) && (bundle = RNBundleDao.INSTANCE.getBundle(module)) != null) {
            version = bundle.getVersion();
        }
        if (TextUtils.isEmpty(version)) {
            // With no version known, the current time in milliseconds is used as a name that
            // matches no existing directory.
            version = String.valueOf(System.currentTimeMillis());
        }
        File file = new File(getBundleDir() + File.separator + module + File.separator + version);
        // When fallback is on and the versioned path fails FileUtils2.isNonEmptyFile, the
        // unversioned "<bundleDir>/<module>" path is returned instead.
        return (FileUtils2.isNonEmptyFile(file) || !fallbackToDeprecated) ? file : getDeprecateBundleDirFile(module);
    }
}
