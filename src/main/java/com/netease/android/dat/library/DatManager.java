/*
 * Copies an encrypted DAT blob from assets, a byte array or a stream into app storage, then opens
 * a native handle that is initialised from the saved file with a derivation key and later returns
 * decrypted entries by file name. Every create overload ends in the stream overload. That overload
 * calls importDat, which reads the whole stream, saves it under the external files directory plus
 * "/nedat" (falling back to the internal files directory) and records that directory in dirPath.
 * It then creates the native handle and initialises it. dirPath and nativePtr are shared by all
 * later calls, so an import must happen before nativeInit or decryptDataFromDat.
 */
package com.netease.android.dat.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatManager {
    private static final String TAG = DatManager.class.getSimpleName();
    /**
     * Appended straight to getAbsolutePath(), which has no trailing separator, so the leading
     * slash is what makes it a subdirectory.
     */
    private static final String DEFAULT_FILE_DIR_NAME = "/nedat";

    /**
     * Handle from nativeCreateDatManager that every instance-bound native call receives; it stays
     * 0 until create assigns it.
     */
    private long nativePtr;
    /**
     * Directory chosen by the most recent successful save; getKeyFileName resolves every name
     * against it, so it is null until an import writes a file.
     */
    private String dirPath;

    /**
     * 从assets中创建一个对象解密DAT，并用KEY解密后返回指定数据
     *
     * @param ctx            ctx
     * @param assetsDatPath  DAT 资源路径，从assets里读取
     * @param datFileName    DAT 保存在本地的文件名称
     * @param derivationKey  密钥
     * @return DatManager
     * @throws JNIException 创建失败抛出错误
     */
    public static DatManager create(@NonNull Context ctx, @NonNull String assetsDatPath,
                                   @NonNull String datFileName, @NonNull String derivationKey) throws JNIException {
        try {
            InputStream is = ctx.getResources().getAssets().open(assetsDatPath);
            return DatManager.create(ctx, is,datFileName, derivationKey);
        }catch (Exception e){
            // Any failure opening the asset, and any JNIException from the stream overload, is
            // rewrapped so that only its message survives.
            throw new JNIException("DatManager create error: " + e.getMessage());
        }
    }

    /**
     * 从二进制数据中创建一个对象解密DAT，并用KEY解密后返回指定数据
     *
     * @param ctx ctx
     * @param datFileData DAT 二进制数据
     * @param datFileName DAT 保存在本地的文件名称
     * @param derivationKey 密钥
     * @return DatManager
     * @throws JNIException 创建失败抛出错误
     */
    public static DatManager create(@NonNull Context ctx, @NonNull byte[] datFileData,
           @NonNull String datFileName, @NonNull String derivationKey) throws JNIException {
        // Reading a ByteArrayInputStream cannot fail, so this path can only fail at the save or
        // native stages.
        InputStream is = new ByteArrayInputStream(datFileData);
        return DatManager.create(ctx, is, datFileName, derivationKey);
    }

    /**
     * 从数据流中创建一个对象解密DAT，并用KEY解密后返回指定数据
     *
     * @param ctx           ctx
     * @param datInputStream DAT 数据流
     * @param datFileName   DAT 保存在本地的文件名称
     * @param derivationKey 密钥
     * @return DatManager
     * @throws JNIException 创建失败抛出错误
     */
    public static DatManager create(@NonNull Context ctx, @NonNull InputStream datInputStream,
                                    @NonNull String datFileName, @NonNull String derivationKey) throws JNIException {
        DatManager ins = new DatManager();
        // This must run before nativeInit because the key path passed to it is built from the
        // dirPath that importDat sets.
        ins.importDat(datInputStream, datFileName, ctx);

        //返回一个句柄
        ins.nativePtr = nativeCreateDatManager();
        //初始化key
        final String keyPath = ins.getKeyFileName(datFileName);
        // The finally block runs both when nativeInit returns false and when it throws, so the
        // handle is destroyed in either case. A JNIException from nativeInit still propagates
        // after that cleanup.
        boolean hasInit = false;
        try {
            hasInit = ins.nativeInit(keyPath, derivationKey, ctx, ins.nativePtr);
        } finally {
            if (!hasInit) {
                try {
                    ins.nativeDestroy(ins.nativePtr);
                } catch (JNIException e) {
                    // A destroy failure is only logged, so it cannot replace the init result or
                    // the init exception.
                    Log.e(TAG, "nativeDestroy error:" + e.getMessage());
                }
            }
        }

        // Reached only when nativeInit returned normally; a false result becomes an exception
        // after the handle has already been destroyed.
        if (!hasInit) {
            throw new JNIException("DatManager init result is false");
        }

        return ins;
    }

    /**
     * 导入一个DAT到指定文件路径
     *
     * @param assetsPath     DAT路径
     * @param fileName       DAT保存路径
     * @param context        context
     * @throws JNIException {@link JNIException}
     */
    public void importDat(@NonNull String assetsPath, @NonNull String fileName, @NonNull Context context)
            throws JNIException {

        try {
            InputStream is = context.getResources().getAssets().open(assetsPath);
            this.importDat(is, fileName, context);
        }catch (Exception e){
            throw new JNIException("DatManager create error: " + e.getMessage());
        }
    }

    /**
     * 导入一个DAT到指定文件路径
     *
     * @param datFileData DAT 二进制数据
     * @param fileName    DAT保存路径
     * @param context     context
     * @throws JNIException {@link JNIException}
     */
    public void importDat(@NonNull byte[] datFileData, @NonNull String fileName, @NonNull Context context)
            throws JNIException {
        InputStream is = new ByteArrayInputStream(datFileData);
        this.importDat(is, fileName, context);
    }

    /**
     * 导入一个DAT到指定文件路径
     *
     * @param datInputStream DAT数据流
     * @param fileName       DAT保存路径
     * @param context        context
     * @throws JNIException {@link JNIException}
     */
    public void importDat(@NonNull InputStream datInputStream, @NonNull String fileName, @NonNull Context context)
            throws JNIException {
        // Returns quietly without saving anything or touching dirPath.
        if (context == null || datInputStream == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        byte[] data = null;
        try {
            //读取dat数据
            data = readAllBytes(datInputStream);
        } catch (IOException e) {
            throw new JNIException("DatManager create error:" + "DAT file read failed, " + e.getMessage());
        } finally {
            // The caller's stream is closed on every path, including a failed read; a close error
            // is only logged.
            try {
                datInputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "datInputStream close error:" + e.getMessage());
            }
        }
        // getExternalFilesDir can return null when external storage is unavailable, in which case
        // the internal branch is taken.
        File file = context.getApplicationContext().getExternalFilesDir(null);
        // dirPath is assigned before saveDatFile runs, so a failed external save leaves it
        // pointing at the external path until the next line overwrites it.
        if (file != null && saveDatFile(data, dirPath = file.getAbsolutePath() + DEFAULT_FILE_DIR_NAME, fileName)) {
            Log.d(TAG, "saveDatFile success: " + dirPath + "/" + fileName);
        } else {
            // 外存不可用或保存失败，尝试使用内部存储
            Log.d(TAG, "外部存储不可用或保存失败，尝试使用内部存储");
            // On this branch dirPath ends as the internal path, and a second failed save aborts
            // the import with an exception.
            dirPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + DEFAULT_FILE_DIR_NAME;
            if (saveDatFile(data, dirPath, fileName)) {
                Log.d(TAG, "saveDatFile success: " + dirPath + "/" + fileName);
            } else {
                throw new JNIException("DatManager create error: " + "Dat File save failed");
            }
        }

    }

    /**
     * 通过DAT解密后密文
     *
     * @param name 文件名
     * @return 解密后的文件内容
     * @throws JNIException 抛出错误信息
     */
    public String decryptDataFromDat(String name) throws JNIException {

        // The name is resolved under the same dirPath used at create time, so only files saved by
        // importDat into that directory can be found.
        return nativeGetDataFromDatFile(getKeyFileName(name), this.nativePtr);
    }

    /**
     * 获取文件的绝对路径
     * @param name 文件名
     * @return 文件路径
     */
    private String getKeyFileName(String name) {
        // For example, dirPath ".../files/nedat" and name "a.dat" give ".../files/nedat/a.dat".
        return dirPath + "/" + name;
    }

    /**
     * 销毁该实例
     *
     * @throws JNIException 抛出错误信息
     */
    public void destroy() throws JNIException {
        nativeDestroy(this.nativePtr);
    }

    /**
     * 获取sdk版本
     *
     * @return 版本号
     */
    public String getSDKVersion() {
        return "1.0.6";
    }

    /**
     * 获取dat数据版本
     *
     * @return 版本号
     * @throws JNIException 错误信息
     */
    public String getDatVersion() throws JNIException {
        // This is a static native call and does not use this instance's handle.
        return nativeGetVersion();
    }

    /**
     * 获取完整版本信息
     *
     * @return dat数据版本与sdk版本，以"-"连接
     */
    public String getFullSDKVersion() {
        String datVersion = "";
        try {
            // If the native call throws, datVersion stays empty and the result starts with "-"
            // followed by the SDK version.
            datVersion = nativeGetVersion();
        } catch (JNIException e) {
            e.printStackTrace();
        }
        return datVersion + "-" + getSDKVersion();
    }

    /**
     * 内部方法，读取流中的全部数据
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        final int bufLen = 1024;
        byte[] buf = new byte[bufLen];
        int readLen;
        IOException exception = null;
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            // Copies in chunks of 1024 bytes until read() reports end of stream with -1.
            while ((readLen = inputStream.read(buf, 0, bufLen)) != -1) {
                outputStream.write(buf, 0, readLen);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            // The read error is remembered so that a failing close can be attached to it as
            // suppressed rather than replacing it.
            exception = e;
            throw e;
        } finally {
            if (exception == null) outputStream.close();
            else try {
                outputStream.close();
            } catch (IOException e) {
                exception.addSuppressed(e);
            }
        }
    }

    private boolean saveDatFile(@NonNull byte[] dataArray, @NonNull String dirPath, @NonNull String fileName) {
        // Empty data is rejected, so an empty stream fails both save locations and importDat
        // throws.
        if (dataArray == null || dataArray.length == 0 || TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            File fileDir = new File(dirPath);
            // An existing directory is accepted; otherwise mkdirs creates every missing parent.
            if(!fileDir.exists() && !fileDir.mkdirs()){
                Log.e(TAG, "saveDatFile: 文件夹创建失败，dirPath= "+ dirPath);
                return false;
            }
            File fxDat = new File(dirPath, fileName);
            // Any previous file with this name is deleted and recreated, so each import replaces
            // its earlier contents.
            if (fxDat.exists()){
                if (!fxDat.delete()){
                    Log.e(TAG, "saveDatFile: 文件删除失败，file= "+ fxDat.getAbsolutePath());
                    return false;
                }
            }
            if (!fxDat.createNewFile()){
                Log.e(TAG, "saveDatFile: 文件创建失败，file= "+ fxDat.getAbsolutePath());
                return false;
            }
            fos = new FileOutputStream(fxDat);
            fos.write(dataArray);
            fos.close();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "checkIfNeedSaveFile: " + e.getMessage());
            return false;
        } finally {
            // Closes the stream when write throws; after the successful close above, this second
            // close has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "checkIfNeedSaveFile: " + e.getMessage());
                }
            }
        }

    }

    private static native long nativeCreateDatManager() throws JNIException;

    /**
     * The first argument receives the full path built by getKeyFileName, not a bare file name.
     */
    private native boolean nativeInit(String datFileName, String derivationKey, Context context, long ptr) throws
            JNIException;

    private native void nativeDestroy(long ptr) throws JNIException;

    private native String nativeGetDataFromDatFile(String datName, long ptr) throws JNIException;

    private static native String nativeGetVersion() throws JNIException;

    /**
     * Instances can only be obtained through the create overloads, which set up the native handle.
     */
    private DatManager() {}

    static {
        // Loads the native library when the class is initialised, before any native method can be
        // called.
        System.loadLibrary("nedat");
    }
}
