/*
 * Provides a lazily created singleton that reads a stored emulator marker through a ConfigManager
 * store. At construction it also tries to load an IAntifakeApi implementation by reflection, and
 * any failure there is printed and ignored, so getInstance still returns a usable wrapper.
 */
package com.netease.newsreader.support.utils.antifake;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.utils.antifake.api.IAntifakeApi;

import app.settings.ConfigManager;

/**
 * Antifake Wrapper; 反作弊的内核api封装
 */

public class AntifakeWrapper implements IAntifakeApi {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile AntifakeWrapper instance;
    private IAntifakeApi impl;

    ConfigManager store;
    private final String emulatorKey = "antifake_is_emulator";
    private final String defaultValue = "0";
    private boolean disabled = false;

    protected AntifakeWrapper() {
        store = new ConfigManager(Core.context(), 1, "");
        try {
            // If the class cannot be found or created, impl stays null and only the stack trace is
            // printed.
            Class<?> clazz = Class.forName("com.netease.newsreader.support.utils.antifake.AntifakeImpl");
            impl = (IAntifakeApi) clazz.newInstance();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * @return 是否模拟器的标记，空串代表不知道
     */
    private String readEmulatorFlag() {
        // A disabled wrapper reports the same empty string used for an unknown state.
        if (disabled) {
            return "";
        }
        return store.getString(emulatorKey, "");
    }

    public static AntifakeWrapper getInstance() {
        // The outer check avoids locking once the instance exists, and the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (AntifakeWrapper.class) {
                if (instance == null) {
                    instance = new AntifakeWrapper();
                }
            }
        }
        return instance;
    }

    public String getEmulatorFlag() {
        return readEmulatorFlag();
    }
}
