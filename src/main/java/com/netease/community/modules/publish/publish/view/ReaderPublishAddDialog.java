/*
 * A bottom panel page where the user enters a link. show() passes any existing link in the
 * arguments along with a callback. onViewCreated binds the buttons and the edit text and prefills
 * the link, and onResume offers a clipboard URL in a tip popup when no link was given. Typing
 * enables the done button and hides the tip. Done runs PublishHelper.extractUrl, and only a
 * non-empty result reaches the callback before the panel closes through the reference received in
 * onPanelShow.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.base.BaseVDBFragment;
import com.netease.community.modules.publishnew.PublishHelper;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.dialog.BaseBottomDialog;
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel;
import com.netease.newsreader.common.dialog.panel.PagePanelHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.databinding.SimpleFormBinding;
import app.pager.PanelListener;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeSetter;

public class ReaderPublishAddDialog extends BaseVDBFragment<SimpleFormBinding> implements  View.OnClickListener, PanelListener {

    private static final String KEY_LINK_URL = "KEY_LINK_URL";

    private MyTextView cancelButton;
    private MyTextView doneButton;
    private MyEditText linkEditText;
    private boolean firstResume = true;

    private String linkUrl;

    FragmentPagePanel panel;

    private Function1<String, Unit> resultCallback;
    private TipPopupWindow tipPopup;

    @Override
    protected int getLayoutId3() {
        return AppLayouts.news_reader_publish_add_dialog;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter t, View parent) {
        super.onApplyTheme(t, parent);
        // With no parent view there is nothing to restyle; otherwise the done button state is
        // refreshed along with the theme.
        if (parent == null) {
            return;
        }
        updateDoneButton();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.actionbar_add_cancel) {
            // Hides the keyboard before closing; if no panel has arrived yet through onPanelShow,
            // the click closes nothing.
            KeyBoardUtils.hideSoftInput(linkEditText);
            if(panel != null) {
                panel.goBackOrDismiss();
            }
        } else if (v.getId() == ViewIds.actionbar_add_done) {
            // This local shadows the linkUrl field, which keeps the link passed in the arguments.
            String linkUrl = getLinkText();
            linkUrl = PublishHelper.extractUrl(linkUrl);
            if(!TextUtils.isEmpty(linkUrl)) {
                if(resultCallback != null) {
                    resultCallback.invoke(linkUrl);
                }
                KeyBoardUtils.hideSoftInput(linkEditText);
                if(panel != null) {
                    panel.goBackOrDismiss();
                }
            } else {
                // The toast asks for a link in the correct format, and the panel stays open.
                ToastUtils.showToast(getActivity(), "请输入正确的链接格式");
            }
        }
    }

    private void checkClipboardLink(final boolean check) {
        if(linkEditText == null) {
            return;
        }
        final String lastLinkText = PublishHelper.getClipboardUrl();
        if(TextUtils.isEmpty(lastLinkText)) {
            return;
        }
        // On the first resume the tip shows for any clipboard URL. Later it shows only when the
        // clipboard URL differs from the current text, so a link that is already pasted is not
        // offered again.
        if(check || !lastLinkText.equals(getLinkText())) {
            linkEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTipView(lastLinkText);
                }
            }, 200);
        }
    }

    private String getLinkText() {
        // Returns an empty string rather than null when the view or its text is missing.
        if(linkEditText != null && linkEditText.getText() != null) {
            return linkEditText.getText().toString();
        }
        return "";
    }

    private void showKeyboard() {
        // Expects linkEditText to be set; it is only called from the delayed task that
        // onViewCreated posts after the lookup.
        linkEditText.requestFocus();
        KeyBoardUtils.showSoftInput(linkEditText);
    }

    private static ReaderPublishAddDialog newInstance() {
        return new ReaderPublishAddDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An existing link, read from the arguments in onViewCreated before resume, turns off the
        // clipboard offer.
        if(TextUtils.isEmpty(linkUrl)) {
            checkClipboardLink(firstResume);
        }
        if(firstResume) {
            firstResume = false;
        }
        if (null != linkEditText) {
            linkEditText.requestFocus();
        }
    }

    private void updateDoneButton() {
        if(doneButton == null) {
            return;
        }
        String linkText = getLinkText();
        // Done is enabled for any non-empty text; whether that text holds a URL is checked only in
        // onClick.
        boolean isEnable = !TextUtils.isEmpty(linkText);
        doneButton.setClickable(isEnable);
        doneButton.setEnabled(isEnable);
    }

    private void showTipView(final String links){
        // Nothing is shown without text, or when there is no popup yet and no activity to build
        // one.
        if(TextUtils.isEmpty(links) || (tipPopup == null && getActivity() == null)) {
            return;
        }
        // The popup is built once with setText4 and then reused with setText3 for new text.
        if(tipPopup == null && getActivity() != null) {
            tipPopup = new TipPopupWindow.TipPopupBuilder(getActivity())
                    .setResId(AppLayouts.news_reader_publish_popup_tip_view_bottom)
                    .setText4(links)
                    .setClickListener(new TipPopupWindow.TipClickListener() {
                        @Override
                        public void onTipClicked() {
                            // Setting the text fires the watcher, which already dismisses the
                            // showing tip and updates the done button.
                            linkEditText.setText(links);
                            tipPopup.dismiss();
                        }
                    }).build();
        } else {
            tipPopup.setText3(links);
        }
        tipPopup.show(linkEditText, 4);
        tipPopup.refreshTheme();
    }

    @Override
    public void onDestroy() {
        // cancelDismiss runs and the reference is dropped before the fragment is destroyed.
        if(tipPopup != null) {
            tipPopup.cancelDismiss();
            tipPopup = null;
        }
        super.onDestroy();
    }

    public static void show (Fragment fragment, String linkUrl, Function1<String, Unit> callback, DialogInterface.OnDismissListener listener) {
        ReaderPublishAddDialog dialog = ReaderPublishAddDialog.newInstance();
        // The callback is set directly on the instance, while the link travels in the arguments
        // bundle; a null link leaves the edit text empty.
        dialog.setResultCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK_URL, linkUrl);
        PagePanelHelper.FACTORY.showPanel(fragment.getChildFragmentManager(), dialog, bundle, listener);
    }

    public void setResultCallback(Function1<String, Unit> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onDialogShow(@Nullable BaseBottomDialog dialog) {

    }

    @Override
    public void onPanelShow(@Nullable FragmentPagePanel panel) {
        // Kept so that the cancel and done buttons can close the panel.
        this.panel = panel;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState, boolean byUser) {

    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset, boolean byUser) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = (MyTextView) view.findViewById(ViewIds.actionbar_add_cancel);
        doneButton = (MyTextView) view.findViewById(ViewIds.actionbar_add_done);
        TextView title = (MyTextView) view.findViewById(ViewIds.actionbar_add_title);
        linkEditText = (MyEditText) view.findViewById(ViewIds.link_edit_view);

        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // The keyboard opens 200 ms after the view is created.
        linkEditText.postDelayed(() -> showKeyboard(), 200);
        if(getArguments() != null) {
            linkUrl = getArguments().getString(KEY_LINK_URL);
        }
        linkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text hides the clipboard tip; both branches refresh the done button.
                if (s.length() > 0) {
                    if (tipPopup != null && tipPopup.isShowing()) {
                        tipPopup.dismiss();
                    }
                    updateDoneButton();
                } else {
                    updateDoneButton();
                }
            }
        });
        // Prefilling an existing link puts the cursor at its end and retitles the panel for
        // editing the link; setText also runs the watcher, which enables done.
        if (!TextUtils.isEmpty(linkUrl)) {
            linkEditText.setText(linkUrl);
            linkEditText.setSelection(linkUrl.length());
            title.setText("编辑链接");
        }
    }
}
