/*
 * A ThemeTextView that loads a font file chosen by a type code and tracks whether it should draw
 * bold. It also dims itself while pressed, reapplies a tint color on theme refresh and converts
 * text on every setText. Action modes can be routed through a caller-supplied callback wrapper.
 * The loaded typeface is kept in a field so that later bold/normal switches reuse it.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.netease.community.biz.font.TypefaceCache;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import app.text2.ChineseTextConverter;
import app.res.StyleableIds;
import app.theme.ThemeManager2;

public class MyTextView extends ThemeTextView {

    private boolean bold;
    @Nullable
    private ActionModeWrapper actionModeListener;

    private String fontStyle;
    /**
     * Overwritten from XML with a default of 0, so only types 1 and 2 load a font.
     */
    private int fontType = -1;
    /**
     * Typeface reused by setFontTypefaceStyle; it stays null until a font type loads one.
     */
    private Typeface typeface = null;

    private boolean pressedStateEnabled;
    /**
     * -1 means the resting alpha has not been captured yet.
     */
    private float originalAlpha = -1;

    @IdRes
    private int tintColorResId = -1;

    public MyTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With null attrs, obtainStyledAttributes returns defaults, so the no-XML constructor
        // works too.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MyTextView);
        pressedStateEnabled = a.getBoolean(StyleableIds.MyTextView_pressed_state, false);
        fontStyle = a.getString(StyleableIds.MyTextView_font_style);
        fontType = a.getInt(StyleableIds.MyTextView_font_type, 0);

        tintColorResId = a.getResourceId(StyleableIds.MyTextView_mt_tint_color, tintColorResId);
        a.recycle();

        // Starts from the inherited typeface's bold flag; type 2 forces bold on top of that.
        bold = getTypefaceIsBold();
        if (fontType != -1) {
            String fontStylePath = "";
            switch (fontType) {
                case 1: // regular
                    fontStylePath = "fonts/MiSansLatin-Normal.ttf";
                    break;
                case 2: // medium, drawn bold
                    fontStylePath = "fonts/MiSansLatin-Medium.ttf";
                    bold = true;
                    break;
                default:
                    break;

            }
            if (!TextUtils.isEmpty(fontStylePath)) {
                typeface = TypefaceCache.loadTypeface(context, 0, fontStylePath);
                if (typeface != null) {
                    setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
                }
            }
        }
        applyTintColor();
    }

    public void applyTintColor() {
        // The default -1 and any id of 0 or below skip tinting.
        if (this.tintColorResId > 0) {
            ThemeManager2.getInstance().applyTextTheme(this, tintColorResId, 0);
        }
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        // Runs after super so the tint is applied last.
        this.applyTintColor();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // A wrapped callback is used only from M on, with a parent and a listener set; otherwise
        // the default handling runs.
        if (getParent() != null && actionModeListener != null) {
            if (SdkVersion.isM()) {
                return getParent().startActionModeForChild(this, actionModeListener.wrapCallback(callback));
            } else {
                return super.startActionMode(callback);
            }
        } else {
            return super.startActionMode(callback);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (getParent() != null && actionModeListener != null) {
            if (SdkVersion.isM()) {
                return getParent().startActionModeForChild(this, actionModeListener.wrapCallback(callback), type);
            } else {
                return super.startActionMode(callback, type);
            }
        } else {
            return super.startActionMode(callback, type);
        }
    }

    public void setActionModeListener(@Nullable ActionModeWrapper actionModeListener) {
        this.actionModeListener = actionModeListener;
    }

    public void setFontBold(boolean bold) {
        // Redundant calls are ignored; a change reapplies the stored typeface with the new style.
        if (this.bold != bold) {
            this.bold = bold;
            if (this.bold) {
                setFontTypefaceStyle(Typeface.BOLD);
            } else {
                setFontTypefaceStyle(Typeface.NORMAL);
            }
        }
    }

    public void setFontTypefaceStyle(int styleType) {
        // When no font was loaded, the typeface is null and the style applies to the default
        // family.
        super.setTypeface(this.typeface, styleType);
    }

    public void setFountType(int fontType) {
        this.fontType = fontType;
        if (fontType != -1) {
            String fontStylePath = "";
            switch (fontType) {
                // Here type 1 loads the medium file and type 2 the normal one, and bold is kept as
                // it is rather than forced.
                case 1:
                    fontStylePath = "fonts/MiSansLatin-Medium.ttf";
                    break;
                case 2:
                    fontStylePath = "fonts/MiSansLatin-Normal.ttf";
                    break;
                default:
                    break;

            }
            if (!TextUtils.isEmpty(fontStylePath)) {
                Typeface typeface = TypefaceCache.loadTypeface(getContext(), 0, fontStylePath);
                // Stored even when loading fails, so later style changes then use the default
                // family.
                this.typeface = typeface;
                if (typeface != null) {
                    setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
                }
            }
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressedStateEnabled) {
            // The alpha is captured on the first press only; alpha changes made later are not
            // picked up. Example: resting 1.0 gives 0.6 while pressed.
            if (originalAlpha == -1) {
                originalAlpha = getAlpha();
            }
            if (pressed) {
                setAlpha(originalAlpha * 0.6f);
            } else {
                setAlpha(originalAlpha);
            }
        }
        super.setPressed(pressed);
    }

    private boolean getTypefaceIsBold() {
        Typeface typeface = getTypeface();
        return (typeface != null) ? typeface.isBold() : false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Unlike MyEditText, conversion here has no flag and applies to every call.
        text = ChineseTextConverter.toTraditionalIfNeeded(text);
        super.setText(text, type);
    }

    @Override
    public void setTypeface(@Nullable Typeface typeface) {
        super.setTypeface(typeface);
        // Keeps the bold flag in sync with a typeface set from outside, so setFontBold compares
        // against the real state.
        bold = getTypefaceIsBold();
    }

    public void setTintColor(@IdRes int tintColorResId) {
        this.tintColorResId = tintColorResId;
        applyTintColor();
    }

    public interface ActionModeWrapper {
        ActionMode.Callback wrapCallback(ActionMode.Callback callback);
    }
}
