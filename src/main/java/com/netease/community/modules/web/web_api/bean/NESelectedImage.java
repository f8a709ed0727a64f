/*
 * Describes one picked image and the outcome of its upload: the upload task id, the returned links
 * with and without watermark, pixel size, an error code and a success or failure state. All of
 * these go through plain getters and setters. It extends NEObject and so carries that type's
 * interfaces.
 */
package com.netease.community.modules.web.web_api.bean;

import com.netease.community.modules.web.web_api.transfer.protocol.NEObject;

/**
 * 选取的一个图片的bean
 *
 */

public class NESelectedImage extends NEObject {
    public static final int state_type_error = 0;      // 上传失败
    public static final int state_type_success = 1;    //上传成功
    private String id;              //图片对应的上传任务id
    private String url;             //回上来的np链接
    private String urlWatermark;    //回上来的带有水印的np链接
    /**
     * Starts as true, so a new instance asks for a watermark until setWatermark(false) is called.
     */
    private boolean watermark = true;      //是否加水印
    private int width;
    private int height;
    private String code; //错误码
    private int state;//状态, 0上传失败, 1上传成功

    public String getCode() {
        return code;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlWatermark() {
        return urlWatermark;
    }

    public boolean getWatermark() {
        return watermark;
    }

    public int getWidth() {
        return width;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accepts any int; nothing here limits it to state_type_error or state_type_success.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlWatermark(String urlWatermark) {
        this.urlWatermark = urlWatermark;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
