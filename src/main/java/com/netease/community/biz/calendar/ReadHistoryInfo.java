/*
 * Stores one read-history entry as a Gson bean: an identifier, a title, an int progress, and
 * free-form type and extra strings.
 */
package com.netease.community.biz.calendar;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ReadHistoryInfo implements IPatchBean, IGsonBean {
    /**
     * The field is capitalised as Id; getId and setId read and write it under that exact name.
     */
    private String Id;
    private String title;
    /**
     * Holds 0 until it is set; the code places no limit on its range.
     */
    private int progress;
    private String type;
    private String extra;

    public String getExtra() {
        return extra;
    }

    public String getId() {
        return Id;
    }

    public int getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
