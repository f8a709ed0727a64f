/*
 * A comment input box that treats each styled span (mention or placeholder) as one unit when the
 * caret moves, a range is selected, or text is deleted or typed. Deletion near a span goes through
 * one of two paths chosen by isSupportedDevice: on most devices spanDeleteFilter sees every edit,
 * and on a short list of manufacturer/model/brand combinations a key listener deletes the whole
 * span instead. onSelectionChanged keeps the caret out of span interiors and grows a new range to
 * whole spans, while the wrapped InputConnection moves the selection past ReplacementSpans before
 * the IME writes text. startActionMode records the action mode so the filter can close it before
 * it selects a span.
 */
package com.netease.newsreader.ui.text;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.netease.cm.core.log.NTLog;
import com.netease.community.modules.comment.api.view.PlaceholderImageSpan;
import com.netease.newsreader.common.base.view.ForbidCaretSelectEditText;

import java.util.ArrayList;
import java.util.List;

import textspan.ClickableColorSpan;
import textspan.ColorSpan;

/**
 * 评论输入框：对 Span 的选择与删除做整体处理。
 */

public class CommentEditView extends ForbidCaretSelectEditText {
    /**
     * 光标改变监听
     */
    private List<SelectionListener> selectionListeners;
    /**
     * Gates the SelectionListener callbacks at the end of onSelectionChanged; nothing shown sets
     * it to false.
     */
    private boolean notifyListeners = true;
    /**
     * Set by startActionMode so spanDeleteFilter can finish an open selection menu before it
     * selects a span itself.
     */
    ActionMode actionMode;
    /**
     * The selection from the previous onSelectionChanged call, kept so the next call can tell
     * whether a bare caret has just become a range.
     */
    private int lastSelStart, lastSelEnd;
    /**
     * Installed only on devices where isSupportedDevice is false, so it and spanDeleteFilter never
     * both act; it consumes Backspace only when deleteSpanEndingAt removed a span.
     */
    private OnKeyListener deleteKeyListener = new OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((keyCode == KeyEvent.KEYCODE_DEL)) {
                    final int selectStart = getSelectionStart();
                    final int selectEnd = getSelectionEnd();
                    // With a range selected, false lets the default Backspace delete that range.
                    if (selectStart != selectEnd)
                        return false;
                    return deleteSpanEndingAt(selectStart);
                }
            }
            return false;
        }
    };

    /**
     * Returning null accepts the edit as is, while returning dest.subSequence(dstart, dend) puts
     * back the exact text being removed, which cancels the edit.
     */
    private InputFilter spanDeleteFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (!canEdit(CommentEditView.this)) return null;
            // ColorSpans overlapping the replaced range; if none overlap, the edit is ordinary
            // text and passes through untouched.
            ColorSpan[] spans = dest.getSpans(dstart, dend, ColorSpan.class);
            if (spans == null || spans.length == 0) return null;
            int selectStart = Selection.getSelectionStart(dest);
            int selectEnd = Selection.getSelectionEnd(dest);

            ColorSpan pendingSpan = null;

            // A soft-keyboard Backspace with a bare caret: the replacement is empty and either the
            // replaced range is empty or nothing is selected.
            if (TextUtils.isEmpty(source) && (dend - dstart <= 0 || selectStart == selectEnd)) {//软键盘删除情况
                if (dest instanceof Spannable) {
                    // dend is exclusive, so Backspace right after a span gives a dend equal to the
                    // span's end; a span ending anywhere else is left alone.
                    for (ColorSpan span : spans) {
                        //dend是不含,所以这里比较的是dend==span结束
                        if (dest.getSpanEnd(span) == dend) {
                            pendingSpan = span;
                            break;
                        }
                    }
                    if (pendingSpan == null) return null;
                    int spanStart = dest.getSpanStart(pendingSpan);
                    int spanEnd = dest.getSpanEnd(pendingSpan);
                    // A span covering no characters is only dropped, and the deletion goes ahead.
                    if (spanStart == spanEnd) {
                        ((Spannable) dest).removeSpan(pendingSpan);
                        return null;
                    }
                    // Works out the range to select, moving the start in by one unless it is 0 and
                    // pulling the end back by one, each clamped so start never passes end; e.g.
                    // span [3,8) gives selection 4..7, span [0,5) gives 0..4.
                    spanStart = spanStart > 0 ? spanStart + 1 : spanStart;
                    spanStart = spanStart > spanEnd ? spanEnd : spanStart;
                    spanEnd = --spanEnd < spanStart ? spanStart : spanEnd;
                    if (actionMode != null)
                        actionMode.finish();
                    Selection.setSelection((Spannable) dest, spanStart, spanEnd);
                    // The first Backspace deletes nothing and only selects the span; the next
                    // Backspace has a range selected, misses this branch, and removes it below.
                    return dest.subSequence(dstart, dend);
                } else return null;
            }
            // Plain insertion with nothing replaced is always accepted.
            if (dstart == dend) {
                return null;
            }
            //替换选中内容
            if (start == 0 && start == end) {
                // For a pure deletion (empty source), the caret is first collapsed to where the
                // deleted range starts.
                Selection.setSelection((Spannable) dest, dstart, dstart);
            }
            // Only the first overlapping span is detached; the text edit itself is accepted.
            pendingSpan = spans[0];
            if (pendingSpan != null && dest instanceof Spannable)
                ((Spannable) dest).removeSpan(pendingSpan);
            return null;
        }
    };

    /**
     * 当前设备是否走 InputFilter 的 Span 删除处理
     *
     * @param editView
     * @return
     */
    static boolean canEdit(CommentEditView editView) {
        // Lets spanDeleteFilter ask the enclosing view which deletion path is active.
        return editView.isSupportedDevice();
    }

    /**
     * False only for three fixed manufacturer/model or manufacturer/brand pairs, compared without
     * case, and true for every other device.
     */
    private boolean isSupportedDevice() {
        String manufacturer = Build.MANUFACTURER;
        boolean canUse = true;
        if ("QiKU".equalsIgnoreCase(manufacturer)) canUse = false;
        else if ("oppo".equalsIgnoreCase(manufacturer) && "r7plus".equalsIgnoreCase(Build.MODEL))
            canUse = false;
        else if ("yulong".equalsIgnoreCase(manufacturer) && "coolpad".equalsIgnoreCase(Build.BRAND))
            canUse = false;
        return canUse;
    }


    /**
     * Both constructors end in initView, which creates the listener list and installs the filter.
     */
    public CommentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Used when a caret turns into a range; e.g. with a ColorSpan over [5,10), selection 7..12
     * grows to 5..12, and each end is handled on its own.
     */
    private int[] expandSelectionToSpans(int selStart, int selEnd) {
        int[] result = new int[]{selStart, selEnd};

        // If the start touches a span, expand to its start
        ColorSpan rightCander = getSpanAt(selStart, ColorSpan.class);
        if (rightCander != null) {
            result[0] = getText().getSpanStart(rightCander);
        }

        // If the end touches a span, expand to its end
        ColorSpan leftCander = getSpanAt(selEnd, ColorSpan.class);
        if (leftCander != null) {
            result[1] = getText().getSpanEnd(leftCander);
        }
        return result;
    }

    /**
     * Returns the first span of the class touching position, or null when there is none.
     */
    private <T> T getSpanAt(int position, Class<T> spanClass) {
        T span = null;
        T[] spans = getText().getSpans(position, position, spanClass);
        if (spans.length > 0) {
            span = spans[0];
        }
        return span;
    }

    private void initView() {
        selectionListeners = new ArrayList<>();
        // setFilters replaces the whole filter array, so spanDeleteFilter is the only filter this
        // view has after construction.
        setFilters(new InputFilter[]{spanDeleteFilter});
        if (!isSupportedDevice()) {
            setOnKeyListener(deleteKeyListener);
        }
    }

    /**
     * Snaps an offset inside a ClickableColorSpan, or else a PlaceholderImageSpan, to the nearer
     * edge, with ties going to the start; e.g. span [4,10): 6 → 4, 7 → 4, 8 → 10, and 4 or 10 stay
     * as they are.
     */
    private int adjustOffsetOutsideSpan(int rawOffset) {
        Object span = getSpanAt(rawOffset, ClickableColorSpan.class);
        if (span == null)
            span = getSpanAt(rawOffset, PlaceholderImageSpan.class);
        if (span != null) {
            int start = getText().getSpanStart(span);
            int end = getText().getSpanEnd(span);
            if (rawOffset > start && rawOffset < end) {
                if (rawOffset - start > end - rawOffset) {
                    rawOffset = end;
                } else {
                    rawOffset = start;
                }
            }
        }
        return rawOffset;
    }

    private int[] adjustSelectionOffsets(int selStart, int selEnd) {
        int[] result = new int[2];
        // A bare caret is snapped once and the value used for both ends, so it stays a bare caret.
        if (selStart == selEnd) {
            result[0] = result[1] = adjustOffsetOutsideSpan(selStart);
        } else {
            result[0] = adjustOffsetOutsideSpan(selStart);
            result[1] = adjustOffsetOutsideSpan(selEnd);
        }
        return result;
    }

    /**
     * Used by the IME wrapper so typed text lands after a ReplacementSpan instead of splitting it.
     */
    public int adjustOffsetForReplacementSpan(int rawOffset) {
        // -1 means there is no selection, so it passes through untouched.
        if (rawOffset == -1) {
            return rawOffset;
        }

        Editable e = getText();

        // Offsets at or past the end of the text have no span after them and are returned as
        // given.
        if (rawOffset >= e.length()) {
            return rawOffset;
        }

        // With a span over [3,6), offset 3 stays 3 and offset 4 or 5 becomes 6.
        ReplacementSpan[] spans = e.getSpans(rawOffset, rawOffset, ReplacementSpan.class);
        //贴在span的开始，返回原位置
        if (spans == null || spans.length == 0 || rawOffset == e.getSpanStart(spans[0])) {
            return rawOffset;
        }
        //位于span内部---返回span的结尾
        return e.getSpanEnd(spans[0]);
    }

    public boolean deleteSpanEndingAt(int curPtr) {
        // Used only on devices where the filter is switched off, so the two deletion paths never
        // both run.
        if (isSupportedDevice()) return false;
        Editable editable = getEditableText();
        if (editable == null) return false;
        ClickableColorSpan[] spans = editable.getSpans(curPtr, curPtr, ClickableColorSpan.class);
        if (spans == null) return false;
        ClickableColorSpan delSpan = null;
        for (ClickableColorSpan span : spans) {
            if (editable.getSpanEnd(span) == curPtr) {
                delSpan = span;
                break;
            }
        }
        if (delSpan == null) return false;
        // Removes the span's whole text in one edit, e.g. a span over [2,7) with the caret at 7
        // deletes all five characters.
        editable.replace(editable.getSpanStart(delSpan), curPtr, "");
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Wraps the IME connection; returns null when the superclass gives no connection.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection == null) return null;
        return new InputConnectionWrapper(inputConnection, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Before the IME writes, both selection ends move past any ReplacementSpan, are
                // put in order, and any range left is deleted, so the new text never goes inside
                // such a span.
                Editable editable = getEditableText();
                int start = Selection.getSelectionStart(editable);
                int end = Selection.getSelectionEnd(editable);
                if (start != -1 && end != -1) {
                    start = adjustOffsetForReplacementSpan(start);
                    end = adjustOffsetForReplacementSpan(end);

                    if (start > end) {
                        int temp = start;
                        start = end;
                        end = temp;
                    }
                    if (start != Selection.getSelectionStart(editable)
                            || end != Selection.getSelectionEnd(editable)) {
                        Selection.setSelection(editable, start, end);
                    }
                    if (start != end) {
                        getText().delete(start, end);
                    }
                }
                // Exceptions from committing are swallowed and reported to the IME as a failed
                // commit by returning false.
                try {
                    return super.commitText(text, newCursorPosition);
                } catch (Exception e) {
                }
                return false;
            }

            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                try {
                    CharSequence content = getEditableText();
                    if (null == content) return false;
                    int ceiling = content.length();
                    // Clamps both counts into 0..text length, e.g. -3 becomes 0 and 50 on a
                    // 20-character text becomes 20; an IndexOutOfBoundsException that still occurs
                    // is logged and reported as false.
                    beforeLength = Math.min(Math.max(0, beforeLength), ceiling);
                    afterLength = Math.min(Math.max(0, afterLength), ceiling);
                    return super.deleteSurroundingText(beforeLength, afterLength);
                } catch (IndexOutOfBoundsException e) {
                    NTLog.e("CommentEditView", e);
                    return false;
                }
            }

            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                Editable editable = getEditableText();
                int start = Selection.getSelectionStart(editable);
                int end = Selection.getSelectionEnd(editable);
                if (start != -1 && end != -1) {
                    start = adjustOffsetForReplacementSpan(start);
                    end = adjustOffsetForReplacementSpan(end);

                    if (start > end) {
                        int temp = start;
                        start = end;
                        end = temp;
                    }
                    if (start != Selection.getSelectionStart(editable)
                            || end != Selection.getSelectionEnd(editable)) {
                        Selection.setSelection(editable, start, end);
                    }
                    if (start != end) {
                        getText().delete(start, end);
                    }
                }
                // Same selection adjustment as commitText, but exceptions are not caught here.
                return super.setComposingText(text, newCursorPosition);
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
    }

    /**
     * Negative offsets mean there is no selection; they skip all adjustment and listener calls.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selStart < 0 || selEnd < 0) {
            super.onSelectionChanged(selStart, selEnd);
            return;
        }
        // 由光标变为选区时，将选区扩展到完整的 Span
        boolean collapsing = lastSelStart == lastSelEnd && selStart != selEnd;
        // Stored before setSelection below, so if that call re-enters this method it sees a range
        // already and takes the snapping branch instead of growing the range again.
        lastSelStart = selStart;
        lastSelEnd = selEnd;
        int[] adjustment;
        if (collapsing) {
            adjustment = expandSelectionToSpans(selStart, selEnd);
        } else {
            adjustment = adjustSelectionOffsets(selStart, selEnd);
        }
        // Only reselects when an end actually moved, which stops the adjustment from looping.
        if (adjustment[0] != selStart || adjustment[1] != selEnd) {
            Selection.setSelection(getText(), adjustment[0], adjustment[1]);
        }
        super.onSelectionChanged(selStart, selEnd);
        // Listeners get this call's raw offsets, not the adjusted ones.
        if (notifyListeners && selectionListeners != null && !selectionListeners.isEmpty()) {
            for (SelectionListener listener : selectionListeners) {
                listener.onSelectionChanged(selStart, selEnd);
            }
        }
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
    }

    /**
     * Adds rather than replaces, so every registered listener is called, and one registered twice
     * is called twice.
     */
    public void setOnSelectionListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    /**
     * A SecurityException while opening the menu is logged and null is returned, leaving
     * actionMode unchanged.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        try {
            actionMode = super.startActionMode(callback, type);
            return actionMode;
        } catch (SecurityException e) {
            NTLog.e("CommentEditView", e);
        }
        return null;
    }

    /**
     * Called with the raw offsets after each selection change that has both offsets non-negative.
     */
    public interface SelectionListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    public interface ScrollChangeListener {

    }


    public CommentEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
