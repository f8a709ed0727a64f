/*
 * Shared settings for the IM socket: a common log tag and a fixed table of ten retry delays in
 * milliseconds, rising from 10 to 5000. It also sets a default timeout of 6000 ms when
 * ConfigCtrl.isAvatarBuild() is true and 2000 ms otherwise, UTF-8 as the message charset, and the
 * enum of integer command words. Interface fields are implicitly public static final, so the
 * timeout is chosen once, when the interface is loaded.
 */
package com.netease.newsreader.support.socket;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

/**
 * Constants for the IM socket.
 *
 */
public interface NTESocketConstants {

    /**
     * Socket相关Log统一使用该TAG打印，便于分辨
     */
    INTTag imSocketTag = NTLog.defaultTag("IM_SOCKET");

    /**
     * Retry interval.
     */
    long[] retryIntervalsMs = new long[]{10, 50, 200, 300, 600, 1_000, 1_500, 2_000, 3_000, 5_000};

    /**
     * Default timeout millis
     */
    int defaultTimeoutMs = ConfigCtrl.isAvatarBuild() ? 6000 : 2000;

    /**
     * Charset used in socket connection.
     */
    Charset messageCharset = StandardCharsets.UTF_8;

    /**
     * 服务端下发和客户端上报命令字
     *
     * int 类型的命令字，按照功能可能有不同的分类，现将服务端下发类命令枚举为一个类型，同样将客户端上报
     * 类命令枚举为一个类型，这里定义的命令字不区分客户端还是服务端，方便区分
     *
     */
    enum CommandType {
        /**
         * Server-sent commands use values 10 to 40. The matching client commands add 10000, so
         * handshake 10 pairs with 10010, heartbeat 20 with 10020 and disconnect 30 with 10030.
         */
        SERVER_HANDSHAKE_ACK(10, "握手验证响应"),
        SERVER_HEARTBEAT_ACK(20, "心跳响应"),
        SERVER_DISCONNECT(30, "断开连接"),
        SERVER_ACK(40, "网络ACK确认包(预留)"),

        CLIENT_HANDSHAKE(10010, "握手验证"),
        CLIENT_HEARTBEAT(10020, "心跳"),
        CLIENT_DISCONNECT(10030, "断开链接"),
        CLIENT_APP_BACKGROUND(10040, "APP进入后台"),
        CLIENT_APP_FOREGROUND(10041, "APP进入前台");

        private final int mCommandValue;
        private final String mDescription;

        CommandType(int commandValue, String comment) {
            mCommandValue = commandValue;
            mDescription = comment;
        }

        public int getCommandValue() {
            return mCommandValue;
        }

        public String getDescription() {
            return mDescription;
        }

        /**
         * Maps a wire value back to its constant with a switch, overloading the implicit
         * valueOf(String). Any value not listed, such as 0 or 50, returns null, so callers must
         * check the result.
         */
        @Nullable
        public static CommandType valueOf(int value) {
            // Each case must match a constructor value above. A constant added without a case here
            // would decode to null.
            switch (value) {
                case 10:
                    return SERVER_HANDSHAKE_ACK;
                case 20:
                    return SERVER_HEARTBEAT_ACK;
                case 30:
                    return SERVER_DISCONNECT;
                case 40:
                    return SERVER_ACK;
                case 10010:
                    return CLIENT_HANDSHAKE;
                case 10020:
                    return CLIENT_HEARTBEAT;
                case 10030:
                    return CLIENT_DISCONNECT;
                case 10040:
                    return CLIENT_APP_BACKGROUND;
                case 10041:
                    return CLIENT_APP_FOREGROUND;
                default:
                    return null;
            }
        }
    }
}
