/*
 * Shows a report form as one RecyclerView list: a title row, one checkable row per reason, an
 * image-evidence title with a count, an image picker row, a description title and a text input.
 * onCreate reads the arguments, and buildItems fills items and reasonTexts in parallel and sizes
 * checkedReasons to match. Because the title row comes first, the reason at checkedReasons index i
 * sits at items index i + 1. Holder callbacks update the checked reasons, the typed content and
 * the image count, then recompute whether the top-bar submit button is enabled. Submitting runs on
 * a background task: images are uploaded first, then submitReport sends the request, and the
 * response listener dismisses the progress dialog and shows the outcome.
 */
package com.netease.community.biz.feedback.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Call;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.KeyBoardUtils;
import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.feedback.FeedbackImageUploader;
import com.netease.community.biz.feedback.FeedbackRequestFactory;
import com.netease.community.biz.feedback.ImageUploadCallback;
import com.netease.community.biz.feedback.ReportTopBarDefineKtKt;
import com.netease.community.biz.feedback.bean.FeedBackParamsBean;
import com.netease.community.biz.feedback.bean.SendFeedbackResultBean;
import com.netease.community.biz.feedback.dialog.ReportEditCancelDialog;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastUtils;
import topbar.SectionBuilder;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl;
import theme.ThemeManager;
import app.theme.ThemeSetter;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import config.SupportFeatureConfig;
import dialogs.DialogUtils;
import dialogs.OnDismissListener;
import ids.ThreadIdUtils;
import json.JsonUtils;
import listener.ResponseListener;
import parser.ResponseParser;
import reportholder.CollectionItem;
import reportholder.ImageHolder;
import reportholder.ReasonHolder;
import reportholder.TitleHolder;
import reportlist.ReportAdapter;
import reportlist.ReportItem;
import request.NetworkRequest;
import response.ResponseUtils;
import statistics.ChatStatistics;
import statistics.StatisticsSession;
import time.TimeUtils;
import topbar2.ResultCallback;
import viewutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报
 */
@Deprecated
public class ReportFragment extends BaseFragment implements ReasonHolder.Callback, CollectionItem.Callback, ImageHolder.Callback {


    /**
     * Beyond picking titles and toasts, a value of 0 makes reason selection single-choice in
     * onReasonCheckChanged; any other value allows several checked reasons.
     */
    private int modelType = 0;//0 默认 1 私聊举报
    //上送参数
    private String docId;
    private String url;
    private String title;
    private String threadId;
    private String suspectsId;
    private String imageUrls;
    private String feedbackType;

    private String contentType;

    private String sessionId;

    private boolean fromSearch;

    private boolean needShortUrl;

    /**
     * Parallel to reasonTexts, so index i is reasonTexts.get(i) and items.get(i + 1). It is
     * allocated in buildItems and stays null until onCreate has run.
     */
    private boolean[] checkedReasons;
    private ReportAdapter adapter;
    /**
     * 内容
     */
    private String content = "";
    /**
     * Set from the input holder's flag saying the content is under the word limit. Non-empty
     * content with this false keeps submit disabled.
     */
    private boolean contentEnabled = false;

    private final List<ReportItem> items = new ArrayList<>();

    private RecyclerView reasonList;
    /**
     * Reason labels in the same order as the reason rows. The "其他" entry is matched by text to
     * apply the extra rules.
     */
    List<String> reasonTexts = new ArrayList<>();
    private StringBuilder descBuilder = new StringBuilder();
    /**
     * Position in items of the image-evidence title row, whose subtitle shows the picked-image
     * count.
     */
    private int imageEvidenceIndex;


    private NestedScrollView scrollView;

    private TextView searchTipView;
    /**
     * Background submit task. It is cancelled when the progress dialog is dismissed or the
     * fragment is destroyed.
     */
    private Call<Void> submitCall;

    private boolean isPush;

