/*
 * A bottom-sheet dialog in which a user answers a circle owner's question and applies to join.
 * showFor uses Builder to put the ApplyInfo, the id given as reason and the callback on a fresh
 * instance, then shows it. onViewCreated looks up the views and populateViews fills them, or
 * dismisses when no ApplyInfo is set. Submitting queues a background task that sends a Volley
 * request; the reply leads to onApplySuccess, which sets joinSucceeded and dismisses, or to
 * onApplyFailed, which re-enables editing. The cancel button and the back key both go through
 * onCloseRequested, and onDismiss hands joinSucceeded to the callback when one is set.
 */
package com.netease.community.biz.reader.motif.join;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import callback.JoinApplyCallback;
import com.netease.cm.core.Core;
import app.R;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.bean.ugc.ApplyInfo;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import analytics.Analytics;

import app.net.NetworkUtils;
import app.net.volley.ResponseListener;
import app.theme.ThemeSetter;
import app.util3.JsonUtils;
import follow.FollowRequestFactory;
import request.ConfiguredRequest;
import volley.VolleyManager;

/**
 * 加入圈子申请Dialog
 */
public class JoinMotifApplyDialog extends BaseBottomSheetFragment implements InputEditView.OnAvailableChangeListener {
    /**
     * Set only by Builder.build; populateViews dismisses the sheet when it is null.
     */
    private ApplyInfo applyInfo;

    private NTESImageView2 ownerHeaderView;
    private MyTextView ownerNickView;
    private MyTextView tagView;
    private MyTextView questionView;
    private InputEditView inputView;
    private MyTextView messageView;
    private MyTextView cancelButton;
    private LoadingButton submitButton;
    private JoinApplyCallback resultCallback;
    private View containerView;
    private String motifId;

    /**
     * The view last reported by onAvailableChange. focusInput gives it focus again when the user
     * backs out of the exit confirmation.
     */
    private View focusedView;

    /**
     * Makes onBehaviorReady expand the sheet and clear its backgrounds only once per instance.
     */
    private boolean sheetConfigured = false;
    /**
     * Only onApplySuccess sets this. Every other way of closing (cancel, back, confirmed exit,
     * missing ApplyInfo) reports false through onDismiss.
     */
    private boolean joinSucceeded = false;


    private void populateViews() {
        // Runs from onViewCreated. With nothing to show, the sheet closes at once and the callback
        // receives false.
        if (applyInfo == null) {
            dismiss();
            return;
        }
        ownerHeaderView.loadImage(applyInfo.getImage());
        ownerNickView.setText(applyInfo.getNickName());
        questionView.setText(applyInfo.getQuestion());
        messageView.setText(applyInfo.getText());

        cancelButton.setOnClickListener(this::onCancelClicked);
        submitButton.setOnClickListener(this::onSubmitClicked);
        // Keeps the dialog from closing by itself on outside touch or back. The cancel button and
        // onDialogKey become the only ways out, and both reach onCloseRequested.
        setCancelable(false);
        Analytics.onEvent("申请加入圈子弹窗_曝光");
    }

    private void onCloseRequested() {
        // Typed text triggers a confirmation before it is discarded; an empty input closes
        // straight away.
        if (inputView != null && !TextUtils.isEmpty(inputView.getText())) {
            showExitConfirm();
            return;
        }
        dismiss();
    }

