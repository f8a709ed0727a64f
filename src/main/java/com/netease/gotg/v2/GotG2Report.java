/*
 * Defines the JSON payload of a monitoring report. The top-level object groups device info, app
 * identity, timing events, memory and frame statistics, upload SDK records and view-loading
 * metrics. Nested static classes are plain field holders whose field names become JSON keys,
 * except where @SerializedName renames one. RNMonitorInfo stamps its creation time and can copy
 * itself through a JSON round trip.
 */
package com.netease.gotg.v2;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.util3.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GotG2Report implements IPatchBean, IGsonBean {
    public Common common;
    public App app;

    /**
     * Each Event can hold nested SubEvents, making a two-level timing tree.
     */
    public List<Event> event;

    /**
     * These two fields are package-private, so only code in this package can set them. Gson still
     * serializes them as "meminfo" and "frameinfo".
     */
    MemoryInfo meminfo;
    FrameInfo frameinfo;
    public List<UploadSdkEvent> uploadSdkAndroid;
    /**
     * Appears in JSON under "rnview_analysis", not under the field name.
     */
    @SerializedName("rnview_analysis")
    public RNMonitorInfo rnMonitorInfo;

    public static class Common implements IPatchBean {
        public String network;
        public String system;
        public String deviceId;
    }

    public static class App implements IPatchBean {
        public String productId;
        public String version;
        public String channel;
        public String build;
    }

    public static class Event implements IPatchBean {
        /**
         * The boxed fields (startTime, code, imageSize) can stay null to mean "not set". The
         * primitive fields eventId and totalTime always carry a value, which is 0 when unset.
         */
        public Long startTime;
        int eventId;
        String tag;
        String type;
        List<SubEvent> subEvents;
        double totalTime;
        String dataFrom;
        String msg;//用于额外信息的传递
        Integer code;//网络错误的错误码
        Double imageSize;
        String requestUrl;
        String sourceUrl;
    }

    public static class UploadSdkEvent implements IPatchBean {
        public String sdk;
        public String taskType; //上传方式标识
        public String eagleId;
        public String userid;
        public String fileName;
        /**
         * These counters start at an explicit 0L, so a record that never measures them still
         * reports zeros.
         */
        public long fileSize = 0L;
        public long directFileSize = 0L;    //原始文件总大小
        public long totalTime = 0L;           //任务总耗时
        public long mergeTime = 0L;           //文件合并耗时
        public long initTime = 0L;          //获取upToken耗时
        public String bucketName;
        public int blocks;
        public String cdnIp;
        public String cdnUserIp;
        public int retryTimes;
        public int uploadSpeed;             //每分钟上传速度
        public long tokenTime;//获取token时间
        public String errorMsg;             //上传错误信息
        public int httpStatus;
        public String responseUrl;
        public String responseBody;
        public long uploadTime;             //实际上传耗时（包括重试和并发的）
        public long success;
        public long fileSizeBaseLine = 0L;
        public long chunkSizeForUpBase = 0L;
        public long chunkSizeForDownBase = 0L;

        public int normalConcurrentFiles; // 文件分片之间的并发度
        public int normalFileConcurrentBlocks; // 文件分片内部的并发度

        public String traceId;

        public int totalSpeed;

        /**
         * With an explicit no-arg constructor, Gson builds instances through it, so the declared
         * defaults apply before JSON values are filled in.
         */
        public UploadSdkEvent() {
        }
    }

    public static class SubEvent implements IPatchBean {
        String tag;
        String type;
        String name;
        Long startTime;
        /**
         * subTime is primitive and always present, while startTime may be null.
         */
        long subTime;
    }

    public static class RNMonitorInfo implements IGsonBean {
        public String upts;                //上传时间
        public String type;              //失败或成功
        public String message;
        public String product;
        public String category;         //rn或Native
        public String moduleName;       //关联字段
        public String failType;         //失败类型
        public String failMessage;      //失败信息
        public double loadBundleTime;      //bundle加载时间
        public double createContextTime;   //创建时间
        public double attachRootTime;      //添加根视图时间
        public double renderTime;          //首屏渲染时间
        public double totalTime;           //总耗时
        public String bundleVersion;        //bundle版本
        public String bundleSource;         //本地还是远程
        public String statusType;            //状态码
        public double responseTime;          //本次请求耗时
        public String imgUrl;
        public String totalUrl;
        public String textUrl;

        public RNMonitorInfo() {
            // The stamp uses the pattern "MM-dd HH:mm:ss.SSS" in the default locale. It has no
            // year, so stamps from different years can look the same.
            this.upts = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        }

        /**
         * Lets a caller supply the stamp instead of taking the current time.
         */
        public RNMonitorInfo(String upts) {
            this.upts = upts;
        }

        public RNMonitorInfo cloneNew() {
            // Copies by serializing to JSON and parsing back into a new instance, so only fields
            // that survive the JSON round trip reach the copy, and the copy shares no state with
            // this object.
            return JsonUtils.fromJsonClass(JsonUtils.toJson(this), RNMonitorInfo.class);
        }
    }

    public static class Sample implements IPatchBean {
        /**
         * The interval is boxed, so a missing value stays null rather than 0.
         */
        Integer interval;
    }

    public static class Issue implements IPatchBean {
        String path;
        String stackTrace;
        String name;
    }

    /**
     * The memory figures are boxed and may be null when unset, unlike the primitive counters in
     * FrameInfo.
     */
    public static class MemoryInfo implements IPatchBean {
        Long maxMemory;
        Sample sample;
        Long freeMemory;
        Long usedMemory;
        List<Issue> issues;
    }

    /**
     * slowTimes, frozenTimes and fps are primitives and read as 0 until they are assigned.
     */
    public static class FrameInfo implements IPatchBean {
        int slowTimes;
        int frozenTimes;
        Sample sample;
        int fps;
        List<Issue> issues;
    }
}
