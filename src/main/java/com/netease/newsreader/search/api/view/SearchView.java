/*
 * Links an EditText and a cancel label to a SearchViewContract presenter. Each text change the
 * user makes goes to either showHistory or onKeywordChanged. The IME search action and submit send
 * the text as SearchData to showSearchData, and cancel calls hideRecommend. No presenter call is
 * made while the presenter is null.
 */
package com.netease.newsreader.search.api.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.newsreader.search.api.bean.SearchData;

import search4.SearchViewContract;

/**
 * Search bar of the search screen: an input field and a cancel button. Typing reports the keyword,
 * an empty field asks for the history, the IME search action (or submit()) starts a search, and
 * cancel hands back to the screen.
 */
public class SearchView extends LinearLayout implements TextWatcher {

    private final EditText editText;
    private SearchViewContract presenter;
    /**
     * True only while setSearchText writes the field, so afterTextChanged ignores that change.
     */
    private boolean silent;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.addTextChangedListener(this);
        // Only IME_ACTION_SEARCH is handled; other actions return false and get the default
        // behaviour. So imeOptions must ask for the search action for the keyboard key to search.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submit();
                return true;
            }
            return false;
        });
        // Zero width with weight 1 makes the field fill the space the cancel label leaves in the
        // row.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.hideRecommend();
            }
        });
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPresenter(SearchViewContract presenter) {
        this.presenter = presenter;
    }

    public void setHintText(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public String getSearchText() {
        return editText.getText().toString();
    }

    /**
     * Fills the field without reporting the keyword; with search true the text is searched at once.
     */
    public void setSearchText(String text, boolean search) {
        silent = true;
        editText.setText(text);
        // Moves the cursor to the end of the new text.
        editText.setSelection(editText.getText().length());
        silent = false;
        if (search) {
            submit();
        }
    }

    public void setQuery(String query, boolean submit) {
        setSearchText(query, submit);
    }

    /**
     * Searches the current text; an empty or blank text starts nothing.
     */
    public void submit() {
        SearchData data = new SearchData.SearchDataBuilder(getSearchText()).build();
        if (presenter != null && SearchData.valid(data)) {
            presenter.showSearchData(data);
        }
    }

    public void clearInput() {
        // This write is not silent, so the now-empty text reaches afterTextChanged and the
        // presenter is asked for the history.
        editText.setText(null);
    }

    @Override
    public void clearFocus() {
        editText.clearFocus();
        super.clearFocus();
    }

    public void setKeyboardShown(boolean shown, int delayMillis) {
        // The body runs on the UI thread after delayMillis. Showing first requests focus, because
        // the soft input is shown for the focused field.
        postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (shown) {
                editText.requestFocus();
                imm.showSoftInput(editText, 0);
            } else {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, delayMillis);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (silent || presenter == null) return;
        String keyword = s.toString();
        // Blank text such as "  " asks for the history. Any other text is passed on untrimmed, so
        // " cat" is reported as " cat".
        if (TextUtils.isEmpty(keyword.trim())) {
            presenter.showHistory();
        } else {
            presenter.onKeywordChanged(keyword);
        }
    }
}
