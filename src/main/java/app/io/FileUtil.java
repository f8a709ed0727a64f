package app.io;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.netease.cm.core.Core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.FileUtils2;
import app.util.JsonUtils;

/**
 * Static file helpers: paths, sizes, copies, deletes, zips, assets and content uris. Failures are
 * answered with false, 0 or null rather than thrown.
 */
public class FileUtil {

    /**
     * A content uri for the file through the app's FileProvider ("<package>.provider"), so that
     * other apps may read it; null when the provider does not serve the file.
     */
    public static Uri toUri(File file) {
        if (file == null) {
            return null;
        }
        Context context = Core.context();
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean canOpenUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        try (InputStream in = Core.context().getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * The size in bytes that the provider reports for the uri, or the length of a file uri's file.
     */
    public static long getUriFileSize(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() == null ? 0 : new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return 0;
    }

    /**
     * Copies what the uri holds to destPath and gives the copy's file uri; null on failure.
     */
    public static Uri copyUriToFile(Uri uri, String destPath) {
        if (uri == null || TextUtils.isEmpty(destPath)) {
            return null;
        }
        File dest = new File(destPath);
        ensureFile(destPath);
        try (InputStream in = Core.context().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return Uri.fromFile(dest);
        } catch (IOException | RuntimeException e) {
            dest.delete();
            return null;
        }
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Makes the file's parent folders and the file itself, empty, when it is not there yet.
     */
    public static boolean ensureFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath) || !new File(srcPath).isFile()) {
            return false;
        }
        ensureFile(destPath);
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyAsset(Context context, String assetName, String destPath) {
        ensureFile(destPath);
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(destPath)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readAssetText(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file's text (UTF-8), or null when it can't be read.
     */
    public static String openInputStream(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A stream over the file for the caller to close, or null when it isn't there.
     */
    public static InputStream openInputStream3(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * The JSON file at path read as an instance of type, or null.
     */
    public static <T> T readObject(String path, Class<T> type) {
        String text = openInputStream(path);
        return TextUtils.isEmpty(text) ? null : JsonUtils.parseJson(type, text);
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Every regular file under dir, at any depth.
     */
    public static List<File> collectFiles(String dir) {
        List<File> files = new ArrayList<>();
        if (!TextUtils.isEmpty(dir)) {
            collect(new File(dir), files);
        }
        return files;
    }

    private static void collect(File file, List<File> out) {
        if (file.isFile()) {
            out.add(file);
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                collect(child, out);
            }
        }
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deletePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteRecursively(new File(path));
        }
    }

    public static void deleteRecursively(File file) {
        FileUtils2.deleteRecursively(file);
    }

    /**
     * Deletes the other files in the folder that holds path; the file itself stays.
     */
    public static void deleteSiblings(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File[] siblings = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (siblings == null) {
            return;
        }
        for (File sibling : siblings) {
            if (sibling.isFile() && !sibling.getName().equals(file.getName())) {
                sibling.delete();
            }
        }
    }

    /**
     * Deletes the files in dir but those still being written (".tmp").
     */
    public static void deleteFilesExceptTemp(String dir) {
        File[] files = TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".tmp")) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * Zips the files and folders at paths (those that exist) into zipFile; false on failure.
     */
    public static boolean zipPaths(List<String> paths, File zipFile) {
        if (paths == null || zipFile == null) {
            return false;
        }
        ensureFile(zipFile.getAbsolutePath());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    File file = new File(path);
                    zipEntry(zip, file, file.getName());
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void zipEntry(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipEntry(zip, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, zip);
        }
        zip.closeEntry();
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
