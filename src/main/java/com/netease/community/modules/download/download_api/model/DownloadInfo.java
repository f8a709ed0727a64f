/*
 * Plain data about the app behind a download: its name, package, size, links and ad identifiers,
 * carried in DownloadBean.DownloadExtra.
 */
package com.netease.community.modules.download.download_api.model;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class DownloadInfo implements IPatchBean, IGsonBean {

    public String appName;
    public String clickid;
    public String dstlink;
    public float packageSize;
    public String packageName;
    public String adId;
    public boolean isGdtDownload;
}
