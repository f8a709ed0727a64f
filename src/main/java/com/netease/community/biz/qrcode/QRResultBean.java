package com.netease.community.biz.qrcode;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * What the server says a scanned code leads to: skipType "text" means skipID is plain text to
 * show; any other type means skipID is a target (link) to open.
 */
public class QRResultBean implements IGsonBean {

    private String skipType;

    private String skipID;

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSkipID() {
        return skipID;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }
}
