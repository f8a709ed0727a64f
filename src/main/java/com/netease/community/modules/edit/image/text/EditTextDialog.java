/*
 * Text editor dialog: the user types text, picks one of seven palette colors, and switches between
 * colored text and black or white text on a colored rounded background. showEditor stores a
 * callback and the existing TextInfo before showing. onViewCreated wires the views and restores
 * that data. Save builds a new TextInfo and passes it to the callback, while Cancel or Back calls
 * onCancel; in each case dismissDialog hides the keyboard and closes. The fields mode and
 * currentColor are shared by the color picker, the switch button and buildData.
 */
package com.netease.community.modules.edit.image.text;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.StyleIds;
import app.res.ViewIds;

import com.netease.community.modules.edit.image.sticker.TextInfo;
import com.netease.community.utils.DimensionUtils;

import com.netease.community.modules.edit.image.brush.ColorPickerAdapter;

public class EditTextDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Palette shown in the picker, as ARGB ints; adapter positions index this array directly.
     */
    public static final int[] COLORS = new int[]{
            0xffffffff,
            0xff000000,
            0xffef4142,
            0xfffdcf2e,
            0xff417505,
            0xff9013fe,
            0xff4a90e2};

    /**
     * Returns the palette index of color, or 0 for a color not in COLORS; for example 0xff123456
     * selects the first entry, white.
     */
    public static int indexOfColor(int color) {
        int index = 0;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                index = i;
                break;
            }
        }
        return index;
    }

    private final static int MODE_NORMAL = 1;
    private final static int MODE_BG = 2;

    /**
     * Static, so it is shared by every instance; set in showEditor and cleared in dismissDialog.
     */
    private static boolean isShowing;

    private EditTextCallback callback;

    private View cancelButton;
    private View saveButton;
    private EditTextView editText;
    private ImageView switchButton;

    /**
     * In MODE_BG the text color is derived from the background instead of taken from the palette.
     */
    private int mode = MODE_NORMAL;
    /**
     * Last palette color picked: the text color in MODE_NORMAL, the background color in MODE_BG.
     */
    private int currentColor = COLORS[0];
    private ColorPickerAdapter colorAdapter;
    /**
     * Set by showEditor before the view exists, and applied once in onViewCreated.
     */
    private TextInfo pendingData;


    /**
     * Does nothing once the fragment has no context.
     */
    private void showKeyboard() {
        if (getContext() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        if (getContext() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the focused view in the dialog; with no focused view the
        // keyboard is left as it is.
        if (imm != null && getDialog() != null && getDialog().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void applyTextColor(int color) {
        currentColor = color;
        // Routes the picked color to the text or to the background, depending on the current mode.
        if (mode == MODE_NORMAL) {
            editText.setTextColor(color);
        } else {
            applyBgColor(color);
        }
    }

    private void applyBgColor(int color) {
        // Keeps the text readable: black on a white background, white on any other color.
        editText.setTextColor(color == Color.WHITE ? Color.BLACK : Color.WHITE);
        editText.setBgColor(color);
    }

    /**
     * Switches mode and reapplies currentColor, so the chosen color carries over; for example red
     * text becomes a red background with white text.
     */
    private void setMode(int mode) {
        this.mode = mode;
        if (mode == MODE_NORMAL) {
            switchButton.setImageResource(DrawableIds.image_edit_text_switch_normal);
            editText.setTextColor(currentColor);
            editText.setBackground(null);
            editText.setShowBg(false);
        } else {
            switchButton.setImageResource(DrawableIds.image_edit_text_switch_bg);
            editText.setShowBg(true);
            applyBgColor(currentColor);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.EditTextDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            // Sends key events, Back included, to onKey.
            dialog.setOnKeyListener(this);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(StyleIds.base_bottom_in_out_animation);
                // Opens the keyboard with the dialog and resizes the window so the input stays
                // visible above it.
                window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                );
            }
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppLayouts.layout_edit_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(ViewIds.edit_text_cancel);
        saveButton = view.findViewById(ViewIds.edit_text_save);
        editText = view.findViewById(ViewIds.edit_text_input);
        switchButton = view.findViewById(ViewIds.edit_text_switch);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);


        RecyclerView colorList = view.findViewById(ViewIds.edit_text_color_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter gets the same COLORS array, so selected positions map straight into it.
        colorAdapter = new ColorPickerAdapter(COLORS, colorList);
        colorAdapter.setSelectionListener(this::onColorSelected);
        colorList.setLayoutManager(layoutManager);
        colorList.setAdapter(colorAdapter);

        // Background corner radius of 4dp, converted to pixels.
        editText.setBgRadius(DimensionUtils.dipToPx(getContext(), 4));

        if (pendingData != null) {
            // A non-null background color in the saved data means the text was saved in background
            // mode.
            int mode = pendingData.getBgColor() != null ? MODE_BG : MODE_NORMAL;
            editText.setText(pendingData.getTextContent());
            colorAdapter.select(
                    indexOfColor(
                            mode == MODE_NORMAL ? pendingData.getTextColor() : pendingData.getBgColor()
                    )
            );

            // setMode runs with the old currentColor and applyTextColor then replaces it; for a
            // saved red background, this briefly shows white with black text, then red with white
            // text.
            setMode(mode);
            applyTextColor(mode == MODE_NORMAL ? pendingData.getTextColor() : pendingData.getBgColor());
        }


        // Focuses the input so the keyboard has a target.
        editText.requestFocus();
        showKeyboard();

        // Tapping anywhere in the container refocuses the input and reopens the keyboard.
        view.findViewById(ViewIds.edit_text_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                showKeyboard();
            }
        });
    }

    /**
     * position indexes COLORS, the same array given to the adapter; oldPosition and fromUser are ignored.
     */
    private void onColorSelected(int position, int oldPosition, boolean fromUser) {
        applyTextColor(COLORS[position]);
    }

    private void confirm() {
        // With no callback, Save does nothing and the dialog stays open.
        if (callback != null) {
            editText.setCursorVisible(false);
            editText.getBitmap();
            TextInfo info = buildData();
            callback.onConfirm(info);
            // Dismisses only after the callback has received the data.
            dismissDialog();
        }
    }

    /**
     * Text is empty when getText is null. The saved text color is the view's current color, which
     * in background mode is the derived black or white. The background color is saved only in
     * MODE_BG and is null otherwise.
     */
    private TextInfo buildData() {
        return new TextInfo(
                editText.getText() != null ? editText.getText().toString() : "",
                editText.getCurrentTextColor(),
                mode == MODE_BG ? currentColor : null
        );
    }

    @Override
    public void onClick(View v) {
        // Cancel notifies the callback before dismissing, as Back does in onKey.
        if (v.getId() == ViewIds.edit_text_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
            dismissDialog();
        } else if (v.getId() == ViewIds.edit_text_save) {
            confirm();
        } else if (v.getId() == ViewIds.edit_text_switch) {
            // The switch button toggles between the two modes.
            if (mode == MODE_NORMAL) {
                setMode(MODE_BG);
            } else {
                setMode(MODE_NORMAL);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed and treated as cancel; other keys return false and get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) {
                callback.onCancel();
            }
            dismissDialog();
            return true;
        }
        return false;
    }

    public interface EditTextCallback {
        void onConfirm(TextInfo data);

        void onCancel();
    }

    public void showEditor(FragmentManager manager, TextInfo data, EditTextCallback callback) {
        // Callback and data are set before show so that onViewCreated can read pendingData.
        isShowing = true;
        this.callback = callback;
        this.pendingData = data;
        show(manager, "EditTextDialog");
    }

    public void dismissDialog() {
        isShowing = false;
        hideKeyboard();
        // Allows dismissal even after the host state has been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Bound to the looper of the thread that creates the fragment; runs the delayed keyboard
     * request.
     */
    private final Handler handler = new Handler();
    private final Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (editText != null) {
            editText.requestFocus();
            // Shows the keyboard 500 ms after each resume; onPause cancels the request if the
            // dialog pauses first.
            handler.postDelayed(showKeyboardTask, 500);
        }
    }

    @Override
    public void onPause() {
        // Cancels a pending keyboard request so it cannot run while the dialog is paused.
        handler.removeCallbacks(showKeyboardTask);
        super.onPause();
    }
}
