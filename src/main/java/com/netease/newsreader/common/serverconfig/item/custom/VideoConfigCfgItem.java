/*
 * Declares a server config item whose value is a PrefetchConfig, holding an enable switch, a
 * priority flag and nested Mp4Config and M3u8Config beans. Gson's @SerializedName maps the
 * snake_case JSON keys onto these fields.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.activity.compiler.api.nio.SerializerIgnore;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

@SerializerByNIO
public class VideoConfigCfgItem extends BaseCfgItem<VideoConfigCfgItem.PrefetchConfig> {

    /**
     * Reports PrefetchConfig as the value class, the same type BaseCfgItem is parameterized with.
     */
    @Override
    public Class<PrefetchConfig> getValueType() {
        return PrefetchConfig.class;
    }

    @SerializerByNIO
    public static class PrefetchConfig implements IGsonBean, IPatchBean {
        @SerializedName("enable")
        public boolean enable;

        /**
         * Null when the JSON has no mp4_config object, and getMp4Config then returns null. The
         * same holds for m3u8_config.
         */
        @SerializedName("mp4_config")
        public Mp4Config mp4Config;

        /**
         * Stays false, as enable does, when its key is absent.
         */
        @SerializedName("priority_control")
        public boolean priorityControl;

        @SerializedName("m3u8_config")
        public M3u8Config m3u8Config;

        @SerializerIgnore
        public Object cache;

        public M3u8Config getM3u8Config() {
            return m3u8Config;
        }

        public Mp4Config getMp4Config() {
            return mp4Config;
        }

        public boolean isPriorityControl() {
            return priorityControl;
        }
    }

    @SerializerByNIO
    public static class M3u8Config implements IGsonBean, IPatchBean {
        /**
         * 个数
         */
        @SerializedName("segment_count")
        public int segmentCount;

        /**
         * 单个分段最大值
         */
        @SerializedName("perSegmentMaxSize")
        public int perSegmentMaxSize;


        public int getSegmentCount() {
            return segmentCount;
        }
    }

    @SerializerByNIO
    public static class Mp4Config implements IGsonBean, IPatchBean {
        public int size;

        @SerializedName("range_request")
        public boolean rangeRequest;


        public int getSize() {
            return size;
        }

        public boolean isRangeRequest() {
            return rangeRequest;
        }
    }
}
