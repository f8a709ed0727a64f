/*
 * Shows a centred confirm or cancel prompt for the image editor, either through a host-supplied
 * HintDialogLauncher or, when none is given, as this DialogFragment. The static show methods read
 * their texts from string resources, fill the fields through the setters and then call show.
 * onViewCreated later copies those fields into the layout, so the setters must run before the view
 * is built. Texts are carried across recreation in the saved-state bundle; the listener lives only
 * in its field.
 */
package com.netease.sdk.editor.img;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.res2.IdRes2;
import app.res2.LayoutIds;
import app.res2.StringRes2;

public class HintDialog extends DialogFragment implements View.OnClickListener {

    private String content;
    private String confirmText;
    private String cancelText;
    private HintDialogLauncher.HintDialogClickListener listener;

    private static final String KEY_CONTENT = "hint_content";
    private static final String KEY_CONFIRM_TEXT = "hint_confirm_text";
    private static final String KEY_CANCEL_TEXT = "hint_cancel_text";
    private static final String KEY_HAS_LISTENER = "hint_has_listener";

    /**
     * Exit prompt: content plus continue-editing as confirm and exit as cancel, with an empty
     * subcontent passed to the launcher.
     */
    public static void showHintDialog(
            FragmentActivity activity,
            HintDialogLauncher.HintDialogClickListener listener, HintDialogLauncher dialogLauncher) {
        String content = activity.getString(StringRes2.hint_dialog_content);
        String confirmStr = activity.getString(StringRes2.hint_dialog_continue_editing);
        String cancelStr = activity.getString(StringRes2.hint_dialog_exit);

        // A non-null launcher takes over completely and no fragment is created; the tag given to
        // show lets FragmentManager find this dialog by name.
        if (dialogLauncher != null) {
            dialogLauncher.show(activity, content, "", confirmStr, cancelStr, listener);
        } else {
            HintDialog dialog = new HintDialog();
            dialog.setContent(content);
            dialog.setConfirmText(confirmStr);
            dialog.setCancelText(cancelStr);
            dialog.setListener(listener);
            dialog.show(activity.getSupportFragmentManager(), "HintDialog");
        }
    }

    /**
     * Same flow as the exit prompt, with crop text and generic confirm and cancel labels, under
     * the CropDialog tag.
     */
    public static void showCropDialog(
            FragmentActivity activity,
            HintDialogLauncher.HintDialogClickListener listener, HintDialogLauncher dialogLauncher) {
        String content = activity.getString(StringRes2.crop_dialog_content);
        String confirmStr = activity.getString(StringRes2.confirm);
        String cancelStr = activity.getString(StringRes2.cancel);
        if (dialogLauncher != null) {
            dialogLauncher.show(activity, content, "", confirmStr, cancelStr, listener);
        } else {
            HintDialog dialog = new HintDialog();
            dialog.setContent(content);
            dialog.setConfirmText(confirmStr);
            dialog.setCancelText(cancelStr);
            dialog.setListener(listener);
            dialog.show(activity.getSupportFragmentManager(), "CropDialog");
        }
    }

    /**
     * Only this variant has a subtitle; it reaches the launcher, while the built-in dialog has no
     * field for it and shows only the title.
     */
    public static void showEditLivePhotoDialog(
            FragmentActivity activity,
            HintDialogLauncher.HintDialogClickListener listener, HintDialogLauncher dialogLauncher) {
        String content = activity.getString(StringRes2.edit_live_photo_dialog_title);
        String subContent = activity.getString(StringRes2.edit_live_photo_dialog_sub_title);
        String confirmStr = activity.getString(StringRes2.hint_dialog_continue_editing);
        String cancelStr = activity.getString(StringRes2.cancel);
        if (dialogLauncher != null) {
            dialogLauncher.show(activity, content, subContent, confirmStr, cancelStr, listener);
        } else {
            HintDialog dialog = new HintDialog();
            dialog.setContent(content);
            dialog.setConfirmText(confirmStr);
            dialog.setCancelText(cancelStr);
            dialog.setListener(listener);
            dialog.show(activity.getSupportFragmentManager(), "EditLivePhotoDialog");
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListener(HintDialogLauncher.HintDialogClickListener listener) {
        this.listener = listener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * Dismisses first, then notifies; dismissAllowingStateLoss does not throw if the activity
     * state is already saved. Clicks on views other than the two buttons are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes2.cancel_btn) {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == IdRes2.confirm_btn) {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation, when the fields already hold what the setters put there; on
        // recreation the fragment is a fresh instance, so the texts come from the bundle.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString(KEY_CONTENT);
            confirmText = savedInstanceState.getString(KEY_CONFIRM_TEXT);
            cancelText = savedInstanceState.getString(KEY_CANCEL_TEXT);
            // The listener cannot be restored, so a dialog that had one is closed rather than left
            // with buttons that reach nobody.
            if (savedInstanceState.getBoolean(KEY_HAS_LISTENER)) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, content);
        outState.putString(KEY_CONFIRM_TEXT, confirmText);
        outState.putString(KEY_CANCEL_TEXT, cancelText);
        // Only the presence of a listener is stored, as a flag read back in onCreate.
        outState.putBoolean(KEY_HAS_LISTENER, listener != null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window fills the screen with a transparent background and a 40% dim, so the inflated
        // layout alone decides where the card sits; setGravity centres the window itself.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setDimAmount(0.4f);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; DialogFragment places the view in the dialog.
        return inflater.inflate(LayoutIds.dialog_hint, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the layout holds these three ids; findViewById returns null otherwise and
        // setText would throw.
        TextView cancelBtn = view.findViewById(IdRes2.cancel_btn);
        TextView confirmBtn = view.findViewById(IdRes2.confirm_btn);
        TextView textView = view.findViewById(IdRes2.content);
        textView.setText(content);
        confirmBtn.setText(confirmText);
        cancelBtn.setText(cancelText);

        // Both buttons route to onClick, which tells them apart by id.
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }
}
