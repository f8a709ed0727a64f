/*
 * Describes one offline web package: its key, name, version, zip download url and md5, the urls it
 * serves, the APIs to pre-request, and nav bar settings. A ResStatus records which unpacked
 * versions of the package sit on disk. ConfigData.update copies fields into an existing instance
 * and calls removeRes when the entry disappears from the config.
 */
package com.netease.sdk.offline.config.bean;

import android.text.TextUtils;

import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.File;
import java.util.List;

import app.util4.FileUtils2;

public class ConfigDataItem implements IPatchBean, IGsonBean {
    public final static String KEY_NAVIGATE_LEFT_1 = "navigate_left_1";
    private static final long serialVersionUID = 207600358359361962L;
    private List<PreRequestApi> apiList;
    private SetNavBar.Buttons buttons;
    private String key;
    private String md5;
    private String name;
    private String navBarMode;
    private ResStatus resStatus;
    private List<String> url;
    private String version;
    private String zipUrl;
    /**
     * Starts at -1 until setNightMask or deserialization supplies another value.
     */
    private int nightMask = -1;

    public List<PreRequestApi> getApiList() {
        return apiList;
    }

    public SetNavBar.Buttons getButtons() {
        return buttons;
    }

    public String getKey() {
        return key;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getNavBarMode() {
        return navBarMode;
    }

    public int getNightMask() {
        return nightMask;
    }

    public ResStatus getResStatus() {
        return resStatus;
    }

    public List<String> getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    /**
     * Deletes the folder for each of the two tracked versions, each path being resRootDir joined
     * directly to that md5. An empty md5 is skipped, so this method never deletes the bare root
     * folder. A null resStatus makes the call do nothing.
     */
    public void removeRes() {
        if (resStatus != null) {
            if (!TextUtils.isEmpty(resStatus.getMd5_1())) {
                FileUtils2.deleteRecursively(new File(resStatus.getResRootDir() + resStatus.getMd5_1()));
            }
            if (!TextUtils.isEmpty(resStatus.getMd5_0())) {
                FileUtils2.deleteRecursively(new File(resStatus.getResRootDir() + resStatus.getMd5_0()));
            }
        }
    }

    /**
     * Raw List parameter, so element types are not checked when the list is stored.
     */
    public void setApiList(List apiList) {
        this.apiList = apiList;
    }

    public void setButtons(SetNavBar.Buttons buttons) {
        this.buttons = buttons;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavBarMode(String navBarMode) {
        this.navBarMode = navBarMode;
    }

    public void setNightMask(int nightMask) {
        this.nightMask = nightMask;
    }

    public void setResStatus(ResStatus resStatus) {
        this.resStatus = resStatus;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

}
