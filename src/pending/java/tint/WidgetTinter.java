/*
 * Applies color tints to standard Android widgets using ColorStateLists that pair the given color
 * with the theme's colorControlNormal value, resolved through ThemeHelper. Check boxes and radio
 * buttons use the normal color when unchecked and the tint when checked. Edit texts and progress
 * bars get their own tint lists.
 */
package tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatEditText;

import com.afollestad.materialdialogs.f_2;

import theme.ThemeHelper;

public class WidgetTinter {

    private static ColorStateList createTintList(Context context, int tintColor) {
        // ColorStateList picks the first matching spec, so the order matters: disabled first, then
        // neither pressed nor focused, then the empty catch-all. An enabled, focused field fails
        // the first two and gets tintColor, while an idle enabled field gets the normal color.
        int[][] states = {{-android.R.attr.state_enabled}, {-android.R.attr.state_pressed, -android.R.attr.state_focused}, {}};
        int[] enabledPressed = {ThemeHelper.resolveColor(context, f_2.colorControlNormal),
                ThemeHelper.resolveColor(context, f_2.colorControlNormal),
                tintColor};
        return new ColorStateList(states, enabledPressed);
    }

    public static void tintCheckBox(CheckBox checkBox, int tintColor) {
        int[][] states = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int[] colors = {ThemeHelper.resolveColor(checkBox.getContext(), f_2.colorControlNormal), tintColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        checkBox.setButtonTintList(colorStateList);
    }

    public static void tintEditText(EditText editText, int primaryColor) {
        ColorStateList sl = createTintList(editText.getContext(), primaryColor);

        // AppCompatEditText is tinted through its support API; other edit texts use the platform
        // background tint.
        if (editText instanceof AppCompatEditText) {
            ((AppCompatEditText) editText).setSupportBackgroundTintList(sl);
        } else {
            editText.setBackgroundTintList(sl);
        }
    }

    public static void tintProgress(ProgressBar progress, int tintColor) {
        tintProgressWith(progress, tintColor, false);
    }

    public static void tintProgressWith(ProgressBar progress, int tintColor, boolean skipIndeterminate) {
        // One single-color list serves the progress and secondary layers; skipIndeterminate leaves
        // the indeterminate tint unchanged.
        ColorStateList sl = ColorStateList.valueOf(tintColor);

        progress.setProgressTintList(sl);
        progress.setSecondaryProgressTintList(sl);
        if (!skipIndeterminate) {
            progress.setIndeterminateTintList(sl);
        }
    }

    public static void tintRadioButton(RadioButton radioButton, int tintColor) {
        int[][] states = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int[] colors = {ThemeHelper.resolveColor(radioButton.getContext(), f_2.colorControlNormal), tintColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        radioButton.setButtonTintList(colorStateList);
    }
}
