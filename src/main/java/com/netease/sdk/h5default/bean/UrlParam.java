package com.netease.sdk.h5default.bean;

/**
 * Settings a page url carries for the web view; the default navigation bar shows unless a rule
 * turns it off.
 */
public class UrlParam {
    private boolean navDefBarMode = true;

    public boolean isNavDefBarMode() {
        return navDefBarMode;
    }

    public void setNavDefBarMode(boolean navDefBarMode) {
        this.navDefBarMode = navDefBarMode;
    }
}
