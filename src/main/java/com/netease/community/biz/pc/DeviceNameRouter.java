package com.netease.community.biz.pc;

import android.os.Build;

/**
 * The device name shown next to the user's comments (the comment card preview and the comment tail
 * settings). No user-chosen name is kept anywhere yet, so it is the phone's model name.
 */
public class DeviceNameRouter {

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
