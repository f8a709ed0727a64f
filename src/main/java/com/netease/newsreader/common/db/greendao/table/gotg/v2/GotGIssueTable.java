package com.netease.newsreader.common.db.greendao.table.gotg.v2;

import android.net.Uri;

import app.database.ListUtils;

/**
 * Row of table "gotg2_issue": nothing reads its columns yet, so it holds only its row id.
 */
public class GotGIssueTable {
    public interface IssueTableUris {
        Uri uri = ListUtils.buildTableUri("gotg2_issue");
    }

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
