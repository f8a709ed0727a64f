package com.netease.newsreader.support.request.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * Response carrying the server's "code" field. Codes are strings; "0" means success.
 */
public class BaseCodeBean implements IPatchBean, IGsonBean, Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