    @Override
    protected int getLayoutRes() {
        return R.layout.biz_report_fragment;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onThemeChanged(ThemeSetter ts, View rootView) {
        super.onThemeChanged(ts, rootView);
        // Rebinds every row so the holders pick up the new theme. The search tip is rebuilt so its
        // spans are set again.
        if (adapter != null) adapter.notifyDataSetChanged();
        if (fromSearch) {
            initSearchTip();
        }
    }

    /**
     * Makes the tip visible and turns two character ranges of the tip string into tappable links
     * opened through AppRouter. It returns early when the view has not been bound yet.
     */
    private void initSearchTip() {
        if (searchTipView == null) return;
        ViewUtils.setVisible(searchTipView, true);
        SpannableStringBuilder spannable = new SpannableStringBuilder(Core.context().getString(R.string.biz_report_feedback_search_tip));

        ClickableSpan alibabaSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppRouter.openUrl(widget.getContext(),
                        "https://docs.example/search_engine_disclaimer.html?__sf=d");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default underline and tints the link with the theme's blue, resolved
                // each time the span is drawn.
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getInstance().resolveColorStateList(getContext(),
                        R.color.milk_Blue).getDefaultColor());
            }
        };
        // 7 and 13 are character offsets into the localized tip string. If that string resource
        // changes, these offsets must change with it, or the link covers the wrong text; offsets
        // past the end make setSpan throw.
        spannable.setSpan(alibabaSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan infringeSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppRouter.openUrl(widget.getContext(),
                        "https://docs.example/search_Guidelines-for-infringement-complaints.html?__sf=d");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getInstance().resolveColorStateList(getContext(), R.color.milk_Blue).getDefaultColor());
            }
        };
        // Second link, covering characters 47 to 61 of the same string.
        spannable.setSpan(infringeSpan, 47, 61, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        searchTipView.setMovementMethod(LinkMovementMethod.getInstance());
        searchTipView.setText(spannable);
    }

    private boolean showDiscardDialog() {
        // Returns true and shows the confirmation dialog when there is typed content or at least
        // one picked image. False tells the caller it may leave at once. It needs adapter, so it
        // is only valid after onViewCreated.
        if (TextUtils.isEmpty(content) && DataUtils.isEmpty(adapter.getImages())) {
            return false;
        }

        hideKeyboard();
        ReportEditCancelDialog.show(this);
        return true;
    }

    @Override
    protected boolean onBackPressed() {
        // Back is consumed while the discard dialog takes over.
        if (showDiscardDialog()) {
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    protected SectionBuilder createTopBar() {
        // Title choice: the private-chat title for modelType 1, otherwise the push title when
        // isPush, otherwise the generic report title.
        return ReportTopBarDefineKtKt.getReportFragmentBar(
                this,
                modelType == 1 ? R.string.biz_report_user_title : isPush ? R.string.biz_report_push_title : R.string.biz_report_title,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button leaves only when there is nothing to discard.
                        if (!showDiscardDialog()) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is keyed by docId, or by url when docId is empty.
                        ChatStatistics.trackEvent("我要报错-提交", TextUtils.isEmpty(docId) ? url : docId);
                        hideKeyboard();
                        // Submission is refused until privacy consent is given. Only a toast is
                        // shown and no task starts.
                        if (!ASMPrivacyUtil.isPrivacyAgreed()) {
                            ToastUtils.makeText(getContext(),
                                    R.string.feedback_failed_tips, 0).show();
                            return;
                        }

                        // 子线程提交
                        submitCall = Core.task().call(new Runnable() {
                            @Override
                            public void run() {
                                uploadImagesThenSubmit();
                            }
                        });
                        submitCall.enqueue();
                        DialogUtils.progress().message(R.string.biz_report_submitting).dismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (submitCall != null) {
                                    submitCall.cancel();
                                }
                                submitCall = null;
                            }
                        }).show(getActivity());
                    }
                });
    }

    private void uploadImagesThenSubmit() {
        // With no images it calls submitReport directly on the current background thread.
        // Otherwise it uploads first and builds the request only in the success callback.
        List<AlbumFile> imageList = adapter.getImages();
        if (DataUtils.isEmpty(imageList)) {
            submitReport();
        } else {
            FeedbackImageUploader.upload(getContext(), imageList, new ImageUploadCallback() {
                @Override
                public void onSuccess(List<String> urls) {
                    StringBuilder sb = new StringBuilder();
                    for (String url : urls) {
                        // A comma goes before every URL except the first, so ["u1","u2","u3"]
                        // becomes "u1,u2,u3".
                        if (!TextUtils.isEmpty(sb)) {
                            sb.append(",");
                        }
                        sb.append(url);
                    }
                    imageUrls = sb.toString();
                    // submitReport is queued as a new background task instead of running inside
                    // the upload callback.
                    Core.task().call(() -> {
                        submitAfterUpload();
                    }).enqueue();
                }

                @Override
                public void onFailure() {
                    DialogUtils.dismiss(getActivity(), NRProgressDialog.class);
                    // Failure closes the progress dialog, resets imageUrls so no URLs from an
                    // earlier upload remain, and shows the generic failure toast.
                    imageUrls = null;
                    ToastUtils.makeText(getContext(), R.string.feedback_failed_tips, 0).show();
                }


                private void submitAfterUpload() {
                    submitReport();
                }
            }, false, false);
        }
    }

    private void submitReport() {
        // A null title becomes "" so the report text and the extra bean never carry null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        buildReportText();

        StringBuilder sb = new StringBuilder();
        int index = 0;
        // Checked reason labels are joined with commas in list order. With labels [A, B, C] and
        // indices 0 and 2 checked, the result is "A,C".
        for (int i = 0; i < checkedReasons.length; i++) {
            if (checkedReasons[i]) {
                if (index == 0) {
                    sb.append(reasonTexts.get(i));
                } else {
                    sb.append(",");
                    sb.append(reasonTexts.get(i));
                }
                index++;
            }
        }

        // Falls back to the default thread id when the arguments gave none.
        if (TextUtils.isEmpty(threadId)) {
            threadId = ThreadIdUtils.getDefaultThreadId();
        }

        FeedBackParamsBean paramsBean = new FeedBackParamsBean();
        FeedBackParamsBean.FeedbackSourceEnum sourceEnum = FeedBackParamsBean.FeedbackSourceEnum.REPORT;
        paramsBean.setSource(sourceEnum);
        // paramsBean keeps REPORT as its source. The PRIVATE_CHAT value held in sourceEnum is only
        // passed to FeedbackRequestFactory.createRequest below.
        if (modelType != 0) {
            sourceEnum = FeedBackParamsBean.FeedbackSourceEnum.PRIVATE_CHAT;
        }
        paramsBean.setContent(content);
        paramsBean.setSuspectsId(suspectsId);
        paramsBean.setImageUrls(imageUrls);
        FeedBackParamsBean.Extra extraBean = new FeedBackParamsBean.Extra();
        extraBean.setDocId(docId);
        extraBean.setTitle(title);
        extraBean.setUrl(url);
        extraBean.setReasons(sb.toString());
        extraBean.setSessionId(sessionId);
        // Push reports send feedbackType with the "_推送" suffix appended. Every other report sends
        // it unchanged.
        if (isPush) {
            extraBean.setType(feedbackType + "_推送");
        } else {
            extraBean.setType(feedbackType);
        }
        extraBean.setContentType(contentType);
        paramsBean.setExtra(extraBean);

        sendRequest(new NetworkRequest<>(FeedbackRequestFactory.createRequest(paramsBean, sourceEnum), new ResponseParser<NGBaseDataBean<SendFeedbackResultBean>>() {
            @Override
            public NGBaseDataBean<SendFeedbackResultBean> parse(String res) {
                // The TypeToken keeps the generic type, so Gson builds
                // NGBaseDataBean<SendFeedbackResultBean> rather than a raw map.
                return JsonUtils.fromJson(res, new TypeToken<NGBaseDataBean<SendFeedbackResultBean>>() {
                });
            }
        }, new ResponseListener<NGBaseDataBean<SendFeedbackResultBean>>() {

            @Override
            public void onResponse(int i, NGBaseDataBean<SendFeedbackResultBean> data) {
                // Success needs both a success response and valid data. The one code compared
                // below gets its own branch; any other failure dismisses the progress dialog and
                // shows the generic failure toast.
                if (ResponseUtils.isSuccess(data) && DataUtils.valid(data.getData())) {
                    onSubmitResult(data.getData());
                } else {
                    // For this code the server message is shown if present and the form closes
                    // without the generic failure toast.
                    if (data != null && "1350001".equals(data.getCode())) {
                        if (!TextUtils.isEmpty(data.getMsg())) {
                            ToastUtils.makeTextString(Core.context(), data.getMsg(), 0).show();
                        }
                        hideKeyboard();
                        getActivity().onBackPressed();
                    } else {
                        DialogUtils.dismiss(getActivity(), NRProgressDialog.class);
                        ToastUtils.makeText(getContext(), R.string.feedback_failed_tips, 0).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(int i, VolleyError volleyError) {
                // Network errors are handled like a rejected response: the progress dialog closes
                // and the generic failure toast appears.
                DialogUtils.dismiss(getActivity(), NRProgressDialog.class);
                ToastUtils.makeText(getContext(), R.string.feedback_failed_tips, 0).show();
            }
        }));
    }

    private void hideKeyboard() {
        // Uses the adapter's input view, so nothing happens while the input row is not bound.
        View v = adapter.getInputView();
        if (v != null) {
            KeyBoardUtils.hideSoftInput(v);
        }
    }

    private void buildReportText() {
        // Appends a plain-text summary to descBuilder: title, link (an empty line when url is
        // empty) and the checked reasons numbered from 1. Each reason line appends the row object
        // at items index i + 1.
        Resources r = getResources();
        descBuilder.append(getString(R.string.biz_report_title)).append(":\n")
                .append(r.getString(R.string.biz_report_text_title)).append("\n").append(title).append("\n")
                .append(getString(R.string.biz_report_link)).append("\n")
                .append(TextUtils.isEmpty(url) ? "" : url).append("\n")
                .append(getString(R.string.biz_report_text_reason)).append("\n");

        int idx = 1;
        // Covers every reason except the last. With four reasons and indices 0 and 3 checked, this
        // loop writes "1." for items[1], and the block below writes "2." for items[4].
        for (int i = 0; i < (checkedReasons.length - 1); i++) {
            if (checkedReasons[i]) {
                descBuilder.append(idx).append(".").append(items.get(i + 1)).append("\n");
                idx++;
            }
        }

        // The last reason row is handled after the loop and is the only one followed by the typed
        // content.
        if (checkedReasons[checkedReasons.length - 1]) {
            descBuilder.append(idx).append(".").append(items.get(checkedReasons.length))
                    .append("\n");
            descBuilder.append(getString(R.string.biz_report_content))
                    .append("\n")
                    .append(content != null ? content : "");
        }
    }


    private void initSubmitButton() {
        // Submit is disabled when no reason is checked, or when content is non-empty but over the
        // word limit. It is also disabled when "其他" is checked and there is neither content nor an
        // image. For example, "其他" checked with empty content and 0 images is disabled; picking
        // one image enables it.
        boolean canSubmit;
        if (!hasAnyReasonChecked()) {
            canSubmit = false;
        } else if (!TextUtils.isEmpty(content) && !contentEnabled) {
            canSubmit = false;
        } else {
            boolean hasTypedReason = false;
            for (int i = 0; i < checkedReasons.length; i++) {
                if (TextUtils.equals(reasonTexts.get(i), "其他") && checkedReasons[i]) {
                    hasTypedReason = true;
                    break;
                }
            }
            //type选择框中选择其他且 content 与图片为空则置灰
            if (hasTypedReason && TextUtils.isEmpty(content) && DataUtils.isEmpty(adapter.getImages())) {
                canSubmit = false;
            } else {
                canSubmit = true;
            }
        }
        setSubmitEnabled(canSubmit);
    }


    private boolean saveFeedbackResult(String taskId, long commintTime, String imageUrls) {
        return true;
    }

    private void onSubmitResult(SendFeedbackResultBean data) {
        // Dismisses the progress dialog before anything else. Success is shown only when data is
        // present and saveFeedbackResult accepts the id and reply time.
        DialogUtils.dismiss(getActivity(), NRProgressDialog.class);
        if (data == null) {
            showSubmitError();
        } else if (saveFeedbackResult(String.valueOf(data.getId()),
                TimeUtils.toMillis(data.getReplyTime()) - 500, imageUrls)) {
            showSubmitSuccess();
        } else {
            showSubmitError();
        }
    }

    private void showSubmitError() {
        if (getActivity() != null) {
            int id = R.string.feedback_error_tips;
            ToastUtils.makeText(getActivity(), id, 0).show();
        }
    }

    /**
     * Does nothing once detached. Otherwise it shows a toast worded for the default or the
     * private-chat form, then closes the form through back.
     */
    private void showSubmitSuccess() {
        if (getActivity() == null) {
            return;
        }
        int id = modelType == 0 ? R.string.biz_report_success_dialog_content_text : R.string.biz_report_commint_success;
        ToastUtils.makeText(Core.context(), id, 0).show();
        hideKeyboard();
        getActivity().onBackPressed();
    }

    @Override
    public boolean isReasonChecked(int position) {
        position--;
        return position >= 0 && position < checkedReasons.length && checkedReasons[position];
    }

    @Override
    public void onOtherContentChanged(String newContent, boolean isLessThanMaxWordCount) {
        content = newContent;
        contentEnabled = isLessThanMaxWordCount;
        initSubmitButton();
    }

    @Override
    public void onImageCountChanged(int count) {
        ReportItem item = items.get(imageEvidenceIndex);
        if (item instanceof TitleHolder.Item) {
            TitleHolder.Item data = ((TitleHolder.Item) item);
            data.subTitle = "(" + count + "/3)";
        }
        adapter.notifyItemChanged(imageEvidenceIndex);
        initSubmitButton();
    }

    @Override
    public void onReasonCheckChanged(int position, boolean isSelected) {
        position--;
        if (position < 0 || position >= checkedReasons.length) {
            return;
        }
        if (modelType == 0) {
            int selectedPosition = 0;
            for (int i = 0; i < checkedReasons.length; i++) {
                if (checkedReasons[i]) {
                    checkedReasons[i] = false;
                    selectedPosition = i + 1;
                    break;
                }
            }
            if (selectedPosition > 0) {
                // Clearing "其他" also blanks its hint subtitle.
                if (TextUtils.equals(reasonTexts.get(selectedPosition - 1), "其他") && items.get(selectedPosition) instanceof ReasonHolder.Item) {
                    ((ReasonHolder.Item) items.get(selectedPosition)).subTitle = "";
                }
                int finalSelectedPosition = selectedPosition;
                // Posting defers notifyItemChanged until after the current holder callback
                // returns.
                new Handler(Looper.getMainLooper()).post(() -> refreshReasonItem(finalSelectedPosition));
            }
        }
        checkedReasons[position] = isSelected;
        // Checking "其他" shows a hint subtitle and unchecking blanks it; row position + 1 is then
        // refreshed the same deferred way.
        if (TextUtils.equals(reasonTexts.get(position), "其他") && items.get(position + 1) instanceof ReasonHolder.Item) {
            if (!isSelected) {
                ((ReasonHolder.Item) items.get(position + 1)).subTitle = "";
            } else {
                ((ReasonHolder.Item) items.get(position + 1)).subTitle = Core.context().getString(R.string.biz_report_other_chat_sub_title);
            }
            int finalPosition = position + 1;
            new Handler(Looper.getMainLooper()).post(() -> refreshOtherItem(finalPosition));
        }
        // Recomputes the submit state after each toggle and hides the keyboard.
        initSubmitButton();
        hideKeyboard();
    }

    private void refreshReasonItem(int index) {
        adapter.notifyItemChanged(index);
    }

    private void refreshOtherItem(int index) {
        adapter.notifyItemChanged(index);
    }

    @Override
    public void onOtherContentFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            showInputKeyboard();
        }
    }

    private void showInputKeyboard() {
        // Queues the scroll before showing the keyboard. The scroll runs 250 ms later.
        scrollToBottomDelayed();
        View v = adapter.getInputView();
        if (v != null) {
            KeyBoardUtils.showSoftInput(v);
        }
    }

    private void scrollToBottom() {
        if (scrollView != null) {
            // Scrolls to the measured height of the scroll view's only child, that is, to its
            // bottom.
            scrollView.scrollTo(0, scrollView.getChildAt(0).getMeasuredHeight());
        }
    }

    private void scrollToBottomDelayed() {
        // Needs scrollView, so it is only valid after onViewCreated.
        scrollView.postDelayed(() -> scrollToBottom(), 250);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getActivity() != null) {
            // ADJUST_RESIZE is set before super.onCreate so the window shrinks for the keyboard
            // instead of covering the input.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.onCreate(savedInstanceState);
        // The statistics session id is captured once and sent with the report.
        sessionId = StatisticsSession.getSessionId();
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            modelType = args.getInt("param_model_type", 0);
            feedbackType = args.getString("type");
            url = args.getString("url");
            threadId = args.getString("tid");
            docId = args.getString("docId");
            needShortUrl = args.getBoolean("need_get_short_url");

            isPush = args.getBoolean("push", false);
            fromSearch = args.getBoolean("from_search", false);

            contentType = args.getString("contentType");
            suspectsId = args.getString("param_suspects_id");
        }

        // Rows are built here, before any view exists, so items is complete when onViewCreated
        // hands it to the adapter.
        buildItems();
    }

    private void buildItems() {
        // Private-chat reports allow several reasons, so the subtitle differs by modelType.
        items.add(new TitleHolder.Item(Core.context().getString(R.string.biz_report_type), modelType == 1 ? "(可多选)" : "(单选)", R.drawable.biz_report_select_required_icon));
        // Private-chat reasons come from remote config with "其他" appended. When the config gives
        // none, the string array is used as it stands.
        if (modelType == 1) {
            List<String> reasons = SupportFeatureConfig.getInstance().getChatReportReasons();
            if (reasons != null && reasons.size() > 0) {
                List<String> list = new ArrayList<>(reasons);
                list.add("其他");
                for (String s : list) {
                    items.add(new ReasonHolder.Item(s, ""));
                    reasonTexts.add(s);
                }
            } else {
                String[] stringArray = Core.context().getResources().getStringArray(R.array.biz_report_chat_reason);
                for (String s : stringArray) {
                    items.add(new ReasonHolder.Item(s, ""));
                    reasonTexts.add(s);
                }
            }

        } else {
            // Other reports list search reasons first (fromSearch only), then general report
            // reasons, each from config with a string-array fallback, then "其他". With 2 search and
            // 3 general reasons: rows 1–6 are reasons, imageEvidenceIndex is 7, the image row is
            // 8, the description title is 9 and the input is 10.
            if (fromSearch) {
                List<String> list = SupportFeatureConfig.getInstance().getSearchReportReasons();
                if (!DataUtils.valid(list)) {
                    for (String s : Core.context().getResources()
                            .getStringArray(R.array.biz_report_reason_from_search)) {
                        items.add(new ReasonHolder.Item(s, ""));
                        reasonTexts.add(s);
                    }
                } else {
                    for (String s : list) {
                        items.add(new ReasonHolder.Item(s, ""));
                        reasonTexts.add(s);
                    }
                }
            }
            List<String> list = SupportFeatureConfig.getInstance().getReportReasons();
            if (!DataUtils.valid(list)) {
                for (String s : Core.context().getResources().getStringArray(R.array.biz_report_reason)) {
                    items.add(new ReasonHolder.Item(s, ""));
                    reasonTexts.add(s);
                }
            } else {
                for (String s : list) {
                    items.add(new ReasonHolder.Item(s, ""));
                    reasonTexts.add(s);
                }
            }
            items.add(new ReasonHolder.Item("其他", ""));
            reasonTexts.add("其他");
        }

        // Sized only after every reason has been added, so it always matches reasonTexts.
        checkedReasons = new boolean[reasonTexts.size()];

        // Recorded before the add, so it is the index of the title row added next.
        imageEvidenceIndex = items.size();
        items.add(new TitleHolder.Item(Core.context().getString(R.string.biz_report_image_evidence), "(0/3)", 0));

        items.add(new ImageHolder.Item());
        items.add(new TitleHolder.Item(Core.context().getString(R.string.biz_report_title_desc), "", 0));
        items.add(new CollectionItem.EditItem(Core.context().getString(R.string.biz_report_reason_others_hint), 100));
    }

    private boolean hasAnyReasonChecked() {
        // Returns at the first checked reason; an empty array gives false.
        boolean has = false;
        for (boolean reason : checkedReasons) {
            if (reason) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public void onDestroy() {
        // A pending submit is cancelled so it does not run against a destroyed fragment.
        if (submitCall != null) {
            submitCall.cancel();
            submitCall = null;
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the bottom scroll when the input still has focus on return.
        if (adapter != null && adapter.isInputFocused()) {
            scrollToBottomDelayed();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reasonList = view.findViewById(R.id.lv_report_reasons);
        // With no item animator, notifyItemChanged rebinds rows without a change animation.
        reasonList.setItemAnimator(null);
        scrollView = view.findViewById(R.id.lv_report_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        reasonList.setLayoutManager(layoutManager);
        // The adapter shares the items list, so edits to row objects show after a notify.
        adapter = new ReportAdapter(this, items);
        reasonList.setAdapter(adapter);
        searchTipView = view.findViewById(R.id.lv_search_tip);
        if (fromSearch) {
            initSearchTip();
        }
    }

    @Override
    public void onOtherContentClick() {
        showInputKeyboard();
    }

    private void setSubmitEnabled(boolean enabled) {
        // Reaches the top-bar cell registered as "top_bar_report_submit" and sets enabled and
        // activated together from the same flag.
        getTopBar().registerCallback("top_bar_report_submit", new ResultCallback<TextBtnCellImpl>() {
            @Override
            public void onResult(@NonNull TextBtnCellImpl impl) {
                impl.setEnabled(enabled);
                impl.setActivated(enabled);
            }
        });
    }
}
