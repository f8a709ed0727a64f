/*
 * Lets a user write and send a feedback ticket, or a reply to an existing ticket, with up to three
 * pictures or a video attached. A type grid fills in on a background task and an exit animation
 * runs on leave. Sending runs submit, then submitWithAttachments. That path either uploads images
 * first (uploadImagesThenSubmit) or goes straight to submitFeedback and sendFeedback. On a
 * successful reply, the user's entry and the server's auto reply are stored locally. A video, if
 * attached, is uploaded only after that, and its URL is written back to the stored entry. State
 * shared across these steps lives in fields: the selected type, the image URL string, the request
 * id and the loading dialog.
 */
package com.netease.community.biz.feedback;

import android.content.Context;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import compat.ViewCompat2;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.base.db.tableManager.BeanFeedbackDetail;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.feedback.bean.FeedBackParamsBean;
import com.netease.community.biz.feedback.bean.FeedBackTypeBean;
import com.netease.community.biz.feedback.bean.SendFeedbackResultBean;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.net.diagnostic.NetworkDiagnosticHelper;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.config2.UrlConstants;

import app.db.FeedbackDetailTableManager;

import debug.DebugConfig;

import dialog.DialogHelper;

import feedback.FeedbackParamsBuilder;
import feedback.ImageUploadHelper;
import feedback.UploadCallback;

import analytics.GalaxyReporter;

import request.helpers.ResponseCodeChecker;

import request2.Request2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import theme.ThemeManager;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;

import parser.Parser2;

import request.BodyRequest;

import app.res.AnimIds;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.text2.TimeUtils;

import app.theme.ThemeSetter;

import app.util3.JsonUtils;

/**
 * Hosts the feedback form and listens for clicks, picture-adapter actions and touches on the text
 * box.
 */
