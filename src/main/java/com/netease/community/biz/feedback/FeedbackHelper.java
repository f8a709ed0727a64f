/*
 * Packages user feedback together with diagnostic logs and sends it to the server, and keeps the
 * local feedback reply tables in step with server replies. Both send entry points build a
 * FeedbackExtraBean and hand it to uploadLogsArchive. That method zips log files on a background
 * task and uploads the zip through NtesUploader. On a usable URL it posts the bean with that URL
 * attached and then deletes the zip. Separate helpers join and split the fids of stored feedback
 * and save server replies as detail rows.
 */
package com.netease.community.biz.feedback;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.db.tableManager.BeanFeedback;
import com.netease.community.base.db.tableManager.BeanFeedbackDetail;
import com.netease.community.biz.feedback.bean.FeedBackParamsBean;
import com.netease.community.biz.feedback.bean.FeedbackExtraBean;
import com.netease.community.biz.push.newpush.bean.BeanFeedBack;
import com.netease.community.utils.context.ContextInfo;
import com.netease.newsreader.chat.nim.NimController;
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import feedback.ImageUploadHelper;
import feedback.UploadCallback;

import app.io.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import volley.VolleyManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.FeedbackDetailTableManager;
import app.db.FeedbackTableManager;

import app.util3.SystemUtils;

import app.text2.TimeUtils;

import request.BodyRequest;

import parser.TypedParser;

import app.request2.RequestDefine;

import cache.DiskCache2;

import app.log.NetLogHelper;

import app.community.CommunityPrivateConfig;

import app.upload.TaskListener;

public class FeedbackHelper {

    /**
     * Log tag passed to every NTLog call in this class.
     */
    private static final String tag = "b";

