/*
 * Holds one frequent-emoji entry from JSON: its package's numeric id, the emoji's name and a path
 * string, each with a plain getter and setter.
 */
package com.netease.community.modules.comment.emoji.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class FequentEmoji implements IPatchBean, IGsonBean {
    /**
     * This is a primitive long, so an absent JSON value leaves it at 0 rather than null.
     */
    private long packageId;
    private String emoticonName;
    private String path;
    public String getEmoticonName() {
        return emoticonName;
    }
    public long getPackageId() {
        return packageId;
    }

    public String getPath() {
        return path;
    }

    public void setEmoticonName(String emoticonName) {
        this.emoticonName = emoticonName;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
