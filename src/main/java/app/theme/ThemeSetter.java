/*
 * Declares the theme operations a view layer can call. The set methods apply a themed resource to
 * a given widget. The resolve methods return the themed id, drawable or colour state list without
 * touching any view. ThemeManager2 implements every method by forwarding to its delegate.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

public interface ThemeSetter {
    void setViewBackground(View view, int resId);
    @DrawableRes
    int resolveDrawableRes(Context context, @DrawableRes int resId);
    /**
     * The mode argument here, in setImageTint and in setImageColors is passed through unchanged;
     * its meaning belongs to the implementation.
     */
    void setViewTint(View view, int resId, int mode);
    void setEditTextColor(EditText editText, int resId);
    /**
     * Listeners use the nested ThemeManager2.ThemeListener type, so implementations depend on that
     * class.
     */
    void addListener(ThemeManager2.ThemeListener listener);
    void removeListener(ThemeManager2.ThemeListener listener);
    /**
     * Implementers answer from their own state, and ThemeManager2 asks its delegate.
     */
    boolean isDarkMode();
    void setTextColor(TextView textView, int resId);
    void setImageTint(ImageView imageView, int resId, int mode);
    void setTextDrawablesWithPadding(TextView textView, int padding, int left, int top, int right, int bottom);
    void setEditTextHint(EditText editText, int resId);
    void setLayoutDivider(LinearLayoutCompat layoutCompat, int resId);
    Drawable resolveDrawable(Context context, int resId);
    void setCheckBoxDrawable(CheckBox checkBox, int resId);
    /**
     * Drawable ids come in left, top, right, bottom order, the same as the TextView compound
     * drawable order.
     */
    void setTextDrawables(TextView textView, int left, int top, int right, int bottom);
    void setTextHighlight(TextView textView, int resId);
    @ColorRes
    int resolveColorRes(Context context, @ColorRes int resId);
    void setImageColors(ImageView imageView, int resId, int mode);
    void setHintColor(TextView textView, int resId);
    void setViewBackgroundDrawable(View view, int resId);
    void setCardBackground(CardView cardView, int resId);
    /**
     * Returns a ColorStateList rather than an id, so state-dependent colours come back ready to
     * apply.
     */
    ColorStateList resolveColorStateList(Context context, int resId);
    void setImageDrawable(ImageView imageView, int resId);
}
