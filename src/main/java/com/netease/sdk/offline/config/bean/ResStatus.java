/*
 * Tracks the two latest md5s of an unpacked offline package: md5_1 for the current version and
 * md5_0 for the one before it. The folder of an older version is deleted when a third version
 * arrives.
 */
package com.netease.sdk.offline.config.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.File;

import app.util4.FileUtils2;

public class ResStatus implements IPatchBean, IGsonBean {

    private static final long serialVersionUID = -8715432929088038360L;
    private String md5_0;
    private String md5_1;

    /**
     * 资源存放根目录名称
     */
    private String resRootDir;

    public String getMd5_0() {
        return md5_0;
    }

    public String getMd5_1() {
        return md5_1;
    }

    public String getResRootDir() {
        return resRootDir;
    }

    public void setMd5_1(String md5_1) {
        this.md5_1 = md5_1;
    }

    public void setResRootDir(String resRootDir) {
        this.resRootDir = resRootDir;
    }

    /**
     * Example with md5_0 "A" and md5_1 "B". A newMd5 of "C" deletes resRootDir+"A" and leaves
     * md5_0 "B", md5_1 "C". Passing "B" again changes nothing, and an empty value is ignored.
     */
    public void updateMD5(String newMd5) {
        if (TextUtils.isEmpty(newMd5)) {
            return;
        }
        if (!TextUtils.equals(newMd5, md5_1)) {
            if (!TextUtils.isEmpty(md5_0) && !TextUtils.equals(newMd5, md5_0)) {
                FileUtils2.deleteRecursively(new File(resRootDir + md5_0));
            }
            md5_0 = md5_1;
        }
        md5_1 = newMd5;
    }
}
