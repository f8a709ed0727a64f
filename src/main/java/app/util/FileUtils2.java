/*
 * Static file helpers for quiet closing, tree deletion, directory creation and tar extraction,
 * each swallowing failures rather than throwing. extractTarArchive closes its streams through
 * closeQuietly and reports failure only through its boolean result.
 */
package app.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class FileUtils2 {
    /**
     * Swallows every Throwable from close, so a failed close leaves no trace.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void deleteRecursively(File path) {
        if (path == null) {
            return;
        }
        // Children are removed before the directory itself, since deleting a non-empty directory
        // fails; the results of delete are ignored.
        if (path.exists()) {
            if (path.isDirectory()) {
                File[] files = path.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        deleteRecursively(file);
                    }
                }
            }

            path.delete();
        }
    }

    public static void ensureDirectory(File target, boolean endWithDir) {
        File parent = target.getParentFile();
        File check = !endWithDir ? parent : target;

        boolean dirExist = true;
        // Walks up to the nearest existing ancestor. Example: target /a/b/c.txt with endWithDir
        // false and only /a present checks /a/b and then /a, so the parent /a/b is created.
        while (!check.exists()) {
            check = check.getParentFile();
            dirExist = false;
        }

        // An existing ancestor that is a plain file is deleted so that mkdirs can turn that path
        // into a directory.
        if (!check.isDirectory()) {
            check.delete();
            dirExist = false;
        }

        if (!dirExist) {
            if (endWithDir) {
                target.mkdirs();
            } else {
                parent.mkdirs();
            }
        }
    }

    public static boolean isNonEmptyFile(File file) {
        // File.length is 0 for a missing file, so a missing file counts as empty.
        return file != null && file.length() > 0L;
    }

    /**
     * Deletes the contents of {@code dir}; the directory itself is deleted only when {@code recursive} is true.
     */
    public static void deleteFiles(File dir, boolean recursive) {
        if (dir == null || !dir.exists()) {
            return;
        }

        // A plain file passed as dir is deleted regardless of recursive.
        if (!dir.isDirectory()) {
            dir.delete();
            return;
        }

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories are always removed whole, independent of the caller's flag.
                    deleteFiles(file, true);
                } else {
                    file.delete();
                }
            }
        }

        if (recursive) {
            dir.delete();
        }
    }

    public static boolean extractTarArchive(File target, String source) {
        FileInputStream fis = null;
        TarArchiveInputStream tis = null;

        try {
            File targetDir = target;
            File sourceTarFile = new File(source);
            fis = new FileInputStream(sourceTarFile);
            tis = new TarArchiveInputStream(fis);
            // Canonical base path. Each entry's canonical path must equal it or start with it plus
            // the separator, so a name like ../x makes the whole call return false and leaves
            // earlier entries on disk.
            String basePath = new File(targetDir, ".").getCanonicalPath();

            while (true) {
                TarArchiveEntry entry = tis.getNextTarEntry();
                if (entry == null) {
                    break;
                }

                String name = entry.getName();
                // Reject entries that would escape the target directory
                String entryPath = new File(targetDir, name).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    return false;
                }

                if (!entry.isDirectory()) {
                    // No parent directories are made here, so a file must follow its directory
                    // entry in the archive; otherwise opening the output fails and the call
                    // returns false.
                    File targetFile = new File(targetDir, name);
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }

                    FileOutputStream targetFileOutputStream = new FileOutputStream(targetFile);
                    try {
                        DigestOutputStream dos = new DigestOutputStream(targetFileOutputStream, MessageDigest.getInstance("MD5"));

                        int count;
                        byte[] data = new byte[4096];
                        // The tar stream returns -1 at the end of the current entry, so this loop
                        // copies one entry only.
                        while ((count = tis.read(data)) != -1) {
                            dos.write(data, 0, count);
                        }

                        dos.flush();
                        dos.close();
                    } finally {
                        closeQuietly(targetFileOutputStream);
                    }
                } else {
                    File dir = new File(targetDir, name);
                    if (!dir.exists()) {
                        // mkdir creates a single level; if the directory still does not exist
                        // afterwards, extraction stops with false.
                        dir.mkdir();
                    }

                    if (!dir.exists()) {
                        return false;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
            closeQuietly(tis);
        }

        return false;
    }
}
