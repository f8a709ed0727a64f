/*
 * An EditText that adds theme-driven colors and backgrounds, a font-scale range clamp, and a
 * width-based input limit. It also handles backspacing over emoji tags, strips newlines in
 * single-line mode, and guards the IME connection. Construction reads XML attributes, chains the
 * limit filter onto the existing filters and installs a text watcher. When the view is attached, a
 * lifecycle observer registers it with the theme and font managers on create and removes it on
 * destroy. The effective text size is always `baseTextSize` times the current scale after it is
 * clamped to [minScale, maxScale]. `setTextSize` only updates that base value, and
 * `onScaleChanged` does the actual sizing.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.font.FontManager;
import com.netease.community.biz.font.FontScaleConstants;
import com.netease.community.biz.font.FontScaleListener;
import com.netease.community.biz.font.TypefaceCache;
import com.netease.community.modules.comment.api.view.PlaceholderImageSpan;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import color.ThemeColorChecker;
import app.text2.ChineseTextConverter;
import app.emoji.EmojiManager;
import app.emoji.EmojiUtils;
import functional.Func0;
import app.touch.TextWidthUtils;
import app.privacy.PrivacyManager;
import app.res.StyleableIds;
import app.sysinfo.SystemUtils2;
import app.theme.ThemeManager2;

public class MyEditText extends EditText implements ThemeManager2.ThemeListener, FontScaleListener {

    /**
     * 字体
     */
    private int fontType;

    /**
     * 字体scale类型，最大最小精细控制
     */
    float minScale;
    float maxScale;

    /**
     * Unscaled text size in pixels; -1 means not yet known, and the constructor then fills it from
     * the XML textSize or the current size.
     */
    float baseTextSize = -1;

    /**
     * 字体scale类型，自动全局控制或者手动控制
     */
    private int scaleType;

    private ClickBackListener clickBackListener;
    private boolean singleLine = false;
    private View.OnKeyListener keyListener;
    private KeyEvent dispatchingKeyEvent;
    private int themeTextColorResId;
    private int themeTextHintColorResId;
    private int themeBackgroundResId;
    private int cursorDrawableResId;
    /**
     * The field initializer runs only after the super constructor returns, so text set during
     * super construction is not converted; initAttributes sets the text again to apply the
     * conversion.
     */
    private boolean convertTraditional = true;

    private LimitListener limitListener;
    /**
     * Values of 0 or below turn the width limit off; a missing XML attribute reads as 0.
     */
    private int limitNumber = -1;

    private Func0<Boolean> pasteCallback;

    public interface ClickBackListener {
        void onClickBack();
    }

    public interface LimitListener {
        void onLimitExceeded(int limit);
    }

    public MyEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (SdkVersion.isO()) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        fontType = 0;
        minScale = maxScale = FontManager.DEFAULT_SCALE;
        scaleType = FontScaleConstants.SCALE_AUTO;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MyEditText);
            fontType = a.getInt(StyleableIds.MyEditText_edit_font_type, 0);
            // The default here is 0, not the field's -1; both mean no limit in filterByLimit.
            limitNumber = a.getInt(StyleableIds.MyEditText_edit_limit_number, 0);
            convertTraditional = a.getBoolean(StyleableIds.MyEditText_edit_convert_traditional, true);
            a.recycle();
            // Passing the text back through the overridden setText converts XML-provided text,
            // which was set before convertTraditional held its real value.
            if (convertTraditional && !TextUtils.isEmpty(getText())) {
                setText(getText());
            }

            a = context.obtainStyledAttributes(attrs, StyleableIds.ThemeTextView);
            minScale = a.getFloat(StyleableIds.ThemeTextView_font_min_scale, minScale);
            maxScale = a.getFloat(StyleableIds.ThemeTextView_font_max_scale, maxScale);
            scaleType = a.getInt(StyleableIds.ThemeTextView_font_scale_type, scaleType);
            a.recycle();

            a = context.obtainStyledAttributes(attrs, StyleableIds.ThemeSettingHelper);
            themeTextColorResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_textColor, -1);

            themeTextHintColorResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_textColorHint, -1);
            themeBackgroundResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_background, -1);
            cursorDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_textCursorDrawable, -1);
            baseTextSize = a.getDimensionPixelSize(StyleableIds.ThemeSettingHelper_android_textSize, -1);
            a.recycle();

            if (ThemeColorChecker.isValidRes(themeTextColorResId)) {
                this.setThemeTextColorResId(themeTextColorResId);
            }

            if (ThemeColorChecker.isValidRes(themeTextHintColorResId)) {
                this.setThemeTextHintColorResId(themeTextHintColorResId);
            }

            if (ThemeColorChecker.isValidRes(themeBackgroundResId)) {
                this.setThemeBackgroundResId(themeBackgroundResId);
            }

            if (ThemeColorChecker.isValidRes(cursorDrawableResId)) {
                this.setCursorDrawableResId(cursorDrawableResId);
            }
        }

        // fontType starts at 0 and only 1 or 2 load a typeface, so other values leave the
        // inherited typeface untouched.
        if (fontType != -1) {
            String fontStylePath = "";
            switch (fontType) {
                case 1: // regular
                    fontStylePath = "fonts/MiSansLatin-Normal.ttf";
                    break;
                case 2: // medium
                    fontStylePath = "fonts/MiSansLatin-Medium.ttf";
                    break;
                default:
                    break;

            }
            if (!TextUtils.isEmpty(fontStylePath)) {
                Typeface typeface = TypefaceCache.loadTypeface(context, 0, fontStylePath);
                if (typeface != null) {
                    this.setTypeface(typeface);
                }
            }
        }
        getTypeface();

        // Appends rather than replaces, because the overridden setFilters concatenates with any
        // filters already present.
        this.addFilter(this::filterByLimit);
        addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit; the backspace check compares it with the
            // edited text.
            private String prevText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prevText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //source为表情中括号时，修复键盘删除键针对单个中括号删除的bug
                if (deleteEmoticonOnBackspace(prevText, s)) {
                    KeyEvent backDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    KeyEvent backUpEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    onKeyDown(KeyEvent.KEYCODE_DEL, backDownEvent);
                    onKeyUp(KeyEvent.KEYCODE_DEL, backUpEvent);
                    return;
                }

                // 移除回车
                if (singleLine && s != null) {
                    // Only the first newline is removed here, but the delete fires this watcher
                    // again, so later newlines go on following passes.
                    int index = s.toString().indexOf("\n");
                    if (index >= 0) {
                        s.delete(index, index + 1);
                    }
                }
            }
        });
        // Must run after the XML scale attributes are read, so that custom bounds switch the type
        // to SCALE_SMALL.
        applyScaleRange();
        if (baseTextSize == -1) {
            baseTextSize = getTextSize();
        }
    }

    /**
     * Measures the text the edit would produce and, if it is wider than limitNumber, cuts the
     * inserted text so the excess is dropped. It walks back from the end of source to the shortest
     * tail whose width covers the excess. Example: limit 10, existing width 8, inserting "abcd" at
     * width 1 each gives 12, so the excess is 2; "d" is 1, "cd" is 2, so index 2 and "ab" is kept.
     * If no tail is wide enough, index ends at 0 and nothing is inserted.
     */
    private CharSequence filterByLimit(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (limitNumber <= 0) {
            return source;
        }
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());

        double totalLength = TextWidthUtils.getTextWidth(builder);


        if (totalLength > limitNumber && !TextUtils.isEmpty(source)) {
            // 找到合理的下标进行截断
            int index = source.length() - 1;
            for (int i = source.length() - 1; i >= 0; i--) {
                index = i;
                // Skips this index when it sits inside a surrogate pair preceded by a
                // non-countable char, so a cut never splits that pair.
                if ((TextWidthUtils.isSurrogateAt(source, i) && i > 0 && !TextWidthUtils.isCountableChar(source.charAt(i - 1)))) {
                    continue;
                }
                if (TextWidthUtils.getTextWidth(source.subSequence(i, source.length())) >= totalLength - limitNumber) {
                    break;
                }
            }
            // Fires on every truncating edit, not only the first one.
            if (limitListener != null) {
                limitListener.onLimitExceeded(limitNumber);
            }
            return source.subSequence(0, index);
        } else {
            return source;
        }
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    public void setLimitListener(LimitListener limitListener) {
        this.limitListener = limitListener;
    }

    /**
     * Setting either bound away from DEFAULT_SCALE forces SCALE_SMALL; any bound still at the
     * default is then widened to SMALL_SCALE or LARGE_SCALE. With both bounds at DEFAULT_SCALE,
     * the clamp in onScaleChanged pins the scale to DEFAULT_SCALE.
     */
    private void applyScaleRange() {
        if (minScale != FontManager.DEFAULT_SCALE || maxScale != FontManager.DEFAULT_SCALE) {
            scaleType = FontScaleConstants.SCALE_SMALL;
        }
        if (scaleType == FontScaleConstants.SCALE_SMALL) {
            if (minScale == FontManager.DEFAULT_SCALE) {
                minScale = FontManager.SMALL_SCALE;
            }
            if (maxScale == FontManager.DEFAULT_SCALE) {
                maxScale = FontManager.LARGE_SCALE;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is added on each attach. If the owner is already past CREATED, the
        // lifecycle replays ON_CREATE, so the listeners still get registered.
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        // Re-resolves the stored resources for the new theme; the cursor drawable is not reapplied
        // here.
        if (ThemeColorChecker.isValidRes(themeTextColorResId)) {
            this.setThemeTextColorResId(themeTextColorResId);
        }

        if (ThemeColorChecker.isValidRes(themeTextHintColorResId)) {
            this.setThemeTextHintColorResId(themeTextHintColorResId);
        }


        if (ThemeColorChecker.isValidRes(themeBackgroundResId)) {
            this.setThemeBackgroundResId(themeBackgroundResId);
        }
    }


    /**
     * Ties the theme and font-scale listener registrations to the owning lifecycle rather than to
     * attach/detach.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void create() {
            ThemeManager2.getInstance().addListener(MyEditText.this);
            FontManager.getInstance().addListener(MyEditText.this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void destory() {
            ThemeManager2.getInstance().removeListener(MyEditText.this);
            FontManager.getInstance().removeListener(MyEditText.this);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * A null filter is ignored; otherwise it is appended after the current filters.
     */
    public void addFilter(InputFilter inputFilter) {
        if(inputFilter == null){
            return;
        }
        InputFilter[] inputFilters = new InputFilter[]{inputFilter};
        setFilters(inputFilters);
        return;
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        if(filters == null){
            return;
        }
        InputFilter[] oldFilters = getFilters();
        InputFilter[] newFilters = new InputFilter[oldFilters.length + filters.length];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        System.arraycopy(filters, 0, newFilters, oldFilters.length, filters.length);
        super.setFilters(newFilters);
    }

    /**
     * The new bound is applied right away at the manager's current scale.
     */
    public void setFontMaxScale(float maxScale) {
        this.maxScale = maxScale;
        applyScaleRange();
        onScaleChanged(FontManager.getInstance().getCurrentScale());
    }

    public void setFontMinScale(float minScale) {
        this.minScale = minScale;
        applyScaleRange();
        onScaleChanged(FontManager.getInstance().getCurrentScale());
    }

    /**
     * SCALE_AUTO resets both bounds to DEFAULT_SCALE; any other type keeps the bounds and lets
     * applyScaleRange fill in defaults.
     */
    public void setFountScaleType(int scaleType) {
        this.scaleType = scaleType;
        if(this.scaleType == FontScaleConstants.SCALE_AUTO){
            this.minScale = this.maxScale = FontManager.DEFAULT_SCALE;
        }
        applyScaleRange();
        onScaleChanged(FontManager.getInstance().getCurrentScale());
    }

    public void setThemeBackgroundResId(int themeBackgroundResId) {
        this.themeBackgroundResId = themeBackgroundResId;
        ThemeManager2.getInstance().setViewBackgroundDrawable(this, this.themeBackgroundResId);
    }

    public void setThemeTextColorResId(int themeTextColorResId) {
        this.themeTextColorResId = themeTextColorResId;
        ThemeManager2.getInstance().setTextColor(this, this.themeTextColorResId);
    }

    public void setThemeTextHintColorResId(int themeTextHintColorResId) {
        this.themeTextHintColorResId = themeTextHintColorResId;
        ThemeManager2.getInstance().setEditTextColor(this, this.themeTextHintColorResId);
    }

    public void setCursorDrawableResId(int cursorDrawableResId) {
        this.cursorDrawableResId = cursorDrawableResId;
        // The resource is stored on every API level but applied only from Q on.
        if (SdkVersion.isQ()) {
            this.setTextCursorDrawable(this.cursorDrawableResId);
        }
    }

    public void setClickBackListener(ClickBackListener backListener) {
        this.clickBackListener = backListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Fires once per back press, on key-up without repeats, before the IME handles it; the
        // event still continues normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
            if (clickBackListener != null) {
                clickBackListener.onClickBack();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        // Stored so onKeyDown/onKeyUp can also forward events the framework never routed to the
        // listener.
        this.keyListener = onKeyListener;
    }

    /**
     * The framework already gave this event to the listener, so onKeyDown/onKeyUp skip it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        dispatchingKeyEvent = event;
        try {
            return super.dispatchKeyEvent(event);
        } finally {
            dispatchingKeyEvent = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only events not passing through dispatchKeyEvent, such as the synthetic delete from the
        // text watcher, go to keyListener here; a true result consumes them.
        if (event != dispatchingKeyEvent && keyListener != null && keyListener.onKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event != dispatchingKeyEvent && keyListener != null && keyListener.onKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        if (ic == null) {
            return null;
        }
        // The wrapper drops null text from commit/compose and clamps delete lengths.
        return new InputConnectionWrapper(ic, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (text == null) {
                    return false;
                }
                return super.commitText(text, newCursorPosition);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                Editable editable = MyEditText.this.getText();
                // Negative lengths become 0 and each side is capped at the text length. Example:
                // with 3 chars, (-1, 10) becomes (0, 3).
                int len = (editable == null ? 0 : editable.length());
                beforeLength = Math.max(beforeLength, 0);
                afterLength = Math.max(afterLength, 0);
                beforeLength = Math.min(beforeLength, len);
                afterLength = Math.min(afterLength, len);
                try {
                    return super.deleteSurroundingText(beforeLength, afterLength);
                } catch (IndexOutOfBoundsException e) {
                    NTLog.e("MyEditText", e);
                }
                return false;
            }

            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                if (text == null) {
                    return false;
                }
                return super.setComposingText(text, newCursorPosition);
            }

        };
    }

    public int getLimitNumber() {
        return limitNumber;
    }

    public void setPasteCallback(Func0<Boolean> pasteCallback) {
        this.pasteCallback = pasteCallback;
    }

    /**
     * True only when the edit shrank the text, the char just after the cursor in the old text was
     * ']', a '[' exists before it, a PlaceholderImageSpan lies in that range, and
     * removeEmoticonTag restored a known tag. The checks run in order and short-circuit, so the
     * substring and getSpans calls run only when the earlier conditions hold.
     */
    private boolean deleteEmoticonOnBackspace(String prev, Editable s) {
        return DataUtils.valid(s) && DataUtils.valid(prev)
                && prev.length() > s.length()
                //以上两个判断为了判断当前是否为删除键操作
                && getSelectionEnd() >= 0 && getSelectionEnd() < prev.length() //后面才有']'可删除
                && "]".equals(prev.substring(getSelectionEnd(), getSelectionEnd() + 1)) //判断删除前的光标后一个字符为']'
                && DataUtils.valid(s.getSpans(prev.substring(0, getSelectionEnd() + 1).lastIndexOf("["), prev.substring(0, getSelectionEnd() + 1).length(), PlaceholderImageSpan.class)) //光标前有PlaceholderImageSpan
                && prev.substring(0, getSelectionEnd() + 1).lastIndexOf("[") >= 0 //'['存在
                //以上根据PlaceholderImageSpan判断'['和']'的之间的字符串为emoji label
                && removeEmoticonTag(prev, s);
    }

    /**
     * Rebuilds the whole tag where a partial delete left part of it. Example: old text "a[xy]",
     * cursor at 4 after ']' is removed: before = "a[xy]", start = 1, tag "[xy]". If EmojiManager
     * knows it, the text becomes "a[xy]" again with the cursor at 5. Tags shorter than 3 chars, or
     * with empty or bracketed labels, are left alone.
     */
    private boolean removeEmoticonTag(String prev, Editable s) {
        int selectionEnd = getSelectionEnd();
        String before = prev.substring(0, selectionEnd + 1);
        int start = before.lastIndexOf("[");

        String emoticonTag = before.substring(start);
        if (emoticonTag.length() < 3) return false;
        String emoticonLabel = emoticonTag.substring(1, emoticonTag.length() - 1);
        if (TextUtils.isEmpty(emoticonLabel) || emoticonLabel.contains("[") || emoticonLabel.contains("]")) {
            return false;
        }

        if (EmojiManager.getInstance().containsEmoji(emoticonTag)) {
            s.replace(start, selectionEnd, emoticonTag);
            setSelection(selectionEnd + 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;
        // A callback returning true replaces the default paste; false lets the normal paste run.
        if (id == android.R.id.paste && pasteCallback != null) {
            consumed = pasteCallback.call();
        }
        if (!consumed) {
            consumed = super.onTextContextMenuItem(id);
        }
        // Runs after any paste, even one the callback consumed: it converts emoji tags across the
        // whole text and moves the cursor to the end.
        if (id == android.R.id.paste && EmojiUtils.containsEmojiTag(getText())) {
            setText(EmojiUtils.convertEmojiText(getText()));
            setSelection(getText() == null ? 0 : getText().length());
        }
        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch-down re-disables the selection handles while privacy consent is rejected.
        if (PrivacyManager.INSTANCE.isRejected() && event.getAction() == MotionEvent.ACTION_DOWN) {
            SystemUtils2.disableTextSelectionHandles(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Spans that listen for font scale get the clamped scale whenever text changes, so
        // inserted spans match the current size.
        if (text instanceof Spannable) {
            float finalScale;
            Spannable sp = (Spannable) text;
            FontScaleListener[] spans = sp.getSpans(0, sp.length(), FontScaleListener.class);
            float currentScale = FontManager.getInstance().getCurrentScale();
            if (currentScale > maxScale) {
                finalScale = maxScale;
            } else {
                finalScale = Math.max(FontManager.getInstance().getCurrentScale(), minScale);
            }
            for (FontScaleListener span : spans) {
                span.onScaleChanged(finalScale);
            }
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Clamps newScale to [minScale, maxScale], passes it to the spans, then sizes the text.
     * Example: base 40px, bounds 0.9–1.2, newScale 1.5 gives 1.2, so 48px. super.setTextSize is
     * used so that baseTextSize is not overwritten.
     */
    @Override
    public void onScaleChanged(float newScale) {
        float finalScale;
        if (newScale > maxScale) {
            finalScale = maxScale;
        }else{
            finalScale = Math.max(newScale, minScale);
        }
        if (this.getText() != null) {
            Spannable sp = this.getText();
            FontScaleListener[] spans = sp.getSpans(0, sp.length(), FontScaleListener.class);
            for (FontScaleListener span : spans) {
                span.onScaleChanged(finalScale);
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalScale * baseTextSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Converts any unit to pixels and keeps it as the unscaled base; the visible size then
        // comes from the current scale.
        baseTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        onScaleChanged(FontManager.getInstance().getCurrentScale());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        text = convertTraditional ? ChineseTextConverter.toTraditionalIfNeeded(text) : text;
        super.setText(text, type);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // The layout preview keeps the default; otherwise suggestions are off while privacy
        // consent is rejected.
        if (isInEditMode()) return super.isSuggestionsEnabled();
        if (PrivacyManager.INSTANCE.isRejected()) {
            return false;
        }
        return super.isSuggestionsEnabled();
    }
}