public class CreateNewFeedBack extends BaseActivity implements View.OnClickListener,
        PicAdapter.OnPicActionListener, View.OnTouchListener {

    /**
     * Grid adapter for the ticket types; it is only created when the screen is not opened from a
     * ticket detail.
     */
    private FeedbackTypeAdapter typeAdapter;

    private EditText contentEdit;

    /**
     * Last enabled state given to the submit button, so updateSubmitState and onThemeApplied can
     * re-apply it without recomputing it.
     */
    private boolean submitEnabled = false;

    private RecyclerView picList;

    private PicAdapter picAdapter;

    private TextView emailView;

    /**
     * Type the user checked, or the one preselected from the intent's tagCode; it stays null until
     * one is chosen, and submit refuses to send a new ticket while it is null.
     */
    private FeedBackTypeBean selectedType;

    /**
     * Loading dialog shown by submit and closed by dismissSubmitDialog on every end of the send
     * path except the bean check in sendFeedback.
     */
    private BaseDialogFragment2 submitDialog;

    /**
     * REPLY when opened from a ticket detail, otherwise NEW; set in onCreate before any view
     * exists.
     */
    FeedBackParamsBean.FeedbackSourceEnum sourceType;

    /**
     * Kept so onDestroy can cancel the type loading if the screen closes first.
     */
    private TypeLoadTask typeLoadTask;

    //指定工单某次回复的ID
    private String feedbackId;

    private ContentObserver contentObserver;

    //请求id
    private String requestId;

    /**
     * Read from the from_detail extra; it decides the title, whether the type grid shows, and
     * whether a type is required.
     */
    private boolean fromDetail;

    //入口来源
    private FeedBackParamsBean.FeedbackEntrySource entrySource;

    /**
     * What code of the message that focusHandler reacts to by focusing the text box.
     */
    private static int FOCUS_MSG_WHAT = 1;

    /**
     * Runs on the main looper, so the focus request is safe to post from initViews and lands 100
     * ms later, after the views are set up.
     */
    private Handler focusHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FOCUS_MSG_WHAT) {
                if (contentEdit != null) {
                    contentEdit.requestFocus();
                }
            }
        }
    };

    /**
     * Gate checked first in submit; when it returns false, nothing is uploaded or sent and a
     * failure toast is shown.
     */
    private static boolean hasPrivacyPermission() {
        return isPrivacyAllowed();
    }

    private static boolean isPrivacyAllowed() {
        return ASMPrivacyUtil.isSdkEnabled();
    }


    /**
     * Shows the report checkbox only when canReport is true, and removes it from layout otherwise.
     */
    private void showReportView(boolean canReport) {
        if (canReport) {
            findViewById(ViewIds.feedback_report).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.feedback_report).setVisibility(View.GONE);
        }
    }

    /**
     * Checks isShowing2 first so a dialog that was never shown, or is already closed, is left
     * alone.
     */
    private void dismissSubmitDialog() {
        if (null != submitDialog && submitDialog.isShowing2()) {
            submitDialog.dismiss();
        }
    }

    /**
     * Parses the server's reply time and moves it one second back, so the user's own entry sorts
     * before the reply stored with the unadjusted time. For example, a parsed 10000 ms becomes
     * 9000 ms. A negative result, such as a parse of 0 giving -1000, is replaced by the current
     * time. Any exception, including one from a null result, leaves the value at 0.
     */
    private long parseReplyTimeMillis(SendFeedbackResultBean result) {
        long replyTime = 0;
        try {
            replyTime = TimeUtils.parseTime(result.getReplyTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            replyTime -= 1000;
            if (replyTime < 0) {
                replyTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replyTime;
    }

    /**
     * Three-column grid that starts with an empty list; TypeLoadTask fills it later through
     * onTypesLoaded.
     */
    private void initTypeList() {
        RecyclerView typeView = (RecyclerView) findViewById(ViewIds.feedback_type);
        typeView.setLayoutManager(new GridLayoutManager(CreateNewFeedBack.this, 3));
        typeAdapter = new FeedbackTypeAdapter(CreateNewFeedBack.this, new ArrayList<>());
        typeView.setAdapter(typeAdapter);
        typeLoadTask = new TypeLoadTask(this);
        ViewCompat2.getExecutor().executeOnThreadPool(typeLoadTask);

    }

    /**
     * Wires the text box, email line, submit and privacy links, the type grid or its hiding, and
     * the picture strip. It needs fromDetail to be set already, which onCreate does before calling
     * this.
     */
    private void initViews() {
        contentEdit = (EditText) findViewById(ViewIds.edit_feedbackmessage);
        focusHandler.sendEmptyMessageDelayed(FOCUS_MSG_WHAT, 100);
        contentEdit.setOnTouchListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher re-checks the submit state on every change, so blank or
                // whitespace-only text keeps the button disabled.
                if (contentEdit == null) {
                    return;
                }
                String current = contentEdit.getText().toString().trim();
                lastText = current;
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        focusHandler.sendEmptyMessageDelayed(FOCUS_MSG_WHAT, 100);
        //设置默认输入的内容
        String fb_content = getIntent().getStringExtra("fb_content");
        // An fb_content extra pre-fills the text, and the cursor is moved to its end.
        if (!TextUtils.isEmpty(fb_content)) {
            contentEdit.setText(fb_content);
            contentEdit.setSelection(fb_content.length());
        }
        emailView = (TextView) findViewById(ViewIds.feedback_email);
        ((TextView) findViewById(ViewIds.submit_fb)).setOnClickListener(this);
        String username = ThemeManager.getInstance().getAccount().getAccountData().getMainAccount();
        emailView.setText(username);

        // The email line shows the account's main account name unless the account hides its email;
        // submitFeedback still reads whatever text the view holds.
        if (ThemeManager.getInstance().getAccount().isEmailHidden()) {
            emailView.setVisibility(View.GONE);
        } else {
            emailView.setVisibility(View.VISIBLE);
        }
        // 隐私政策入口
        ((TextView) findViewById(ViewIds.feedback_privacy_policy)).setOnClickListener(this);

        // 非详情反馈过来才需要展示问题分类
        if (!fromDetail)
            initTypeList();
        else {
            // Replies skip the type choice; hasFeedbackType treats fromDetail as already having a
            // type.
            findViewById(ViewIds.feedback_type_label).setVisibility(View.GONE);
            findViewById(ViewIds.feedback_type_group).setVisibility(View.GONE);
        }

        // The picture strip holds at most three files, the same limit passed to the picker in
        // onAddClick.
        picAdapter = new PicAdapter(3);
        picAdapter.setListener(this);
        picList = (RecyclerView) findViewById(ViewIds.comment_reply_pic_list);
        picList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        picList.setAdapter(picAdapter);
    }


    /**
     * Comma-joined image URLs from the last upload; submitWithAttachments resets it to null, so an
     * earlier attempt's URLs are never sent again.
     */
    private String imageUrls;


    /**
     * Stores the user's own entry as type 0. Its fid is the bean's content, which is the server id
     * for a new ticket or the given feedbackId for a reply. The time stored here is the key that
     * uploadVideo later uses to attach the video URL.
     */
    private void saveLocalDetail(FeedBackParamsBean paramsBean, long time) {
        BeanFeedbackDetail beanFeedbackDetail = new BeanFeedbackDetail();
        beanFeedbackDetail.setFid(paramsBean.getContent());
        beanFeedbackDetail.setContent(paramsBean.getTitle());
        beanFeedbackDetail.setImgUrl(paramsBean.getDocId());
        beanFeedbackDetail.setVideoUrl(paramsBean.getPageUrl());
        beanFeedbackDetail.setTime(time);
        beanFeedbackDetail.setType(0);
        NTLog.i("CreateNewFeedBack", "本地提交反馈，反馈FID = " + beanFeedbackDetail.getFid() + "，本地生成的时间戳 = " + beanFeedbackDetail.getTime());
        FeedbackDetailTableManager.saveFeedbackDetail(beanFeedbackDetail);
    }

    /**
     * Stores the server's auto reply as type 1 under the server id, stamped with the reply time
     * parsed without the one-second shift.
     */
    private void saveReplyDetail(SendFeedbackResultBean result) {
        BeanFeedbackDetail detail = new BeanFeedbackDetail();
        detail.setFid(String.valueOf(result.getId()));
        detail.setType(1);
        detail.setTime(TimeUtils.parseTime(result.getReplyTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        detail.setContent(result.getAutoReplyMsg());
        FeedbackDetailTableManager.saveFeedbackDetail(detail);
    }

    /**
     * Title depends on fromDetail, which onCreate has already read from the intent.
     */
    @Override
    protected void onContentReady() {
        super.onContentReady();
        findViewById(ViewIds.back_btn).setOnClickListener(this);
        ((TextView) findViewById(ViewIds.title)).setText(fromDetail ? ResourceIds.feedback_content : ResourceIds.new_feedback);

    }

    @Override
    protected void onThemeApplied(ThemeSetter setter) {
        super.onThemeApplied(setter);
        setter.setViewBackground(findViewById(ViewIds.root), ColorRes2.bee_BG_F5);
        setter.setViewBackground(findViewById(ViewIds.feedback_email), ColorRes2.bee_BG_FF);
        setter.setViewBackground(findViewById(ViewIds.feedback_devider), ColorRes2.bee_Bluegrey1);
        setter.setTextColor((EditText) findViewById(ViewIds.feedback_email), ColorRes2.biz_feedback_email_text_color);
        setter.setEditTextColor((EditText) findViewById(ViewIds.feedback_email), ColorRes2.biz_feedback_email_text_color);

        // Theme changes re-apply the cached submit state so the button keeps its enabled state.
        findViewById(ViewIds.submit_fb).setEnabled(submitEnabled);
        setter.setCheckBoxDrawable((CheckBox) findViewById(ViewIds.feedback_report), DrawableIds.common_checkbox_selector);
    }


    @Override
    public void finish() {
        super.finish();
        // Paired with the slide-in set in onCreate, so the screen slides out downward on every
        // finish path.
        overridePendingTransition(AnimIds.base_stay_orig, AnimIds.base_slide_bottom_out);
    }

    /**
     * Runs on the main thread from TypeLoadTask; the intent's tagCode, if any, preselects a type
     * inside setData.
     */
    public void onTypesLoaded(List<FeedBackTypeBean> list) {
        String typeCode = "";
        if (getIntent() != null) {
            typeCode = getIntent().getStringExtra("tagCode");
        }
        typeAdapter.setData(list, typeCode);
    }

    private boolean hasFeedbackType() {
        return fromDetail || selectedType != null;
    }

    private void onPicsSelected(ArrayList<AlbumFile> list) {
        if (picAdapter != null && list != null) {
            picAdapter.replaceFiles(list);
        }
    }

    private static void onPicPicked(String path) {
    }

    /**
     * Returns null for an empty name or one that matches no enum constant, instead of letting
     * valueOf throw.
     */
    private static FeedBackParamsBean.FeedbackEntrySource parseEntrySource(String sourceType) {
        if (TextUtils.isEmpty(sourceType)) {
            return null;
        } else {
            try {
                FeedBackParamsBean.FeedbackEntrySource source = FeedBackParamsBean.FeedbackEntrySource.valueOf(sourceType);
                return source;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /**
     * Copies the form into the params bean: the text (prefixed in debug builds), the image URLs,
     * the email text, the request id and, when present, the entry source and chosen tag code. For
     * a new ticket, the content field starts as the null feedbackId and is replaced by the server
     * id in sendFeedback.
     */
    private void submitFeedback(String requestId, FeedBackParamsBean.FeedbackSourceEnum sourceType, List<AlbumFile> files) {

        FeedBackParamsBean bean = new FeedBackParamsBean();

        bean.setContent(feedbackId);
        if (contentEdit != null) {
            String title = contentEdit.getText().toString().trim();
            if (DebugConfig.debugEnabled) {
                title = " [ Avatar ] " + title;
            }
            bean.setTitle(title);
        }
        bean.setDocId(imageUrls);
        if (emailView != null) {
            bean.setArticleId(emailView.getText().toString().trim());
        }
        bean.setSourceType(sourceType);
        bean.setCategory(requestId);
        if (entrySource != null) {
            bean.setEntrySource(entrySource);
        }
        if (selectedType != null) {
            bean.setUserId(selectedType.getTagCode());
        }
        sendFeedback(bean, files);

    }

    private void sendFeedback(FeedBackParamsBean bean, List<AlbumFile> files) {

        // Nothing is built or sent when the bean or its source type is null.
        if (null != bean && null != bean.getSourceType()) {

            FeedBackParamsBean.FeedbackSourceEnum type = bean.getSourceType();

            Request2 feedbackRequest = FeedbackParamsBuilder.buildFeedbackRequest(bean, type);
            final BaseRequest request = new BodyRequest(feedbackRequest, new Parser2<NGBaseDataBean<SendFeedbackResultBean>>() {
                @Override
                public NGBaseDataBean<SendFeedbackResultBean> parse(String json) {
                    return JsonUtils.fromJsonToken(json, new TypeToken<NGBaseDataBean<SendFeedbackResultBean>>() {
                    });
                }
            });
            // The transformer sees the parsed response before the listener does, so local storage
            // and any video upload happen here, ahead of the toast and finish.
            request.setTransformer(new BaseRequest.ResponseTransformer<NGBaseDataBean<SendFeedbackResultBean>>() {
                @Override
                public NGBaseDataBean<SendFeedbackResultBean> transform(int reqId, NGBaseDataBean<SendFeedbackResultBean> databean) {
                    if (ResponseCodeChecker.isSuccessNgCode(databean)) {
                        SendFeedbackResultBean result = databean.getData();
                        // 新反馈以服务端返回的ID作为反馈ID
                        if (FeedBackParamsBean.FeedbackSourceEnum.NEW.equals(type)) {
                            if (DataUtils.valid(result)) {
                                int feedbackId = result.getId();
                                bean.setContent("" + feedbackId);
                            }
                        }

                        // Storage is skipped when no ticket id is known. This happens for a new
                        // ticket when the server returns no valid result.
                        if (!TextUtils.isEmpty(bean.getContent())) {
                            long time = parseReplyTimeMillis(result);
                            saveLocalDetail(bean, time);
                            saveReplyDetail(result);

                            // Only a video (media type 2) is uploaded after the send. It needs the
                            // server id and the stored timestamp, so it cannot go earlier the way
                            // images do.
                            if (files != null && !files.isEmpty() && files.get(0).getMediaType() == 2) {
                                CreateNewFeedBack.this.uploadVideo(String.valueOf(result.getId()), bean.getSourceType(), files, time);
                            }
                        }
                    }
                    return databean;
                }
            });
            request.setListener(new ResponseListener<NGBaseDataBean<SendFeedbackResultBean>>() {
                @Override
                public void onResponse(int reqId, NGBaseDataBean<SendFeedbackResultBean> databean) {
                    dismissSubmitDialog();
                    if (ResponseCodeChecker.isSuccessNgCode(databean)) {
                        ToastUtils.makeToastFromResId(CreateNewFeedBack.this, ResourceIds.feedback_finish_tips, 0).show();
                        // The screen finishes right after a successful send. The text report and
                        // network diagnostic for new tickets are posted 100 ms later and still use
                        // the captured requestId.
                        finish();
                        if (!fromDetail) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FeedbackHelper.sendFeedbackText(requestId);
                                    NetworkDiagnosticHelper.INSTANCE.startDiagnosticAndReport(requestId);
                                }
                            }, 100);
                        }
                    } else {
                        ToastUtils.makeToastFromResId(CreateNewFeedBack.this, ResourceIds.feedback_error_tips, 0).show();
                    }
                }

                @Override
                public void onErrorResponse(int reqId, VolleyError error) {
                    dismissSubmitDialog();
                    ToastUtils.makeToastFromResId(CreateNewFeedBack.this, ResourceIds.feedback_error_tips, 0).show();
                }
            });
            // The built request is only handed on here; an error or a non-success code shows the
            // error toast and leaves the screen open for another try.
            bindViewToActivity(request);
        }
    }


    /**
     * Submit is enabled only with non-blank text and, for a new ticket, a chosen type. The view is touched only when
     * the state changes.
     */
    private void updateSubmitState() {
        boolean enabled = contentEdit != null && !TextUtils.isEmpty(contentEdit.getText().toString().trim()) && hasFeedbackType();
        if (submitEnabled != enabled) {
            submitEnabled = enabled;
            findViewById(ViewIds.submit_fb).setEnabled(submitEnabled);
        }
    }


    /**
     * Uploads the video off the main thread. On success, it writes the first returned URL onto the
     * entry stored under the same time and posts the URL to the ticket. A failure or an empty
     * result changes nothing.
     */
    private void uploadVideo(final String fid, final FeedBackParamsBean.FeedbackSourceEnum sourceType, final List<AlbumFile> files, final long time) {
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onSuccess(List<String> paths) {
                if (paths != null && !paths.isEmpty()) {
                    String videoUrl = paths.get(0);
                    FeedbackDetailTableManager.updateVideoUrl(String.valueOf(time), videoUrl);
                    FeedbackHelper.postFeedbackWithSource(fid, sourceType, videoUrl);
                }
            }

            @Override
            public void onFailure() {

            }
        };
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                ImageUploadHelper.uploadAlbumFiles(CreateNewFeedBack.this, files, callback, true);
            }
        }).enqueue();
    }

    /**
     * Uploads the images first, then submits. Returned paths are joined with commas: ["a","b"]
     * builds "a,b," and the last comma is cut to give "a,b". An empty result leaves imageUrls null
     * but still submits. A failure only closes the dialog, so nothing is sent.
     */
    private void uploadImagesThenSubmit(final String requestId, final FeedBackParamsBean.FeedbackSourceEnum sourceType, final List<AlbumFile> files) {
        UploadCallback callback = new UploadCallback() {

            @Override
            public void onSuccess(List<String> paths) {
                if (paths != null && !paths.isEmpty()) {
                    StringBuilder imageUrl = new StringBuilder();
                    for (String path : paths) {
                        imageUrl.append(path);
                        imageUrl.append(",");
                    }
                    imageUrls = imageUrl.substring(0, imageUrl.length() - 1);
                }
                submitFeedback(requestId, sourceType, files);
            }

            @Override
            public void onFailure() {
                dismissSubmitDialog();
            }
        };
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                ImageUploadHelper.uploadAlbumFiles(CreateNewFeedBack.this, files, callback, false);
            }
        }).enqueue();
    }

    /**
     * Checks run in order: privacy gate, non-blank text, then a type. Only when all pass does it
     * show the loading dialog, create a fresh request id, send, and log the event. The activity
     * argument is used only to host the dialog.
     */
    public void submit(BaseActivity activity, FeedBackParamsBean.FeedbackSourceEnum feedBackSourceEnum) {
        if (!hasPrivacyPermission()) {
            ToastUtils.makeToastFromResId(CreateNewFeedBack.this, ResourceIds.feedback_failed_tips, 0).show();
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.makeToastFromResId(CreateNewFeedBack.this, ResourceIds.feedback_fillin_tips, Toast.LENGTH_LONG).show();
            return;
        }
        if (!hasFeedbackType()) {
            ToastUtils.makeToastFromResId(CreateNewFeedBack.this, ResourceIds.feedback_fillin_tips, Toast.LENGTH_LONG).show();
            return;
        }
        submitDialog = DialogHelper.getInstance().createLoadingDialog(ResourceIds.feedback_submit_tips).show(activity);
        requestId = ImageUploadHelper.buildUniqueId();
        submitWithAttachments(requestId);
        GalaxyReporter.logUcxEvent("提交");
    }

    /**
     * Only the first file's media type is checked. Type 1 means images, which are uploaded before
     * sending; anything else, including no files, sends at once, and a video is uploaded after the
     * reply.
     */
    public void submitWithAttachments(String requestId) {
        final List<AlbumFile> files = picAdapter.getFiles();
        imageUrls = null;
        if (files != null && !files.isEmpty() && files.get(0).getMediaType() == 1) {
            this.uploadImagesThenSubmit(requestId, sourceType, files);
        } else {
            submitFeedback(requestId, sourceType, files);
        }
    }

    @Override
    public void onAddClick(View add) {
        // The current files go to the picker so the earlier selection is kept. The result replaces
        // the strip's files through onPicsSelected, and the keyboard is hidden while picking.
        ArrayList<AlbumFile> list = picAdapter.getFiles();
        AppRouter.pickImagesWithConfig(getHostContext(), list, 3, files -> this.onPicsSelected((ArrayList<AlbumFile>) files), path -> CreateNewFeedBack.onPicPicked((String) path), null, "FEED_BACK");

        KeyBoardUtils.hideSoftInput(contentEdit);
    }

    @Override
    public void onCloseClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate. A reply with no feedback_id still calls
        // super.onCreate, so the activity is valid, then finishes before any layout is set.
        fromDetail = getIntent().getBooleanExtra("from_detail", false);
        if (fromDetail) {
            feedbackId = getIntent().getStringExtra("feedback_id");
            if (TextUtils.isEmpty(feedbackId)) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }
        sourceType = fromDetail ? FeedBackParamsBean.FeedbackSourceEnum.REPLY : FeedBackParamsBean.FeedbackSourceEnum.NEW;
        // Unknown or missing source_type gives a null entry source, which submitFeedback then
        // leaves off the bean.
        entrySource = parseEntrySource(getIntent().getStringExtra("source_type"));

        super.onCreate(savedInstanceState);

        setContentView(AppLayouts.biz_fb_create_layout);
        overridePendingTransition(AnimIds.base_slide_bottom_in, AnimIds.base_stay_orig);

        initViews();

        KeyBoardUtils.showSoftInput(contentEdit);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onPostExecute from touching a closed screen; the task also holds the
        // activity only weakly.
        if (typeLoadTask != null) {
            typeLoadTask.cancel(true);
            typeLoadTask = null;
        }
        if (contentObserver != null) {
            Core.context().getContentResolver().unregisterContentObserver(contentObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.back_btn) {
            onBackPressed();
        } else if (id == ViewIds.submit_fb) {
            submit(this, sourceType);
        } else if (id == ViewIds.feedback_privacy_policy) {
            AppRouter.openUrl(this, UrlConstants.userServiceUrl);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the text box can scroll either way, the parent is told not to intercept touches so
        // the box scrolls itself. Returning false lets the box still handle the event normally.
        if (v != null && v.getId() == ViewIds.edit_feedbackmessage) {
            if (contentEdit.canScrollVertically(1) || contentEdit.canScrollVertically(-1)) {
                contentEdit.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                contentEdit.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Builds the type list on a worker thread. It holds the activity through a WeakReference, so a
     * finished screen is not kept alive and simply gets no callback.
     */
    static class TypeLoadTask extends AsyncTask<Void, Void, List<FeedBackTypeBean>> {
        WeakReference<CreateNewFeedBack> activityRef;

        public TypeLoadTask(CreateNewFeedBack activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected List<FeedBackTypeBean> doInBackground(Void... params) {

            // Fixed JSON array of eight entries, each with a tagCode and tagName, parsed into
            // beans; nothing is fetched.
            String json = "[\n" +
                    "  {\n" +
                    "    \"tagCode\" : \"program_bug\",\n" +
                    "    \"tagName\" : \"程序bug\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"tagCode\" : \"function_suggestion\",\n" +
                    "    \"tagName\" : \"功能建议\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"tagCode\" : \"content_suggestion\",\n" +
                    "    \"tagName\" : \"内容意见\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"tagCode\" : \"MAJTAGKBA8JOFF\",\n" +
                    "    \"tagName\" : \"闪退/卡顿\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"tagCode\" : \"MAJTAGKBA8K7P2\",\n" +
                    "    \"tagName\" : \"账号问题\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"tagCode\" : \"MAJTAGKBA8KI03\",\n" +
                    "    \"tagName\" : \"互动相关\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"tagCode\" : \"MAJTAGKFEK88K8L\",\n" +
                    "    \"tagName\" : \"活动相关\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"tagCode\" : \"other\",\n" +
                    "    \"tagName\" : \"其他\"\n" +
                    "  }\n" +
                    "]";
            return JsonUtils.fromJsonToken(json, new TypeToken<List<FeedBackTypeBean>>() {
            });
        }

        @Override
        protected void onPostExecute(List<FeedBackTypeBean> feedBackTypeBeen) {
            // Runs on the main thread; the list is dropped if the activity has already been
            // collected.
            if (activityRef.get() != null) {
                activityRef.get().onTypesLoaded(feedBackTypeBeen);
            }
        }
    }

    /**
     * Inner (non-static) adapter, so it can set the activity's selectedType and call
     * updateSubmitState directly.
     */
    class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.TypeViewHolder> {

        List<FeedBackTypeBean> types;

        Context context;

        /**
         * A null list is ignored and keeps the old data. Only the first bean whose tag code
         * matches is checked and selected. The submit state is re-checked because a preselected
         * type may now allow sending.
         */
        public void setData(List<FeedBackTypeBean> typeBeans, String selectedTagCode) {
            if (typeBeans != null) {
                types = typeBeans;
                if (!TextUtils.isEmpty(selectedTagCode)) {
                    for (FeedBackTypeBean bean : types) {
                        if (bean != null && selectedTagCode.equals(bean.getTagCode())) {
                            bean.setChecked(true);
                            selectedType = bean;
                            break;
                        }
                    }
                }
                notifyDataSetChanged();
                updateSubmitState();
            }
        }

        public FeedbackTypeAdapter(Context context, List<FeedBackTypeBean> types) {
            this.context = context;
            this.types = types;
        }

        @Override
        public CreateNewFeedBack.FeedbackTypeAdapter.TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(AppLayouts.base_round_checkbox_item, parent, false);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CreateNewFeedBack.FeedbackTypeAdapter.TypeViewHolder holder, final int position) {
            ThemeManager.getInstance().setCheckBoxDrawable(holder.checkBox, DrawableIds.biz_fb_radio_selector);
            holder.checkBox.setText(types.get(position).getTagName());
            holder.checkBox.setChecked(types.get(position).isChecked());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: the clicked item is checked and stored as selectedType, and
                    // all others are unchecked. The report checkbox shows only when the tag code
                    // is "network".
                    CreateNewFeedBack.this.showReportView("network".equals(types.get(position).getTagCode()));
                    for (int i = 0; i < types.size(); i++) {
                        if (i == position) {
                            FeedBackTypeBean feedBackTypeBean = types.get(i);
                            feedBackTypeBean.setChecked(true);
                            selectedType = feedBackTypeBean;
                        } else {
                            types.get(i).setChecked(false);
                        }
                    }
                    notifyDataSetChanged();
                    updateSubmitState();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return types == null ? 0 : types.size();
        }

        class TypeViewHolder extends RecyclerView.ViewHolder {

            CheckBox checkBox;

            public TypeViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(ViewIds.checkbox);
            }
        }
    }
}