    private void submitApply() {
        Analytics.onEvent("申请加入圈子弹窗_申请加入");
        // Checked before any UI change, so an offline tap only shows a toast and leaves the button
        // and the input usable.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastFromRes(getContext(), R.string.net_err);
            return;
        }
        if (submitButton != null) {
            // The loading state and the disabled input last until onApplySuccess or onApplyFailed
            // runs; only the failure path re-enables the input.
            submitButton.showLoading();
        }
        if (inputView != null) {
            inputView.setEnabled(false);
        }
        // requestJoin runs in a Core task, where it reads the input text and queues the Volley
        // request.
        Core.task()
                .call(() -> requestJoin())
                .enqueue();
    }

    private void onCancelClicked(View v) {
        Analytics.onEvent("申请加入圈子弹窗_取消申请");
        onCloseRequested();
    }

    private void onSubmitClicked(View v) {
        submitApply();
    }

    /**
     * Converts the raw body into BaseCodeMsgBean; onResponse treats a null result as a failure.
     */
    private static BaseCodeMsgBean parseResponse(String content) {
        return JsonUtils.fromJson(content, BaseCodeMsgBean.class);
    }

    private void requestJoin() {
        // The input has been disabled since submitApply, so this is the text the user saw when
        // tapping submit.
        final String applyText = inputView.getText();
        VolleyManager.addRequest(
                new ConfiguredRequest<>(FollowRequestFactory.motifJoinApplyRequest(motifId, applyText),
                        JoinMotifApplyDialog::parseResponse, new ResponseListener<BaseCodeMsgBean>() {
                    @Override
                    public void onResponse(int statusCode, BaseCodeMsgBean responseBean) {
                        // Only the code string "0" counts as success. Any other code, or a null
                        // bean, is a failure: the server's msg is shown when it is non-empty,
                        // otherwise net_err. For example, code "1" with an empty msg shows
                        // net_err.
                        if (responseBean != null && TextUtils.equals(responseBean.getCode(), "0")) {
                            onApplySuccess();
                        } else {
                            final String defaultMsg = Core.context().getString(R.string.net_err);
                            String errorMsg = responseBean == null || TextUtils.isEmpty(responseBean.getMsg())
                                    ? defaultMsg : responseBean.getMsg();
                            onApplyFailed(errorMsg);
                        }
                    }

                    @Override
                    public void onErrorResponse(int statusCode, VolleyError error) {
                        // Transport errors always show the generic net_err text.
                        onApplyFailed(Core.context().getString(R.string.net_err));
                    }
                })
        );
    }

    /**
     * Negative button of the exit confirmation: the user stays, the reported input view takes
     * focus and the keyboard is shown again.
     */
    private boolean focusInput(View clickedView) {
        if (focusedView != null && focusedView.requestFocus()) {
            showKeyboard();
        }
        return false;
    }

    /**
     * Positive ("confirm exit") button: it dismisses this sheet and discards the typed text, so
     * the callback receives false.
     */
    private boolean onExitCancelled(View clickedView) {
        dismiss();
        return false;
    }

    private static JoinMotifApplyDialog newInstance() {
        return new JoinMotifApplyDialog();
    }

    private void onApplySuccess() {
        FragmentActivity activity = getActivity();
        // The reply can arrive after the host activity is gone; the early return then leaves the
        // fragment untouched.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (submitButton != null) {
            submitButton.hideLoading();
        }
        // Publishes the motif id under "key_motif_join_apply" to the cache provider's observers.
        Support.getInstance().getCacheProvider().notifyChange("key_motif_join_apply", motifId);
        ToastUtils.showToastFromRes(getActivity(), R.string.biz_motif_join_apply_success);
        // Set before dismiss so that onDismiss reports true.
        joinSucceeded = true;
        dismiss();
    }

    private void onApplyFailed(String message) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (submitButton != null) {
            submitButton.hideLoading();
        }
        if (inputView != null) {
            inputView.setEnabled(true);
            // The keyboard is shown only if the input actually took focus.
            if (inputView.requestFocus()) {
                showKeyboard();
            }
        }
        ToastUtils.showToast(getActivity(), message);
    }

    private void showExitConfirm() {
        // The confirmation ignores back and outside touches, so the user has to pick one of its
        // two buttons.
        StandardCornerDialog.CornerDialogBuilder builder = StandardCornerDialog.newBuilder();
        builder.setTitle(getString(R.string.biz_apply_exit_cofirm));
        builder
                .setPositiveTextColor(R.color.milk_Orange)
                .setNegativeText(getString(R.string.cancel))
                .setPositiveText(getString(R.string.confirm_exit))
                .setNegativeListener(this::focusInput)
                .setPositiveListener(this::onExitCancelled)
                .setCancelable(false)
                .setCancelOnTouch(false)
                .show(getActivity());
    }

    public static void showFor(FragmentActivity context, ApplyInfo applyInfo, String motifId, JoinApplyCallback callback) {
        Builder builder = new Builder();
        // The motif id travels through setReason; build copies reason into motifId.
        builder.setApplyInfo(applyInfo).setReason(motifId).setCallback(callback).build()
                .showIn(context);
    }

    /**
     * Each build call creates a new dialog; the dialog field keeps only the most recent one.
     */
    public static class Builder {
        private ApplyInfo applyInfo;
        private JoinApplyCallback callback;
        private String reason;
        private JoinMotifApplyDialog dialog;

        public JoinMotifApplyDialog build() {
            dialog = newInstance();
            dialog.applyInfo = applyInfo;
            dialog.motifId = reason;
            dialog.resultCallback = callback;
            return dialog;
        }

        public Builder setCallback(JoinApplyCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setApplyInfo(ApplyInfo applyInfo) {
            this.applyInfo = applyInfo;
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }
    }

    /**
     * toggleSoftInput toggles rather than forces; with HIDE_IMPLICIT_ONLY it hides only a keyboard
     * that was shown implicitly.
     */
    private void showKeyboard() {
        // Can run from a 100 ms delayed post after the fragment has detached; a null context makes
        // it a no-op.
        if (getContext() == null) {
            return;
        }
        final Context context = getContext();
        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Each caller reaches this only after a successful requestFocus, so the toggle happens
            // while the input is focused.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Submit follows the availability that inputView reports. v is kept for focusInput.
     */
    @Override
    public void onAvailableChange(View v, boolean available) {
        focusedView = v;
        if (submitButton != null) {
            // Submit is enabled only while inputView exists and reports available text;
            // onViewCreated starts it disabled.
            submitButton.setEnabled(inputView != null && available);
        }
    }

    @Override
    protected void onApplyTheme(ThemeSetter setter, View view) {
        super.onApplyTheme(setter, view);
        setter.setTextColor(ownerNickView, R.color.milk_black33);
        setter.setTextColor(tagView, R.color.milk_Text);
        setter.setViewBackground(tagView, R.drawable.biz_motif_join_apply_tag_bg);
        setter.setTextColor(questionView, R.color.milk_black33);
        setter.setTextColor(messageView, R.color.milk_black99);
        setter.setTextColor(cancelButton, R.color.milk_black66);
        if (submitButton != null) {
            // The submit text colour is picked explicitly from the dark-mode flag, while the other
            // views get their colours through the setter.
            submitButton.setTextColor(
                    setter.isDarkMode()
                            ? R.color.night_base_btn_text_color_white
                            : R.color.base_btn_text_color_white);
        }
        setter.setViewBackground(submitButton, R.drawable.base_btn_text_bg_red);
        setter.setViewBackground(containerView, R.drawable.account_login_dialog_bg);
        if (inputView != null) {
            inputView.refreshTheme();
        }
    }

    @Override
    protected void onBehaviorReady(Dialog dialog, FrameLayout sheet,
                                   BottomSheetBehavior<FrameLayout> sheetBehavior) {
        super.onBehaviorReady(dialog, sheet, sheetBehavior);
        // On later calls only super runs, so state changes made by dragging the sheet are not
        // overridden.
        if (sheetConfigured) {
            return;
        }
        if (sheetBehavior != null) {
            // Expanded and not hideable, so the sheet cannot be swiped away, matching
            // setCancelable(false).
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            sheetBehavior.setHideable(false);
        }
        sheetConfigured = true;
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // Clearing both the window and the sheet backgrounds leaves only containerView's
                // own drawable visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            if (sheet != null) {
                sheet.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
            }
        }
    }

    public boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on key-up only. Consuming the back key-up sends back through onCloseRequested
        // instead of the dialog's default handling; other keys return false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onCloseRequested();
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context the base dialog is used, which has no onDialogKey listener attached.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetStyle);
        dialog.setOnKeyListener(this::onDialogKey);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.biz_join_motif_apply_dialog_layout, container, false);
        // One-shot pre-draw listener: the first measured height becomes the peek height, so the
        // collapsed sheet shows the whole layout. For example, a 600 px view with a 300 px peek
        // gets a 600 px peek. The listener removes itself and returns true so that frame still
        // draws.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (getBottomSheetBehavior() != null && view.getHeight() != getBottomSheetBehavior().getPeekHeight()) {
                    getBottomSheetBehavior().setPeekHeight(view.getHeight());
                }
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires for every dismissal, including the immediate one in populateViews, so the caller
        // always hears back once the sheet closes.
        if (resultCallback != null) {
            resultCallback.onResult(joinSucceeded);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (inputView != null && inputView.requestFocus()) {
            // Focus is taken now and the keyboard requested 100 ms later on the main looper;
            // showKeyboard re-checks the context because the fragment may have detached by then.
            new Handler(Looper.getMainLooper()).postDelayed(this::showKeyboard, 100);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ownerHeaderView = view.findViewById(R.id.apply_motif_owner_header);
        ownerNickView = view.findViewById(R.id.apply_motif_owner_nick);
        tagView = view.findViewById(R.id.apply_tag);
        questionView = view.findViewById(R.id.app_question);
        inputView = view.findViewById(R.id.apply_input);
        inputView.setOnAvailableChangeListener(this);
        messageView = view.findViewById(R.id.apply_message);
        cancelButton = view.findViewById(R.id.apply_cancel_btn);
        submitButton = view.findViewById(R.id.apply_btn);
        // Submit stays disabled until onAvailableChange reports available input.
        submitButton.setEnabled(false);
        containerView = view.findViewById(R.id.apply_container);
        populateViews();
    }

    public void showIn(FragmentActivity activity) {
        if (activity != null) {
            // The tag is the class's simple name. With a null activity nothing is shown and the
            // callback never fires.
            show(activity.getSupportFragmentManager(), JoinMotifApplyDialog.class.getSimpleName());
        }
    }
}