    /**
     * 删除文件,使用异步方式运行
     */
    private static void deleteFileAsync(final File source) {
        // The delete runs later on the Core task queue, not on the calling thread; a null file is
        // a no-op and any exception is only printed.
        Core.task().call(new Runnable() {
            public void run() {
                try {
                    if (source != null) {
                        source.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).enqueue();
    }

    /**
     * @return type + page
     */
    private static String[] buildFeedbackPayload(List<BeanFeedBack> list) {
        // Builds a two-element array: comma-terminated types and a JSON array. For example, types
        // a and b give "a,b," and [{"logType":"a","logContent":{...}},{"logType":"b",...}]. A null
        // or empty list, or any exception while building, yields null.
        try {
            if (list != null && !list.isEmpty()) {
                StringBuilder type = new StringBuilder();
                JSONArray jsonArray = new JSONArray();

                for (BeanFeedBack beanFeedBack : list) {
                    // Every type, including the last, is followed by a comma.
                    type.append(beanFeedBack.getType()).append(",");

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("logType", beanFeedBack.getType());
                    Map<String, Object> content = beanFeedBack.getContent();
                    if (content != null && !content.isEmpty()) {
                        Set<String> keys = content.keySet();

                        JSONObject object = new JSONObject();
                        for (String key : keys) {
                            object.put(key, content.get(key));
                        }
                        jsonObject.put("logContent", object);
                        jsonArray.put(jsonObject);
                    } else {
                        // One item with null or empty content discards the whole payload, even if
                        // earlier items had content.
                        return null;
                    }
                }
                return new String[]{type.toString(), jsonArray.toString()};
            }
        } catch (Exception e) {
        }

        return null;
    }

    public static String joinFeedbackFids() {

        // Joins the fids of all stored feedback rows with commas, with no trailing comma, skipping
        // null rows and empty fids. For example, fids a, "" and b give "a,b". The loop calls
        // size() on the query result, so that result must be non-null.
        List<BeanFeedback> beanFeedbacks = FeedbackTableManager.queryAllFeedback();
        List<String> fidList = new ArrayList<>();

        for (int i = 0; i < beanFeedbacks.size(); ++i) {
            BeanFeedback beanFeedback = beanFeedbacks.get(i);
            if (beanFeedback != null && !TextUtils.isEmpty(beanFeedback.getFid())) {
                fidList.add(beanFeedback.getFid());
            }
        }

        if (fidList.isEmpty()) {
            // No usable fid gives an empty string, which splitFids turns into null.
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < fidList.size(); ++i) {
            if (i == 0) {
                stringBuilder.append(fidList.get(i));
            } else {
                stringBuilder.append(",").append(fidList.get(i));
            }
        }
        return stringBuilder.toString();
    }

    public static String[] splitFids(String fids) {
        // Null or empty input returns null rather than an empty array. String.split also drops
        // trailing empty pieces, so "a,b," gives [a, b].
        if (TextUtils.isEmpty(fids)) {
            return null;
        }
        return fids.split(",");
    }

    public static List<String> saveFeedbackReplies(FeedBackReplyBean responseBean) {
        List<FeedBackReplyBean.FdReplyListBean> list = null;
        // A null bean, null list or empty list all end in a null return, not an empty list.
        if (responseBean == null || responseBean.getFdReplyList() == null || responseBean.getFdReplyList().isEmpty()) {

        } else {
            list = responseBean.getFdReplyList();
        }

        if (list == null) {
            return null;
        }

        // The server's t string is parsed with this pattern; a new formatter is made per call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<String> resultList = new ArrayList<>();
        for (FeedBackReplyBean.FdReplyListBean item : list) {
            if (item != null) {
                BeanFeedbackDetail beanFeedbackDetail = new BeanFeedbackDetail();
                beanFeedbackDetail.setFid(item.getFid());
                // Every reply is stored with type 1, empty image and video URLs, and the reply
                // text as content.
                beanFeedbackDetail.setType(1);

                NTLog.i(tag, "服务器下发的反馈FID = " + item.getFid() + ",日期字符串 = " + item.getT());
                beanFeedbackDetail.setTime(TimeUtils.parseTime(item.getT(), format));
                NTLog.i(tag, "服务器下发的反馈FID = " + item.getFid() + "，客户端转换的时间戳 = " + beanFeedbackDetail.getTime());

                beanFeedbackDetail.setImgUrl("");
                beanFeedbackDetail.setVideoUrl("");
                beanFeedbackDetail.setContent(item.getC());

                // A fid is reported only if its row saved successfully, and only once, so several
                // replies sharing a fid give one entry in first-saved order.
                if (FeedbackDetailTableManager.saveFeedbackDetail(beanFeedbackDetail)) {
                    if (!resultList.contains(item.getFid())) {
                        resultList.add(item.getFid());
                    }
                }
            }
        }
        return resultList;
    }

    private static void postFeedbackBean(FeedbackExtraBean extraBean) {
        if (!DataUtils.valid(extraBean)) {
            return;
        }
        // The request is queued without a listener, so its NGBaseDataBean result is not used here.
        VolleyManager.addRequest(new BodyRequest<NGBaseDataBean>(RequestDefine.submitFeedback(extraBean), new TypedParser<>(NGBaseDataBean.class)));
    }

    public static void postFeedbackWithSource(String feedbackId, FeedBackParamsBean.FeedbackSourceEnum sourceEnum, String content) {
        // Sends directly with the given id, source and text; no logs are zipped or uploaded.
        BodyRequest request = new BodyRequest<NGBaseDataBean>(RequestDefine.submitVideoFeedback(feedbackId, sourceEnum, content), new TypedParser<>(NGBaseDataBean.class));
        VolleyManager.addRequest(request);
    }

    private static void uploadLogsArchive(final FeedbackExtraBean extraBean) {
        if (!DataUtils.valid(extraBean)) {
            return;
        }
        // Zipping and uploading both run on a Core background task, so this method returns before
        // anything is sent.
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                NTLog.i(tag, "fingerPrint=" + SystemUtils.getBuildFingerprint());

                // The name joins the current millisecond time and the channel, which keeps
                // successive archives in the cache dir from colliding.
                String targetName = System.currentTimeMillis() + "_" + SystemUtils.getChannel() + ".zip";
                final File zipped = new File(DiskCache2.getDefaultCacheDir(), targetName);

                List<String> needZip = new ArrayList<>();

                // 包含原始Tag
                if (DataUtils.valid(extraBean.getTags())) {
                    // Tag entries go into the same path list handed to zipPaths, so they are
                    // treated as paths to archive.
                    needZip.addAll(extraBean.getTags());
                }

                needZip.add(NTLog.exportLogFile());
                needZip.add(NetLogHelper.exportLogFile());
                needZip.add(ContextInfo.getInstance().export()); // 运行时上下文
                needZip.add(NimController.INSTANCE.getNimLogPath());
                if (SystemUtils.isBetaVersion() || ConfigCtrl.isAvatarBuild()) {//内测和avatar，增加mock信息
                    List<String> mockList = Support.getInstance().getNetworkConfig().exportLogs();
                    if (mockList != null && mockList.size() > 0) {
                        // Only a non-empty mock list is added.
                        needZip.addAll(mockList);
                    }
                }

                // The archive is written before the upload starts; the upload reads it through its
                // Uri.
                FileUtil.zipPaths(needZip, zipped);

                // Only the first returned URL is used. With an empty list or empty first URL,
                // nothing is posted and the zip is left in the cache dir, as it is on failure.
                uploadLogFileToNos(FileUtil.toUri(zipped), new UploadCallback() {
                    @Override
                    public void onSuccess(List<String> urls) {
                        if (!DataUtils.valid(urls)) {
                            return;
                        }
                        String uploadUrl = urls.get(0);

                        if (TextUtils.isEmpty(uploadUrl)) {
                            return;
                        }
                        NTLog.i(tag, "sendLogContentAndFile uploadUrl=" + uploadUrl);

                        // setExtra stores the upload URL on the bean, and the same bean is posted.
                        postFeedbackBean(extraBean.setExtra(uploadUrl));

                        // The zip is deleted only after the post is queued.
                        deleteFileAsync(zipped);
                    }

                    @Override
                    public void onFailure() {
                        NTLog.e(tag, "sendLogContentAndFile uploadFileFailed");
                    }
                });
            }
        }).enqueue();
    }

    /**
     * send feedback and logs
     */
    public static void sendFeedbackLogs(List<BeanFeedBack> feedBacks) {
        // Delegates with an empty remark.
        sendFeedbackLogsWithContent(feedBacks, "");
    }

    public static void sendFeedbackLogsWithContent(List<BeanFeedBack> feedBacks, String content) {
        String[] feedbackPayload = buildFeedbackPayload(feedBacks);
        // buildFeedbackPayload returns either null or two elements, so this guard stops on any
        // payload failure.
        if (feedbackPayload == null || feedbackPayload.length != 2) {
            return;
        }

        // Scene gets a freshly built unique id, channel the type list, page the JSON array, and
        // remark the caller's text, with count 2.
        FeedbackExtraBean extraBean = new FeedbackExtraBean()
                .setScene(ImageUploadHelper.buildUniqueId())
                .setChannel(feedbackPayload[0])
                .setPage(feedbackPayload[1])
                .setCount(2)
                .setRemark(content);
        uploadLogsArchive(extraBean);
    }

    public static void sendFeedbackText(String content) {
        // Text-only feedback puts the text into scene with count 1 and sets no channel or page,
        // yet still zips and uploads the logs.
        FeedbackExtraBean extraBean = new FeedbackExtraBean()
                .setScene(content)
                .setCount(1);

        uploadLogsArchive(extraBean);
    }

    private static void uploadLogFileToNos(Uri uri, UploadCallback callback) {
        // A null Uri returns without calling the callback, so neither onSuccess nor onFailure
        // fires.
        if (uri == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>(1);
        uris.add(uri);

        NtesUploader.getInstance().upload(uris, CommunityPrivateConfig.getInstance(), new TaskListener() {
            @Override
            public void onTaskFailed(String msg) {
                NTLog.e(tag, "uploadLogFileToNos onFailure " + msg);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onTaskFinish(boolean success, List<String> urls, int requestCode) {
                NTLog.i(tag, "uploadLogFileToNos onSuccess");
                if (callback != null) {
                    callback.onSuccess(urls);
                }
            }
        });
    }
}
