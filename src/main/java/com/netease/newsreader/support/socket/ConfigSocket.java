package com.netease.newsreader.support.socket;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import app.settings.ConfigManager;

/**
 * Static accessors over the "config_socket" store; the class holds no instance state.
 */
public class ConfigSocket implements IPatchBean {

    static final String KEY_SOCKET_ADDRESS = "key_socket_address";

    /**
     * Key for host type.
     */
    static final String KEY_HOST_TYPE = "socket_host_type";

    /**
     * Use tls for socket connection
     */
    static final String KEY_TLS_ENABLE = "socket_tls_enable";


    /**
     * Socket config manager.
     */
    static ConfigManager socketConfig = new ConfigManager(Core.context(),
            1, "config_socket");

    /**
     * Debug flag.
     */
    static final boolean DEBUG = ConfigCtrl.isAvatarBuild();

    /**
     * Set the user's selected host type.
     * @param type host type.
     */
    public static void setHostType(String type) {
        socketConfig.putString(KEY_HOST_TYPE, type);
    }

    /**
     * Get the user's selected host type.
     * @return host type.
     */
    public static String getHostType() {
        // Outside debug builds the stored value is ignored and "env_release" is always returned,
        // even after setHostType.
        if (!DEBUG) {
            return "env_release";
        }
        return socketConfig.getString(KEY_HOST_TYPE, "env_release");
    }

    /**
     * Get im server address.
     * @return server address.
     */
    public static String getChatSocketAddress() {
        // Returns "" when no address has been stored.
        return socketConfig.getString(KEY_SOCKET_ADDRESS, "");
    }

    /**
     * Set im server address
     * @param address address.
     */
    public static void setKeyChatSocketAddress(String address) {
        socketConfig.putString(KEY_SOCKET_ADDRESS, address);
    }

    /**
     * Set if use tls
     *
     */
    public static void setTlsEnable(boolean enable) {
        socketConfig.putBoolean(KEY_TLS_ENABLE, enable);
    }

    public static boolean isTlsEnable() {
        // TLS stays off unless it was explicitly enabled.
        return socketConfig.getBoolean(KEY_TLS_ENABLE, false);
    }

}
