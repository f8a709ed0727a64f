/*
 * Callback NetworkMonitor runs on its worker thread for each connectivity broadcast.
 */
package com.netease.urs.modules.networkstatus;

/**
 * 系统网络切换监听
 */
interface NetworkChangeListener {

    void onNetworkChanged();

}
