/*
 * Presents a full-screen dialog where the user writes a two-sided post: a title, a red-side text
 * and a blue-side text. Each input reports changes in its availability, and the publish button is
 * enabled only while all three inputs are available. Publishing checks the inputs, the network and
 * the publish-block check, then wraps the texts in a PublishContent, passes it to the callback and
 * dismisses. Back handling dismisses at once when all fields are empty. Otherwise it hides the
 * dialog behind a confirm prompt that either dismisses it or shows it again and restores focus. An
 * optional tip row with a checkbox sets the auto-upgrade flag sent with the content.
 */
package com.netease.community.modules.comment.pk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.ASMPrivacyUtil;
import com.netease.SystemServiceHolder;
import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.community.modules.comment.reply.ReplyDialog;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.theme.ThemeSetter;
import theme.ThemeManager;

import publish.PublishContent;

public class PKCommentDialog extends DialogFragment implements InputEditView.OnAvailableChangeListener {

    private View rootView;
    private View backgroundView;
    private InputEditView titleInput;
    private InputEditView redInput;
    private InputEditView blueInput;
    private TextView backButton;
    private TextView titleView;
    private TextView publishButton;
    private View outsideArea;
    /**
     * The input that most recently reported an availability change; after the exit prompt is
     * cancelled it gets focus back and the keyboard reopens.
     */
    private View focusedView;
    private ReplyDialog.PublishCallback callback;
    /**
     * Sent as the auto-upgrade flag on publish; it mirrors the checkbox while the tip row is shown
     * and is forced to false when the row is hidden.
     */
    private boolean agreeProtocol = false;
    private LinearLayout publishTipLayout;
    private CheckBox agreeCheckBox;
    private MyTextView publishTipText;
    /**
     * Honored only when tipText is non-empty, because initViews clears it otherwise.
     */
    private boolean showPublishTip;
    private String tipText;
    private NTESImageView2 protocolImage;

    private void showGameNotes(View v) {
        AppRouter.openUrlWithTitle(getContext(), "https://help.example/pk_game_notes.html?__sf=d", "拆楼对战说明");
    }

