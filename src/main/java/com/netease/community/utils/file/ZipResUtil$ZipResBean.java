/*
 * Data holder marked for Gson and patching: the download URL, the expected old and new MD5 values,
 * the directory to unpack into, one of the three clear-type codes below, and a File-to-String
 * function used for MD5 checking.
 */
package com.netease.community.utils.file;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.File;

import functional.Func1;

/**
 * 资源zip包下载信息bean
 */
public class ZipResUtil$ZipResBean implements IGsonBean, IPatchBean {

    public static final int CLEAR_TYPE_NONE = 0;
    public static final int CLEAR_TYPE_KEEP_NEW_ONLY = 1;
    public static final int CLEAR_TYPE_DELETE_OLD_ONLY = 2;

    public String downloadUrl;
    public String oldMd5;
    public String newMd5;

    public String resRootDir;
    public int resClearType = CLEAR_TYPE_NONE;

    public Func1<File, String> checkMd5;
}
