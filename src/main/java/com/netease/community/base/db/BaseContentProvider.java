/*
 * Content provider base that, on creation, attaches the app's default database open helper and
 * starts an OAID fetch.
 */
package com.netease.community.base.db;

import com.netease.newsreader.common.utils.db.MyContentProvider;

import app.database.DbWrapper;

import app.privacy.PrivacyManager;

import oaid.OaidManager;

/**
 * 提供ContentProvider基类
 *
 */
@Deprecated
public class BaseContentProvider extends MyContentProvider {

    @Override
    public boolean onCreate() {
        setOpenHelper(DbWrapper.getDefault().getOpenHelper());
        // XOR with true negates the flag: isCollecting false gives setDisabled(true), so the OAID
        // manager is disabled whenever privacy collection is off.
        OaidManager.getInstance().setDisabled(true ^ PrivacyManager.INSTANCE.isCollecting());
        OaidManager.getInstance().getOaid(getContext());
        return true;
    }

}