    /**
     * The dialog is hidden rather than dismissed, so the typed text and the fragment stay alive
     * while the prompt is up. The prompt cannot be cancelled by back or by touching outside, so
     * one of its two buttons must be used: negative resumes editing, positive closes everything.
     */
    private void showExitConfirm() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            getDialog().hide();
        }
        StandardCornerDialog.CornerDialogBuilder builder = StandardCornerDialog.newBuilder();
        builder.setTitle(getString(R.string.biz_comment_pk_exit));
        builder.setPositiveTextColor(R.color.milk_Orange)
                .setNegativeText(getString(R.string.cancel))
                .setPositiveText(getString(R.string.confirm_exit))
                .setNegativeListener(view -> resumeEditing(dialog, view))
                .setPositiveListener(this::exitPage)
                .setCancelable(false).setCancelOnTouch(false)
                .show(getActivity());
    }

    /**
     * Acts only on ACTION_UP, so one back press runs handleBack once and not also on key down.
     * Returning true consumes the key, so the dialog's default back dismissal never runs and
     * unsaved text always goes through handleBack first.
     */
    public boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return false;
    }

    /**
     * Shows the hidden dialog again, then focuses the input that last changed availability; the
     * keyboard opens only if requestFocus succeeds. Returns false as the builder's listener
     * result.
     */
    private boolean resumeEditing(Dialog dialog, View v) {
        if (dialog != null) {
            getDialog().show();
        }
        if (focusedView != null && focusedView.requestFocus()) {
            showKeyboard();
        }
        return false;
    }

    private boolean exitPage(View v) {
        dismissDialog();
        return false;
    }

    /**
     * The checks run in order: all three inputs available, then network, then the publish-block
     * check. The first check repeats the rule behind the button state, so a click that slips
     * through still does nothing.
     */
    private void submitPk() {
        if (!(titleInput != null && titleInput.isAvailable() && redInput != null && redInput.isAvailable() && blueInput != null && blueInput.isAvailable())) {
            return;
        }

        if (!ASMPrivacyUtil.isNetworkConnected()) {
            ToastUtils.showToast(getContext(), R.string.net_err);
            return;
        }

        // When publishing is blocked, the keyboard is hidden and the dialog stays open with its
        // text intact.
        if (PublishFlowManager.getInstance().checkPublishBlocked(getActivity())) {
            hideKeyboard();
            return;
        }

        // With no callback, nothing is published and the dialog stays open; with one, the content
        // (type 1) is handed over and only then is the dialog dismissed.
        if (callback != null) {
            PublishContent content = new PublishContent();
            content.setType(1);
            content.setTitle(titleInput.getText());
            content.setBlueSide(blueInput.getText());
            content.setRedSide(redInput.getText());
            content.setAutoUpgrade(agreeProtocol);
            callback.onPublish(content, null, null, null, null);
            dismissDialog();
        }
    }

    /**
     * toggleSoftInput with no show flags switches the keyboard's state, so this is called only
     * right after an input gains focus, when the keyboard is expected to be hidden.
     */
    private void showKeyboard() {
        if (getContext() == null) {
            return;
        }
        // Resolve the service through the privacy hooks before falling back to the context
        InputMethodManager imm = (InputMethodManager) (SystemServiceHolder.contains(Context.INPUT_METHOD_SERVICE)
                ? SystemServiceHolder.get(Context.INPUT_METHOD_SERVICE)
                : ASMPrivacyUtil.shouldProxyService(getContext(), Context.INPUT_METHOD_SERVICE)
                        ? ASMPrivacyUtil.getProxyService(Context.INPUT_METHOD_SERVICE)
                        : getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Any non-empty field triggers the exit prompt; if all three are empty the dialog closes
     * directly. The inputs must already be bound by initViews, since they are read without null
     * checks.
     */
    private void handleBack() {
        if (!TextUtils.isEmpty(titleInput.getText())
                || !TextUtils.isEmpty(redInput.getText())
                || !TextUtils.isEmpty(blueInput.getText())) {
            showExitConfirm();
        } else {
            dismissDialog();
        }
    }

    /**
     * Looks up and wires every view. The theme is applied after the lookups and before the
     * availability listeners are attached.
     */
    private void initViews(View rootView) {
        backgroundView = rootView.findViewById(R.id.layout_bg);
        titleInput = rootView.findViewById(R.id.pk_title);
        redInput = rootView.findViewById(R.id.pk_red);
        blueInput = rootView.findViewById(R.id.pk_blue);
        backButton = rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this::onBackClick);
        titleView = rootView.findViewById(R.id.title);
        publishButton = rootView.findViewById(R.id.publish_btn);
        publishButton.setOnClickListener(this::onPublishClick);
        outsideArea = rootView.findViewById(R.id.outside_area);
        outsideArea.setOnClickListener(this::onOutsideClick);
        // Must follow the lookups above, because applyTheme uses publishButton and the other views
        // directly; it passes the rootView field set in onCreateView, not the parameter.
        this.applyTheme(ThemeManager.getInstance(), this.rootView);
        titleInput.setOnAvailableChangeListener(this);
        redInput.setOnAvailableChangeListener(this);
        blueInput.setOnAvailableChangeListener(this);

        publishTipLayout = rootView.findViewById(R.id.publish_tip_layout);
        agreeCheckBox = rootView.findViewById(R.id.agree_protocol_checkbox);
        publishTipText = rootView.findViewById(R.id.publish_tip_text);
        protocolImage = rootView.findViewById(R.id.protocol_image);
        // The tip row can show only when tipText is non-empty; otherwise the row is hidden and
        // agreeProtocol is false.
        if (TextUtils.isEmpty(tipText)) {
            showPublishTip = false;
        }
        if (showPublishTip) {
            publishTipLayout.setVisibility(View.VISIBLE);
            agreeCheckBox.setButtonDrawable(R.drawable.biz_publish_pk_comment_tower_game_checkbox_selector);
            // The checkbox starts checked and agreeProtocol starts true, and the listener below
            // keeps the two in step.
            agreeCheckBox.setChecked(true);
            agreeProtocol = true;
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    agreeProtocol = b;
                }
            });
            if (TextUtils.isEmpty(tipText)) {
                publishTipText.setText("参与数达2W自动升级为拆楼对战");
            } else {
                publishTipText.setText(tipText);
            }
            protocolImage.setOnClickListener(this::showGameNotes);
        } else {
            publishTipLayout.setVisibility(View.GONE);
            agreeProtocol = false;
        }
    }

    private void onPublishClick(View v) {
        submitPk();
    }

    private void onBackClick(View v) {
        handleBack();
    }

    private void onOutsideClick(View v) {
        hideKeyboard();
    }

    /**
     * Needs a focused view inside the dialog for its window token; without a context, dialog or
     * focus this does nothing.
     */
    private void hideKeyboard() {
        if (getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) (SystemServiceHolder.contains(Context.INPUT_METHOD_SERVICE)
                ? SystemServiceHolder.get(Context.INPUT_METHOD_SERVICE)
                : ASMPrivacyUtil.shouldProxyService(getContext(), Context.INPUT_METHOD_SERVICE)
                        ? ASMPrivacyUtil.getProxyService(Context.INPUT_METHOD_SERVICE)
                        : getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        Dialog dialog = getDialog();
        if (imm != null && dialog != null && dialog.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                    getDialog().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The window is top-anchored, fills the screen and has a transparent background, so the
     * layout's own background and outside area cover the whole screen.
     */
    protected void setupWindow(@NonNull Window win) {
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.TOP;
        params.alpha = 1.0f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.setBackgroundDrawableResource(R.color.transparent);
        win.setWindowAnimations(R.style.reply_dialog_animation);
    }

    /**
     * Recomputes the button state from all three inputs, not only the one that changed. For
     * example, if title and red are available and blue turns available, the button becomes both
     * clickable and activated.
     */
    @Override
    public void onAvailableChanged(View view, boolean available) {
        focusedView = view;
        publishButton.setClickable(titleInput != null && titleInput.isAvailable()
                && redInput != null && redInput.isAvailable()
                && blueInput != null && blueInput.isAvailable());
        publishButton.setActivated(titleInput != null && titleInput.isAvailable()
                && redInput != null && redInput.isAvailable()
                && blueInput != null && blueInput.isAvailable());
    }

    /**
     * The inputs and the checkbox are null-checked, but backgroundView, titleView, backButton and
     * publishButton are used directly, so this must run after initViews has bound them.
     */
    @Override
    protected void applyTheme(ThemeSetter setter, View view) {
        super.applyTheme(setter, view);
        setter.setBackgroundRes(backgroundView, R.drawable.biz_active_reply_bg);
        setter.setTextColorRes(titleView, R.color.milk_black33);
        setter.setTextColorRes(backButton, R.color.milk_black33);
        publishButton.setTextColor(
                getResources().getColorStateList(R.color.base_top_bar_text_btn_text_color_red));
        if (titleInput != null) {
            titleInput.refreshTheme();
        }
        if (redInput != null) {
            redInput.refreshTheme();
        }
        if (blueInput != null) {
            blueInput.refreshTheme();
        }
        if (agreeCheckBox != null) {
            agreeCheckBox.setButtonDrawable(R.drawable.biz_publish_pk_comment_tower_game_checkbox_selector);
        }
        setter.setTextColorRes(publishTipText, R.color.milk_black66);
    }

    /**
     * Without a context the default dialog is returned, so neither the back-key routing nor the
     * window setup below applies.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog dialog = new Dialog(getContext(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener((dialogInterface, keyCode, event)
                -> onDialogKey(dialogInterface, keyCode, event)
        );

        if (dialog.getWindow() != null) {
            setupWindow(dialog.getWindow());
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.biz_comment_pk_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the keyboard as the dialog goes away, so it does not stay open over the screen below.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        hideKeyboard();
    }

    /**
     * On every resume, including a return from the notes page, the title takes focus and the
     * keyboard opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (titleInput != null && titleInput.requestFocus()) {
            showKeyboard();
        }
    }

    /**
     * initViews relies on the rootView field already set in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
