/*
 * Holds eight values of a device id response, each read and written through a matching getter and
 * setter with no checks or conversion. The class adds no logic beyond those accessors on top of
 * IGsonBean and IPatchBean.
 */
package com.netease.community.modules.web.web_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * No constructor is declared, so the implicit no-argument one is used and every field starts at
 * its Java default.
 */
public class NEDeviceIdResponse implements IGsonBean, IPatchBean {

    private String id;
    private String mid;
    private String m;
    private String n;
    /**
     * This is the only primitive field, so it reads as 0 until set, while every String field
     * starts as null.
     */
    private int o;
    private String uaid;
    private String u;
    private String v;

    public String getId() {
        return id;
    }

    public String getM() {
        return m;
    }

    public String getMid() {
        return mid;
    }

    public String getN() {
        return n;
    }

    public int getO() {
        return o;
    }

    public String getU() {
        return u;
    }

    public String getUaid() {
        return uaid;
    }

    public String getV() {
        return v;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setO(int o) {
        this.o = o;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public void setV(String v) {
        this.v = v;
    }
}
