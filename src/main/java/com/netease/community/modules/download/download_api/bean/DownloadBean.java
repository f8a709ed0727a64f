/*
 * Holds one download's record: the downloader's DLBean plus a DownloadExtra of app metadata,
 * times, reminder flags and runtime state. The manage page fetches these by URL from
 * DownloadManageModel and reads extra.status, addTime, fileName and the DLBean byte counts.
 */
package com.netease.community.modules.download.download_api.bean;

import androidx.annotation.NonNull;

import com.netease.community.modules.download.download_api.model.DownloadInfo;
import com.netease.newsreader.framework.downloader.bean.DLBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class DownloadBean<Support> implements IPatchBean, IGsonBean {
    @NonNull
    public DLBean dlBean;
    /**
     * Set when the bean is created, so the fragment and holder read extra fields without a null
     * check.
     */
    public DownloadExtra<Support> extra = new DownloadExtra<>();


    public static class DownloadExtra<Support> implements IPatchBean, IGsonBean {
        public long addTime;
        public long expireTime;
        public DownloadSupport<Support> support;
        public String md5;
        public String fileName;
        public String packageName;
        public boolean isNoNeedRemind;
        public boolean isShowedRemind;//是否曾经提醒过, true 代表提醒过了，就不再提醒
        public boolean allowNotWifiDownload;//非Wifi下是否可以唤起下载
        public DownloadInfo downloadInfo;

        /**
         * The transient keyword keeps status out of serialized form. A newly constructed extra
         * starts at 1008, the same status the fragment assumes when no bean is found.
         */
        public transient int status = 1008;
        public transient int notificationId;
    }

    public static class DownloadSupport<Support> implements IPatchBean, IGsonBean {

        Support support;

        public DownloadSupport(Support support) {
            this.support = support;
        }

        public Support getSupport() {
            return support;
        }

        public void setSupport(Support support) {
            this.support = support;
        }
    }

}
