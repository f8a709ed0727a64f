/*
 * Stateless file helpers used by the unpackers. deleteRecursively clears stale output directories.
 * unzipFile extracts an archive and rejects any entry that resolves outside the target folder. md5
 * streams a file through MessageDigest and hex-encodes the digest with toHex. md5 catches every
 * exception and returns null instead, while unzipFile lets IOException reach its caller.
 */
package com.netease.cloudmusic.reactnative.network

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileUtils2 {

    /**
     * Emits two lowercase hex digits per byte, high nibble first, so the output is twice the input
     * length. For byte 0xAB, toInt gives 0xFFFFFFAB; (b ushr 4) and 0xf is 0xA, giving 'a', and b
     * and 0xf is 0xB, giving 'b'. Masking keeps the sign-extended bits out of the index.
     */
    private fun toHex(bytes: ByteArray?): String? {
        if (bytes == null) return null
        val digits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        var offset = 0
        val buf = CharArray(bytes.size * 2)
        for (aByte in bytes) {
            val b = aByte.toInt()
            buf[offset++] = digits[b ushr 4 and 0xf]
            buf[offset++] = digits[b and 0xf]
        }
        return String(buf)
    }


    /**
     * Any Throwable from close is dropped, so cleanup in a finally block cannot replace the
     * method's result with an exception.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Children are removed before their parent, because File.delete only succeeds on an empty
     * directory. Failed deletes are not reported, so a partly deleted tree can remain.
     */
    fun deleteRecursively(file: File?) {
        if (null == file) return
        if (file.exists()) {
            if (file.isDirectory) {
                val children = file.listFiles()
                if (null != children && children.isNotEmpty()) {
                    for (child in children) {
                        deleteRecursively(child)
                    }
                }
            }
            file.delete()
        }
    }

    /**
     * Returns the lowercase hex MD5 of the file's contents, or null on any failure. A null path
     * makes the File constructor throw NullPointerException, which is caught like a missing file.
     */
    fun md5(path: String?): String? {
        var inputStream: FileInputStream? = null
        var md5: String? = null
        try {
            val digest = MessageDigest.getInstance("MD5")
            inputStream = FileInputStream(File(path))
            val buffer = ByteArray(8192)
            var len: Int
            // read returns -1 at end of file; only positive lengths are fed to the digest.
            while (inputStream.read(buffer).also { len = it } > 0) {
                digest.update(buffer, 0, len)
            }
            md5 = toHex(digest.digest())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(inputStream)
        }
        return md5
    }
    @Throws(IOException::class)
    fun unzipFile(zipFile: File, outputFolder: File) {
        val bufferSize = 4096
        val buffer = ByteArray(bufferSize)
        // 创建一个ZipInputStream来读取输入的ZIP文件
        val zipInputStream = ZipInputStream(FileInputStream(zipFile))
        try {
            // The canonical root is compared with each entry's canonical path. The separator
            // suffix stops an entry under "/out-x" from passing as inside "/out". An entry equal
            // to the root itself is allowed.
            val rootPath = outputFolder.canonicalPath
            var zipEntry: ZipEntry?
            // 循环遍历ZIP文件中的每个条目（文件或目录）
            while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                val entryName = zipEntry!!.name
                val currentEntry = File(outputFolder, entryName)
                // 拒绝解压到目标目录之外的条目
                val entryPath = currentEntry.canonicalPath
                if (entryPath != rootPath && !entryPath.startsWith(rootPath + File.separator)) {
                    // Throwing aborts the whole extraction. Entries already written stay on disk.
                    throw IOException("Invalid zip entry: $entryName")
                }
                // 如果条目是一个目录，则创建它
                if (zipEntry!!.isDirectory) {
                    currentEntry.mkdirs()
                } else {
                    // 创建父目录
                    currentEntry.parentFile?.mkdirs()
                    // 解压文件
                    FileOutputStream(currentEntry).use { outputStream ->
                        var bytesRead: Int
                        // read on ZipInputStream returns -1 at the end of the current entry, not
                        // the whole archive, so each file gets only its own bytes.
                        while (zipInputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                    }
                }
            }

            // 关闭当前的ZipEntry
            zipInputStream.closeEntry()
        } finally {
            // 关闭ZipInputStream
            zipInputStream.close()
        }
    }
}
