/*
 * Full-screen dialog for entering sticker text, with a palette and a switch between two styles.
 * Mode 1 colors the text itself; mode 2 fills a rounded background with the color and picks black
 * or white text. showEditor stores the callback and starting data before showing, and
 * onViewCreated restores that data into the views. Saving renders the text to a bitmap, packs it
 * with the style into a DbManager and passes it to onConfirm. The cancel button and the back key
 * call onCancel instead. Both paths leave through dismissEditor, which hides the keyboard first.
 */
package com.netease.sdk.editor.img.sticker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import com.netease.sdk.editor.img.ColorPalette;

import app.doodle.ColorPaletteAdapter;
import com.netease.cm.core.utils.DensityUtils;
import app.res2.DrawableResources;
import app.res2.FeedItemHelper;
import app.res2.IdRes2;
import app.res2.LayoutIds;

public class EditTextDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    private View cancelButton;
    private View saveButton;
    private ImageView switchButton;

    /**
     * 1 means colored text and 2 means colored background; no other values are used.
     */
    private int styleMode = 1;
    private EditTextView inputView;
    /**
     * The last chosen palette color. It is kept across mode switches so that toggling re-applies
     * it to the new target.
     */
    private int currentColor = ColorPalette.palette[0];
    private DbManager initialData;
    private ColorPaletteAdapter colorAdapter;
    private static boolean isShowing;
    private final Handler handler = new Handler();
    /**
     * Posted from onResume with a delay, and removed in onPause so it cannot run while the dialog
     * is paused.
     */
    private final Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showSoftInput();
        }
    };

    private EditTextCallback callback;

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes2.edit_text_cancel) {
            if (callback != null)
                callback.onCancel();
            dismissEditor();
        } else if (v.getId() == IdRes2.edit_text_save) {
            save();
        } else if (v.getId() == IdRes2.edit_text_switch) {
            // Flips between the two modes.
            if (styleMode == 1) {
                setTextMode(2);
            } else {
                setTextMode(1);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, FeedItemHelper.EditTextDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if(dialog != null) {
            dialog.setOnKeyListener(this);
            Window window = dialog.getWindow();
            if(window != null) {
                window.setWindowAnimations(FeedItemHelper.bottom_in_out_animation);
                // Asks for the keyboard when the window appears, and resizes the layout to stay
                // above it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_edit_text, container, false);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back counts as a cancel, and returning true consumes it so the dialog's default back
        // handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null)
                callback.onCancel();
            dismissEditor();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(showKeyboardTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (inputView != null) {
            inputView.requestFocus();
            // On each resume the input regains focus and the keyboard is requested again 500 ms
            // later.
            handler.postDelayed(showKeyboardTask, 500);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(IdRes2.edit_text_cancel);
        saveButton = view.findViewById(IdRes2.edit_text_save);
        inputView = view.findViewById(IdRes2.edit_text_input);
        switchButton = view.findViewById(IdRes2.edit_text_switch);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        RecyclerView colorList = view.findViewById(IdRes2.edit_text_color_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        colorAdapter = new ColorPaletteAdapter(ColorPalette.palette, colorList);
        colorAdapter.setOnColorSelectedListener((position, id, isDefault) -> onColorItemSelected(position, id, isDefault));
        colorList.setLayoutManager(layoutManager);
        colorList.setAdapter(colorAdapter);
        // Corner radius of 4dp, converted to pixels.
        inputView.setBgRadius(DensityUtils.dpToPx(getContext(), 4));

        // Order matters here. The mode is set before selectColor so the restored color goes to the
        // text or to the background according to that mode. setTextMode first applies the default
        // currentColor, and selectColor then replaces it.
        if (initialData != null) {
            inputView.setText(initialData.text);
            colorAdapter.setSelectedIndex(initialData.colorIndex);
            setTextMode(initialData.showBg ? 2 : 1);
            selectColor(ColorPalette.palette[initialData.colorIndex]);
        }

        inputView.requestFocus();
        showSoftInput();
        // Tapping anywhere in the container refocuses the input and reopens the keyboard.
        view.findViewById(IdRes2.edit_text_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.requestFocus();
                showSoftInput();
            }
        });
    }

    /**
     * The callback and initialData must be set before show(), because onViewCreated reads
     * initialData when the view is built.
     */
    public void showEditor(FragmentManager fm, DbManager initialData, EditTextCallback callback) {
        isShowing = true;
        this.callback = callback;
        this.initialData = initialData;
        show(fm, "EditTextDialog");
    }

    public void dismissEditor() {
        isShowing = false;
        hideSoftInput();
        // Allows dismissal even after the host's state has been saved.
        dismissAllowingStateLoss();
    }

    private void showSoftInput() {
        // A detached fragment has no context, so the call is skipped.
        if(getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftInput() {
        if(getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding needs a window token, taken from whichever view in the dialog has focus. With
            // no focused view, nothing is hidden.
            if (getDialog() != null && getDialog().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    private void onColorItemSelected(int position, int id, boolean isDefault) {
        selectColor(ColorPalette.palette[position]);
    }

    private void selectColor(int color) {
        currentColor = color;
        if (styleMode == 1) {
            inputView.setTextColor(color);
        } else {
            applyBackgroundColor(color);
        }
    }

    private void applyBackgroundColor(int color) {
        // A white background gets black text; any other color gets white text.
        inputView.setTextColor(color == Color.WHITE ? Color.BLACK : Color.WHITE);
        inputView.setBgColor(color);
    }

    private void setTextMode(int mode) {
        styleMode = mode;
        if (styleMode == 1) {
            switchButton.setImageResource(DrawableResources.edit_text_switch_normal);
            inputView.setTextColor(currentColor);
            // Removing the EditText's own background drawable leaves only the custom rounded one,
            // which this mode also turns off.
            inputView.setBackground(null);
            inputView.setShowBg(false);
        } else {
            switchButton.setImageResource(DrawableResources.edit_text_switch_bg);
            inputView.setShowBg(true);
            applyBackgroundColor(currentColor);
        }
    }

    /**
     * With no callback set, this does nothing and the dialog stays open.
     */
    private void save() {
        if (callback != null) {
            inputView.setCursorVisible(false);
            // The bitmap is taken first so it can be attached to the data. It is null if the text
            // has no layout yet.
            Bitmap bitmap = inputView.getBitmap();
            DbManager editData = buildEditData();
            editData.bitmap = bitmap;
            callback.onConfirm(editData);
            dismissEditor();
        }
    }

    private DbManager buildEditData() {
        // The text falls back to an empty string, showBg is true only in mode 2, and the last
        // argument is 27dp in whole pixels.
        DbManager editData = new DbManager(
                inputView.getText() != null ? inputView.getText().toString() : "",
                inputView.getCurrentTextColor(),
                colorAdapter.getSelectedIndex(),
                styleMode == 2,
                currentColor,
                DensityUtils.dpToPxRounded(27));

        return editData;
    }

    public interface EditTextCallback {
        void onConfirm(DbManager editData);

        void onCancel();
    }
}
