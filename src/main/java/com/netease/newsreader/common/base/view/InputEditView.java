/*
 * A themed comment input box that wraps an inflated edit text, an optional left icon and a label
 * showing how much length is left. The constructor inflates the layout, reads XML attributes into
 * the fields at the bottom of the class, then wires up the views. Each edit passes through
 * textWatcher; when a length limit is set, it recomputes available, updates the countdown label
 * and notifies the two optional listeners. Theme colors are applied once at setup and again on
 * every applyTheme. Touch handling stops a scrolling parent from taking a drag while the edit text
 * can still scroll.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.R;
import theme.ThemeManager;
import app.touch.TextWidthUtils;
import app.touch.ViewUtils;

/**
 * 评论输入框
 */

public class InputEditView extends ThemeFrameLayout {

    private ImageView leftImage;
    private TextView countView;
    private MyEditText editText;
    private OnAvailableChangeListener availableListener;
    private OnTextChangeListener textChangeListener;
    private boolean available;//输入框中有可用的内容

    public InputEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate must run first because readAttributes looks up editText and countView in the
     * inflated layout. readAttributes must run before setupViews, which relies on hint, singleLine
     * and the sizes it fills in.
     */
    public InputEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.biz_comment_input_edit_view, this);
        readAttributes(context, attrs);
        setupViews();
    }

    /**
     * True when the laid-out text is taller than the visible area and there is room left to
     * scroll. offset is the layout height minus the view height net of compound paddings. Example:
     * a 300 px layout in a 120 px view with 10 px top and bottom padding gives offset 300 - 100 =
     * 200, and at scrollY 0 the check 0 < 199 returns true. With shorter content offset is
     * negative, so at scrollY 0 the result is false.
     */
    public static boolean isScrollable(EditText editText) {
        int offset = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        int scrollY = editText.getScrollY();
        // The text exactly fills the visible area, so there is nothing to scroll.
        if (offset == 0) {
            return false;
        }
        if ((scrollY > 0) || (scrollY < offset - 1)) {
            return true;
        }
        return false;
    }

    private void setupViews() {
        editText.setHint(hint);

        // The icon is made visible only when an icon resource came from XML; its drawable is set
        // later in applyThemeColors.
        leftImage = (ImageView) findViewById(R.id.left_image);
        if (leftImageSrc != 0) {
            leftImage.setVisibility(View.VISIBLE);
        }

        // Single-line mode discards the inflated arrangement. It re-parents the same three views
        // into a horizontal LinearLayout: the icon at a fixed size with a left margin, then
        // editText, then the count label.
        if (singleLine) {
            removeAllViews();
            LinearLayout parent = new LinearLayout(getContext());
            parent.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(leftImageWidth, leftImageHeight);
            lp.leftMargin = leftImageMargin;
            parent.addView(leftImage, lp);

            editText.setSingleLine(true);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            // Width 0 with weight 1 lets editText take all the width the icon and count label
            // leave free.
            LinearLayout.LayoutParams ep = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            ep.weight = 1;
            parent.addView(editText, ep);

            // The margins are cleared after addView, on the params object the LinearLayout now
            // holds for countView.
            parent.addView(countView);
            //单行时去掉countView的上下边距
            ((ViewGroup.MarginLayoutParams) countView.getLayoutParams()).bottomMargin = 0;
            ((ViewGroup.MarginLayoutParams) countView.getLayoutParams()).topMargin = 0;

            parent.setGravity(Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(parent, flp);
        } else {
            // Multi-line mode keeps the inflated layout and only applies the padding.
            editText.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }

        editText.addTextChangedListener(textWatcher);
        // A lengthShow of zero or less turns off the countdown label, so lengthLimit goes to
        // editText's setLimitNumber instead.
        if (lengthShow <= 0) {
            //仅实现简单的输入长度限制，超出时不显示提示
            editText.setLimitNumber(lengthLimit);
        }
        applyThemeColors();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without XML attributes only the view references are found and every field keeps its
        // default. lengthLimit stays 0, so textWatcher does no counting.
        if (attrs == null) {
            editText = (MyEditText) findViewById(R.id.input_edit);
            countView = (TextView) findViewById(R.id.prompt_count);
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputEditView);
        lengthShow = ta.getInt(R.styleable.InputEditView_ieLengthShow, lengthShow);
        // A missing limit attribute yields 0, which turns off every check in textWatcher.
        lengthLimit = ta.getInt(R.styleable.InputEditView_ieLengthLimit, 0);
        lengthLimitMin = ta.getInt(R.styleable.InputEditView_ieLengthLimitMin, 0);
        hint = ta.getText(R.styleable.InputEditView_ieTextHint);
        singleLine = ta.getBoolean(R.styleable.InputEditView_ieSingleLine, false);
        leftImageSrc = ta.getResourceId(R.styleable.InputEditView_ieLeftImageSrc, 0);

        // Color and background attributes are stored as resource ids for applyThemeColors; each
        // falls back to its field default.
        textColor = ta.getResourceId(R.styleable.InputEditView_ieTextColor, textColor);
        textHintColor = ta.getResourceId(R.styleable.InputEditView_ieTextHintColor, textHintColor);
        textCountColor = ta.getResourceId(R.styleable.InputEditView_ieTextCountColor, textCountColor);
        background = ta.getResourceId(R.styleable.InputEditView_ieBackground, background);
        paddingHorizontal = ta.getDimensionPixelSize(R.styleable.InputEditView_iePaddingHorizontal, paddingHorizontal);
        paddingVertical = ta.getDimensionPixelSize(R.styleable.InputEditView_iePaddingVertical, paddingVertical);

        // A size of 0 means the attribute is absent, so the layout's own text size is kept.
        int textSize = ta.getDimensionPixelSize(R.styleable.InputEditView_ieTextSize, 0);
        editText = (MyEditText) findViewById(R.id.input_edit);
        if (textSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        int textCountSize = ta.getDimensionPixelSize(R.styleable.InputEditView_ieTextCountSize, 0);
        countView = (TextView) findViewById(R.id.prompt_count);
        if (textCountSize > 0) {
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textCountSize);
        }
        ta.recycle();
    }

    /**
     * Resolves the stored resource ids through ThemeManager. It runs at setup and on every theme
     * change, and it is where a background stored by setBackgroundResource takes effect.
     */
    public void applyThemeColors() {
        ThemeManager options = ThemeManager.getInstance();
        options.setViewBackgroundDrawable(this, background);
        if (leftImageSrc != 0) {
            options.setImageDrawable(leftImage, leftImageSrc);
        }
        editText.setThemeTextColorResId(textColor);
        editText.setThemeTextHintColorResId(textHintColor);
        options.setTextColor(countView, textCountColor);
    }

    public void hideKeyboard() {
        KeyBoardUtils.hideSoftInput(editText);
    }

    /**
     * The soft keyboard request is posted to run 100 ms later on the UI thread, not right away.
     */
    public void showKeyboard() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.showSoftInput(editText);
            }
        }, 100);
    }

    @Override
    public void applyTheme(boolean isDarkTheme) {
        super.applyTheme(isDarkTheme);
        applyThemeColors();
    }

    public EditText getEditTextView() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 解决事件冲突
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            if (isScrollable(editText)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        //优先让输入框获取焦点
        if (editText != null) {
            if (editText.requestFocus()) {
                return true;
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        background = resid;
    }

    public void setClickBackListener(MyEditText.ClickBackListener listener) {
        if (editText != null)
            editText.setClickBackListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    /**
     * Null or empty becomes "". Writing the text into editText fires textWatcher. With a limit
     * set, available is false while the trimmed text equals fixedText, so prefilled text alone
     * does not count as input. The caret is then moved to the end.
     */
    public void setFixedText(String fixedText) {
        if (TextUtils.isEmpty(fixedText)) {
            fixedText = "";
        }
        this.fixedText = fixedText;
        editText.setText(fixedText);
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        editText.setFocusable(focusable);
        editText.setCursorVisible(focusable);
    }

    /**
     * Reports the current availability at once, so the listener starts in sync without waiting for
     * an edit.
     */
    public void setOnAvailableChangeListener(OnAvailableChangeListener availableListener) {
        this.availableListener = availableListener;
        if (availableListener != null) {
            availableListener.onAvailableChange(this, available);
        }
    }

    /**
     * Reports the current text width and limit at once on registration.
     */
    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
        if (textChangeListener != null) {
            textChangeListener.onTextChange(this, TextWidthUtils.getCeilTextWidth(editText.getText()), lengthLimit);
        }
    }

    public void setTextHint(CharSequence hint) {
        this.hint = hint;
        editText.setHint(hint);
    }

    public void setTextHint(@StringRes int id) {
        hint = getResources().getString(id);
        editText.setHint(hint);
    }

    /**
     * Only updates the value textWatcher compares against, so it takes effect from the next edit.
     */
    public void setTextInputLimit(int lengthLimit) {
        this.lengthLimit = lengthLimit;
    }

    //文字可用：文字不空、跟fixedText不一样、不超过限定的字数
    public interface OnAvailableChangeListener {
        void onAvailableChange(View view, boolean available);
    }

    public interface OnTextChangeListener {
        void onTextChange(View view, int currentLength, int maxLength);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing below runs when lengthLimit is 0 or less. In that case available keeps its
            // last value and no listener is called.
            String text = s.toString();
            if (lengthLimit > 0 && text != null) {
                String content = text.trim();
                // Length here is the width from getCeilTextWidth of the trimmed text, not a
                // character count.
                int length = TextWidthUtils.getCeilTextWidth(content);
                // Available means the trimmed text is non-empty, differs from fixedText, and has a
                // width between lengthLimitMin and lengthLimit inclusive.
                available = !TextUtils.isEmpty(content)
                        && (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(fixedText))
                        && !TextUtils.equals(content, fixedText)
                        && length <= lengthLimit
                        && length >= lengthLimitMin;
                if (lengthShow > 0) {
                    // c is the width still left. With limit 140, width 137 gives 3, shown in the
                    // normal count color because 3 <= lengthShow of 5. Width 142 gives -2, shown
                    // in red. Width 100 gives 40, which hides the label.
                    int c = lengthLimit - length;
                    ThemeManager.getInstance().setTextColor(countView,
                            c < 0 ? R.color.red_4e : textCountColor);
                    ViewUtils.setVisible(countView, c <= lengthShow);
                    countView.setText(String.valueOf(c));
                }

                if (availableListener != null) {
                    availableListener.onAvailableChange(InputEditView.this, available);
                }

                if (textChangeListener != null) {
                    // This listener gets the width of the untrimmed text, while availability above
                    // uses the trimmed one.
                    textChangeListener.onTextChange(InputEditView.this, TextWidthUtils.getCeilTextWidth(text), lengthLimit);
                }
            }
        }
    };


    /**
     * 0 turns off all length checks and the countdown.
     */
    private int lengthLimit = 0;//输入长度限制
    private int lengthLimitMin = 0;//输入长度限制，最小值
    private int lengthShow = 5;//输入剩余长度显示阈值 , > 0即显示
    private CharSequence hint = "";//输入提示
    private boolean singleLine = false;//是否为单行显示
    @DrawableRes
    private int background = R.drawable.news_comment_reply_edit_bg;//框背景

    /**
     * Icon size and margin are used only in single-line mode, where the icon is re-parented with
     * these values.
     */
    private int leftImageWidth = (int) ScreenUtils.dp2px(38);//左侧图标显示宽度
    private int leftImageHeight = (int) ScreenUtils.dp2px(19);//左侧图标显示高度
    private int leftImageMargin = (int) ScreenUtils.dp2px(9);//左侧图标左边距
    @IdRes
    private int leftImageSrc;//左侧图标

    /**
     * Prefilled text; input that equals it after trimming is not available.
     */
    private String fixedText = "";

    @ColorRes
    private int textColor = R.color.milk_black33;//输入内容颜色
    @ColorRes
    private int textHintColor = R.color.milk_blackAA;//输入提示颜色
    @ColorRes
    private int textCountColor = R.color.milk_blackBB;//输入长度剩余提示颜色

    /**
     * Applied to editText in both layout modes.
     */
    private int paddingHorizontal = (int) ScreenUtils.dp2px(10);//水平padding
    private int paddingVertical = (int) ScreenUtils.dp2px(10);//垂直padding
}
