package com.netease.cloudmusic.reactnative

import app.util.FileUtils2
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import java.io.File

/**
 * Removes the downloaded file, the unzipped files and the diff file
 */
class CleanupBundleFilesStep : BundleChecker() {
    override fun doCheck(bundle: BundleMetaInfo): Int {
        val downloadFile = BundleUtils.getCacheDownloadFile(bundle)
        if (downloadFile.exists()) {
            downloadFile.delete()
        }

        // delete unzip file
        val unzipFile = BundleUtils.getUnzipFile(bundle)
        if (unzipFile.exists()) {
            // The second argument tells deleteFiles whether the unzip target is a directory.
            FileUtils2.deleteFiles(unzipFile, unzipFile.isDirectory)
        }

        // delete the diff file named by its md5
        val md5Path = BundleUtils.getCachePath() + bundle.diffFileMd5
        val md5File = File(md5Path)
        if (md5File.exists()) {
            md5File.delete()
        }

        // Always returns 0. The results of the deletions are not checked.
        return 0
    }
}
