/*
 * Holds the update information returned for the app: a wrapper whose single field up carries an
 * UpBean with the upgrade type, version, notice and prompt texts, reminder interval in days, name,
 * download URL and checksum. Both classes are plain holders with getters and setters and do no
 * validation, so any field that is never set stays null, or 0 for intervalDays. Both are
 * Serializable, which lets an UpBean be stored in a Bundle; AppUpdateDialog reads it back with
 * getSerializable under the key "update_info".
 */
package com.netease.community.biz.update.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * 升级信息实体bean
 */
public class VersionUpdateBean implements IPatchBean, IGsonBean, Serializable {
    /**
     * Fixed serialVersionUID; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6863221084441122847L;

    /**
     * Null until setUp is called or the field is filled in, so callers must check getUp() for null
     * before reading upgrade details.
     */
    private UpBean up;

    public UpBean getUp() {
        return up;
    }

    public void setUp(UpBean up) {
        this.up = up;
    }

    /**
     * Static nested class, so it serializes on its own without the outer bean; this is the object
     * passed to AppUpdateDialog in its arguments.
     */
    public static class UpBean implements IPatchBean, IGsonBean, Serializable {
        /**
         * Separate fixed serialVersionUID for the nested class, kept for the same compatibility
         * reason as the outer one.
         */
        private static final long serialVersionUID = -2593249166750332401L;

        /**
         * 升级类型
         */
        private String upgradeType;
        /**
         * 版本号
         */
        private String version;

        /**
         * 公告标题
         */
        private String noticeTitle;
        /**
         * 公告信息
         */
        private String noticeMsg;
        /**
         * 升级提示标题
         */
        private String upgradeTitle;
        /**
         * 升级提示信息
         */
        private String upgradeMsg;
        /**
         * 升级标签
         */
        private String upgradeKey;
        /**
         * 升级提醒间隔天数
         */
        private int intervalDays;

        /**
         * 名称
         */
        private String name;

        /**
         * 文件下载地址
         */
        private String fileUrl;
        /**
         * 文件校验值
         */
        private String checksum;

        public String getUpgradeType() {
            return upgradeType;
        }

        public String getVersion() {
            return version;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getNoticeMsg() {
            return noticeMsg;
        }

        public String getUpgradeTitle() {
            return upgradeTitle;
        }

        public String getUpgradeMsg() {
            return upgradeMsg;
        }

        public String getUpgradeKey() {
            return upgradeKey;
        }

        /**
         * Primitive int, so an unset interval reads as 0 rather than null, unlike every String
         * field here.
         */
        public int getIntervalDays() {
            return intervalDays;
        }

        public String getName() {
            return name;
        }

        /**
         * Returned as stored, with no URL format check; it may be null or empty.
         */
        public String getFileUrl() {
            return fileUrl;
        }

        /**
         * Returned as stored; nothing in this class compares it against downloaded data.
         */
        public String getChecksum() {
            return checksum;
        }

        public void setUpgradeType(String upgradeType) {
            this.upgradeType = upgradeType;
        }

        public void setVersion(String version) {
            this.version = version;
        }


        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public void setNoticeMsg(String noticeMsg) {
            this.noticeMsg = noticeMsg;
        }

        public void setUpgradeTitle(String upgradeTitle) {
            this.upgradeTitle = upgradeTitle;
        }

        public void setUpgradeMsg(String upgradeMsg) {
            this.upgradeMsg = upgradeMsg;
        }

        public void setUpgradeKey(String upgradeKey) {
            this.upgradeKey = upgradeKey;
        }

        public void setIntervalDays(int intervalDays) {
            this.intervalDays = intervalDays;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }
    }

}
