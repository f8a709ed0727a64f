/*
 * Loads a native library once per process, first by name through the system loader. If that fails,
 * it loads a copy kept in the app's private "lib" directory, extracting it from the installed APK
 * when no copy exists yet. load drives the flow, and extractLibrary opens the APK as a zip, picks
 * the entry for the first supported ABI that has one and copies it with copyStream. libraryFile
 * and libraryDir fix the destination path that both load and extractLibrary depend on. The static
 * loaded flag is shared by all calls whatever the library name, so after one success later calls
 * return at once.
 */
package com.netease.urs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class NativeLibraryLoader {

    /**
     * Set only after a successful System.loadLibrary or System.load, and not tied to a library
     * name, so one success turns every later load call into a no-op.
     */
    static private boolean loaded = false;


    /**
     * library is the bare name, which System.mapLibraryName turns into the platform file name,
     * e.g. "foo" becomes libfoo.so. The method throws IllegalArgumentException for an empty name,
     * or for a null context once the system loader has failed. Errors from extraction and
     * System.load reach the caller.
     */
    public static void load(String soName, Context context, String library) throws Exception {
        if(loaded)
            return;
        // TextUtils.isEmpty treats null and "" alike, so both are rejected here.
        if (TextUtils.isEmpty(library)) {
            throw new IllegalArgumentException("ReLinker：Given library is empty，library=" + library);
        }
        try {

            System.loadLibrary(library);
            loaded = true;
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
            if (context == null) {
                throw new IllegalArgumentException("ReLinker：context is empty");
            } else {
                //本地目录中不存在so文件时，从apk中解压出来
                File libFile = libraryFile(context, library);
                // An existing copy is reused as it is, so a file left by an earlier extraction is
                // loaded without being compared with the APK entry.
                if (!libFile.exists()) {
                    extractLibrary(soName, context, library);
                }
                // System.load needs an absolute path, which is why the full path of the private
                // copy is passed rather than the library name.
                System.load(libFile.getAbsolutePath());
                loaded = true;
                return;
            }
        }


    }


    /**
     * 从apk中，读取.so的二进制，并写入到磁盘中
     */
    private static void extractLibrary(String soName, Context context, String library) throws Exception {
        ZipFile zipFile = null;
        try {
            IOException throwable = null;
            int count = 0;
            // Opening the APK is tried up to five times. If all five fail, the last IOException is
            // rethrown so the caller sees the real cause.
            while (count < 5) {
                try {
                    zipFile = new ZipFile(new File(context.getApplicationInfo().sourceDir), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                    throwable = e;
                    count++;
                }
            }
            if (zipFile == null && throwable != null) {
                throw throwable;
            }
            if (zipFile == null) {
                return;
            }
            String entryName;
            count = 0;
            boolean extracted = false;
            // Up to five extraction attempts. A failure to create or copy the file moves on to the
            // next attempt, and after five the method throws an IOException.
            while (count < 5) {
                count++;
                ZipEntry zipEntry = null;

                //按支持的ABI顺序查找so文件
                String[] abis = Build.SUPPORTED_ABIS;
                // Entries are looked up in Build.SUPPORTED_ABIS order, preferred ABI first, so
                // lib/arm64-v8a/libfoo.so wins over lib/armeabi-v7a/libfoo.so when both exist.
                // Build.CPU_ABI is used only when the array is empty.
                if (abis.length > 0) {
                    entryName = null;
                    for (String abi : abis) {
                        entryName = "lib/" + abi + "/" + System.mapLibraryName(library);
                        zipEntry = zipFile.getEntry(entryName);
                        if (zipEntry != null) {
                            break;
                        }
                    }
                } else {
                    entryName = "lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(library);
                    zipEntry = zipFile.getEntry(entryName);
                }
                // A missing entry is not retried: the RuntimeException leaves the loop at once,
                // and the finally block still closes the zip. entryName holds the last name tried,
                // which is the one for the least preferred ABI.
                if (zipEntry == null) {
                    if(entryName != null) {
                        throw new RuntimeException(entryName + "文件缺失");
                    }else {
                        throw new RuntimeException(library + "文件缺失");
                    }
                }
                // Deleting first lets createNewFile succeed even when an earlier, possibly
                // partial, copy exists. If it still returns false, the attempt is spent and the
                // loop moves on without copying.
                File target = libraryFile(context, library);
                target.delete();
                boolean createNewFile;
                try {
                    createNewFile = target.createNewFile();
                } catch (IOException ignored1) {
                    continue;
                }
                if (createNewFile) {
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        inputStream = zipFile.getInputStream(zipEntry);
                        fileOutputStream = new FileOutputStream(target);
                        copyStream(inputStream, fileOutputStream);
                    } catch (FileNotFoundException e) {
                        continue;
                    } catch (IOException iOException) {
                        continue;
                    } finally {
                        // These closes run before each continue, so the streams from a failed
                        // attempt are closed before the next attempt deletes and recreates the
                        // target.
                        closeQuietly(inputStream);
                        closeQuietly(fileOutputStream);
                    }
                    // Marks the file readable and executable for every user, and writable for the
                    // owner only, because setWritable(true) is owner-only.
                    target.setReadable(true, false);
                    target.setExecutable(true, false);
                    target.setWritable(true);
                    extracted = true;
                    break;
                }
            }
            if (!extracted) {
                throw new IOException("ReLinker：failed to extract " + library);
            }
        } finally {
            // A failure to close is only logged, so it cannot replace the result or the exception
            // from the body.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
    }

    /**
     * actually to /data/user/0/pkgName/app_lib/libxxx.so
     */
    private static File libraryFile(Context context, String library) {
        String mappedLibName = System.mapLibraryName(library);
        return new File(libraryDir(context), mappedLibName);
    }

    /**
     * getDir creates the directory when it is absent, so extractLibrary can create the file
     * without making parent directories.
     */
    private static File libraryDir(Context context) {
        return context.getDir("lib", Context.MODE_PRIVATE);
    }


    /**
     * Reads until read returns -1 and writes only the count actually read, so the last short chunk
     * carries no stale buffer bytes. Neither stream is closed here.
     */
    private static void copyStream(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[4096];
        while (true) {
            int read = from.read(buffer);
            if (read == -1) {
                return;
            }
            to.write(buffer, 0, read);
        }
    }

    /**
     * Accepts null so that callers can pass streams that were never opened. Close failures are
     * logged and swallowed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
