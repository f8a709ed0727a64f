package com.netease.newsreader.common.album.provider;

import android.content.Context;

/**
 * Names the FileProvider through which camera shots and picked files are shared: the manifest
 * declares androidx's FileProvider under "&lt;package&gt;.fileprovider".
 */
public final class CameraFileProvider {

    private CameraFileProvider() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
