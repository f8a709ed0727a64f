/*
 * Declares a server config item whose value type is UploadSdkCfgEntity, a bean of upload tuning
 * numbers: size thresholds, chunk bases, per-tier concurrency limits, three long timeouts and a
 * retry count. Its public fields can be set directly or through setters. The getters return fields
 * as stored, except for three int flags that they turn into booleans, each by a different rule.
 * UploadSdkCfgItem$Porxy copies this item and stores it in binary form.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

@SerializerByNIO
public class UploadSdkCfgItem extends BaseCfgItem<UploadSdkCfgItem.UploadSdkCfgEntity> {
    /**
     * Reports UploadSdkCfgEntity as the value class, matching the type argument given to
     * BaseCfgItem.
     */
    @Override
    public Class getValueType() {
        return UploadSdkCfgEntity.class;
    }

    /**
     * A field never assigned stays 0 (0L for the timeouts), except cacheExpireDays, which starts
     * at 5.
     */
    @SerializerByNIO
    public static class UploadSdkCfgEntity implements IGsonBean, IPatchBean {
        public int directFileSize;
        public int fileSizeBaseLine;
        public int chunkSizeForUpBase;
        public int chunkSizeForDownBase;
        public int cacheExpireDays = 5;
        /**
         * Zero means debug logs are recorded: isRecordDebugLog is true only for 0, so 1 or 2 both
         * turn recording off.
         */
        public int ignoreDebugLog;
        public int reportWaterdrop;
        /**
         * Concurrency comes in three tiers, low, normal and high, each with a files limit and a
         * per-file blocks limit. The getters return these unchanged, with no range checks.
         */
        public int lowConcurrentFiles;
        public int lowFileConcurrentBlocks;
        public int normalConcurrentFiles;
        public int normalFileConcurrentBlocks;
        public int highConcurrentFiles;
        public int highFileConcurrentBlocks;
        /**
         * The three timeouts are long and are returned as stored, with zero or negative values
         * passed through untouched.
         */
        public long connectTimeoutMillis;
        public long readTimeoutMillis;
        public long writeTimeoutMillis;
        public int retryTimes;
        /**
         * Read in the inverse sense: isNeedVerifyMd5 is true unless this field is exactly 1, so
         * both 0 and 2 keep verification on.
         */
        public int ignoreVerifyMd5;
        public int imgCompressQuality;
        public int imgMaxDimension;
        public int imgMinDimension;

        public void setDirectFileSize(int directFileSize) {
            this.directFileSize = directFileSize;
        }

        public void setFileSizeBaseLine(int fileSizeBaseLine) {
            this.fileSizeBaseLine = fileSizeBaseLine;
        }

        public void setChunkSizeForUpBase(int chunkSizeForUpBase) {
            this.chunkSizeForUpBase = chunkSizeForUpBase;
        }

        public void setChunkSizeForDownBase(int chunkSizeForDownBase) {
            this.chunkSizeForDownBase = chunkSizeForDownBase;
        }

        /**
         * Overwrites the default of 5. Nothing bounds the value, so 0 or a negative number is
         * stored as given.
         */
        public void setCacheExpireDays(int cacheExpireDays) {
            this.cacheExpireDays = cacheExpireDays;
        }

        public void setReportWaterdrop(int reportWaterdrop) {
            this.reportWaterdrop = reportWaterdrop;
        }

        public void setLowConcurrentFiles(int lowConcurrentFiles) {
            this.lowConcurrentFiles = lowConcurrentFiles;
        }

        public void setLowFileConcurrentBlocks(int lowFileConcurrentBlocks) {
            this.lowFileConcurrentBlocks = lowFileConcurrentBlocks;
        }

        public void setNormalConcurrentFiles(int normalConcurrentFiles) {
            this.normalConcurrentFiles = normalConcurrentFiles;
        }

        public void setNormalFileConcurrentBlocks(int normalFileConcurrentBlocks) {
            this.normalFileConcurrentBlocks = normalFileConcurrentBlocks;
        }

        public void setHighConcurrentFiles(int highConcurrentFiles) {
            this.highConcurrentFiles = highConcurrentFiles;
        }

        public void setHighFileConcurrentBlocks(int highFileConcurrentBlocks) {
            this.highFileConcurrentBlocks = highFileConcurrentBlocks;
        }

        public void setConnectTimeoutMillis(long connectTimeoutMillis) {
            this.connectTimeoutMillis = connectTimeoutMillis;
        }

        public void setReadTimeoutMillis(long readTimeoutMillis) {
            this.readTimeoutMillis = readTimeoutMillis;
        }

        public void setWriteTimeoutMillis(long writeTimeoutMillis) {
            this.writeTimeoutMillis = writeTimeoutMillis;
        }

        public void setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
        }


        public int getDirectFileSize() {
            return directFileSize;
        }

        public int getFileSizeBaseLine() {
            return fileSizeBaseLine;
        }

        public int getChunkSizeForUpBase() {
            return chunkSizeForUpBase;
        }

        public int getChunkSizeForDownBase() {
            return chunkSizeForDownBase;
        }

        public int getCacheExpireDays() {
            return cacheExpireDays;
        }

        /**
         * This test needs exactly 1 for true, so reportWaterdrop 2 gives false. By contrast,
         * ignoreVerifyMd5 2 still makes isNeedVerifyMd5 true.
         */
        public boolean getReportWaterdrop() {
            return reportWaterdrop == 1;
        }

        public boolean isRecordDebugLog() {
            return ignoreDebugLog == 0;
        }

        public int getLowConcurrentFiles() {
            return lowConcurrentFiles;
        }

        public int getNormalConcurrentFiles() {
            return normalConcurrentFiles;
        }

        public int getHighConcurrentFiles() {
            return highConcurrentFiles;
        }

        public int getLowFileConcurrentBlocks() {
            return lowFileConcurrentBlocks;
        }

        public int getNormalFileConcurrentBlocks() {
            return normalFileConcurrentBlocks;
        }

        public int getHighFileConcurrentBlocks() {
            return highFileConcurrentBlocks;
        }

        public long getConnectTimeoutMillis() {
            return connectTimeoutMillis;
        }

        public long getReadTimeoutMillis() {
            return readTimeoutMillis;
        }

        public long getWriteTimeoutMillis() {
            return writeTimeoutMillis;
        }

        public int getRetryTimes() {
            return retryTimes;
        }

        public boolean isNeedVerifyMd5() {
            return ignoreVerifyMd5 != 1;
        }
    }
}
