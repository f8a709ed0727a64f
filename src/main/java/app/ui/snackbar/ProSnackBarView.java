/*
 * Renders a snack bar's message line from ProSnackBarParams. getLayoutId names the layout, and
 * bindView applies the params to its tv_message text view and keeps the colour resource, so
 * refreshTheme can apply it again later. The params class is a fluent builder whose getViewClass
 * names this component.
 */
package app.ui.snackbar;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.newsreader.ui.snackbar.BaseComponent;
import com.netease.newsreader.ui.snackbar.NTESnackBar;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import res.AppLayouts;

/**
 * Message slot of a snack bar: one title text; its colour is reapplied on theme changes.
 */
public class ProSnackBarView extends BaseComponent<ProSnackBarView.ProSnackBarParams> {

    /**
     * Set in bindView, and refreshTheme depends on it, so the theme must not be refreshed before
     * binding.
     */
    private MyTextView textView;
    private int textColorRes;

    @Override
    protected int getLayoutId() {
        return AppLayouts.snackbar_pro_comp_message;
    }

    @Override
    protected void bindView(@NonNull View view, @NonNull ProSnackBarParams param) {
        textView = view.findViewById(ViewIds.tv_message);
        textView.setText(param.title);
        // A null typeface keeps the default font and changes only its style.
        textView.setTypeface(null, param.bold ? Typeface.BOLD : Typeface.NORMAL);
        if (param.maxLines > 0) {
            textView.setMaxLines(param.maxLines);
        }
        // Only MarginLayoutParams carry a left margin; with any other params the layout's margin
        // stays. dp2px scales by screen density, so 16 dp at a density of 2.0 gives 32 px before
        // the int cast drops any fraction.
        if (param.leftMarginDp != null && textView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            lps.leftMargin = (int) ScreenUtils.dp2px(param.leftMarginDp);
            textView.setLayoutParams(lps);
        }
        textColorRes = param.textColorRes;
        // Applies the stored colour straight away, through the same path a later theme change
        // takes.
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        ThemeManager2.getInstance().setTextColor(textView, textColorRes);
    }

    public static class ProSnackBarParams implements NTESnackBar.ViewClassProvider {
        String title;
        @ColorRes
        int textColorRes = ColorRes2.milk_Text;
        boolean bold;
        /**
         * 0 keeps the layout's own line limit; a null margin keeps the layout's margin.
         */
        int maxLines;
        /**
         * An Integer rather than an int, so that "not set" is distinct from a margin of 0;
         * setLeftMarginDp boxes its int argument.
         */
        Integer leftMarginDp;

        @NonNull
        @Override
        public Class<? extends NTESnackBar.CustomViewCallback> getViewClass() {
            return ProSnackBarView.class;
        }

        public ProSnackBarParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public ProSnackBarParams setTextColorRes(@ColorRes int textColorRes) {
            this.textColorRes = textColorRes;
            return this;
        }

        public ProSnackBarParams setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public ProSnackBarParams setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public ProSnackBarParams setLeftMarginDp(int leftMarginDp) {
            this.leftMarginDp = leftMarginDp;
            return this;
        }
    }
}
