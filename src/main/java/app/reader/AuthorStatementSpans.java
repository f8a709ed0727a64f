/*
 * Builds the trailing text for a title that shows an author's statement. It returns nothing when
 * there is no statement, a plain AI-content label for the AI type, or an icon that opens an
 * explanatory popup when tapped. Unless it returns early, buildStatementSpan also makes the title
 * view visible and clears its highlight colour as side effects. The popup's text and colours
 * depend on the statement type and on the isFullView flag, and x shifts the popup horizontally.
 */
package app.reader;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.community.modules.publish.api.bean.AuthorStatement;
import com.netease.community.utils.DimensionUtils;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.res.ViewThemeExtKt;

public class AuthorStatementSpans {

    public static SpannableString createStatementSpan(AuthorStatement statement, TextView titleView, int x) {
        // Non-full-view variant, so the popup uses themed colours.
        return buildStatementSpan(statement, titleView, false, x);
    }

    public static SpannableString buildStatementSpan(final AuthorStatement statement, final TextView titleView, final boolean isFullView, final int x) {
        // A null statement, a null type or the "no" type all give an empty string and leave
        // titleView unchanged.
        if (statement == null || statement.getStatementType() == null || statement.getStatementType() == AuthorStatement.STATEMENT_TYPE_NO) {
            return new SpannableString("");
        }
        titleView.setVisibility(View.VISIBLE);
        // A transparent highlight stops the tapped span from flashing a colour.
        titleView.setHighlightColor(Color.TRANSPARENT);
        if (statement.getStatementType() == AuthorStatement.STATEMENT_TYPE_AI) {
            // The AI label is plain text with no icon and no click handling.
            return new SpannableString("·笔记含AI生成内容");
        }
        // The two leading spaces leave a gap before the icon. The three characters "img" at
        // indices 2 to 5 are placeholders the ImageSpan draws over, and the rest stays as plain
        // text.
        SpannableString ss = new SpannableString("  img创作者声明");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                // Drops pending input, such as a queued long press on the view, so the tap only
                // opens the popup.
                v.cancelPendingInputEvents();
                View contentView = LayoutInflater.from(Core.context()).inflate(AppLayouts.detail_author_statement_layout, null);
                PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setFocusable(false);
                // Being outside-touchable with a background set lets a tap outside the popup
                // dismiss it.
                popupWindow.setOutsideTouchable(true);
                String text;
                // Own-photo statements join the shooting date and location into one sentence;
                // every other type uses the statement's display text.
                if (statement.getStatementType() == AuthorStatement.STATEMENT_TYPE_OWN_PHOTO) {
                    StringBuilder builder = new StringBuilder();
                    text = builder.append("拍摄于")
                            .append(statement.getOwnDate())
                            .append("，")
                            .append(statement.getOwnLocation()).toString();
                } else {
                    text = statement.getDisplayText();
                }
                ((TextView) contentView.findViewById(ViewIds.text)).setText(text);
                // The full view uses white text on a black bubble; otherwise the text colour and
                // background follow the theme.
                if (isFullView) {
                    ((TextView) contentView.findViewById(ViewIds.text)).setTextColor(Core.context().getResources().getColor(ColorRes2.white));
                    contentView.setBackground(Core.context().getDrawable(DrawableIds.icon_author_statement_pop_bg_black));
                } else {
                    ViewThemeExtKt.applyThemeTextColor(((TextView) contentView.findViewById(ViewIds.text)), ColorRes2.bee_Black33);
                    ViewThemeExtKt.applyThemeBackgroundRes(contentView, DrawableIds.icon_author_statement_pop_bg);
                }
                // The popup is shifted left by 42dp minus x and up by the title's measured height
                // plus 50dp, so it sits above the title, not below it; for example, at density 3
                // with x = 100px, xoff = -126 + 100 = -26px.
                popupWindow.showAsDropDown(titleView, -(int) DimensionUtils.dipToPx(42) + x, -titleView.getMeasuredHeight() - (int) DimensionUtils.dipToPx(50));

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Suppresses the underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        };
        // The clickable span and the image span cover the same range, 2 to 5, so tapping the icon
        // fires onClick.
        ss.setSpan(clickableSpan, 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawable = Core.context().getDrawable(DrawableIds.icon_author_statement_tip);
        // ImageSpan needs bounds to draw; using the intrinsic size keeps the icon at its natural
        // size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
        ss.setSpan(imageSpan, 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//要进行替换的起始位置和结束位置
        return ss;
    }
}
