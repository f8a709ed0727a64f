/*
 * Returns an EditText's content without outer whitespace, but keeps one trailing space when the
 * text ends at a clickable or colored span.
 */
package text;

import android.text.TextUtils;
import android.widget.EditText;

import textspan.ClickableColorSpan;
import textspan.ColorForegroundSpan;

import com.netease.cm.core.utils.DataUtils;

public class EditTextUtils {

    public static String getTrimmedText(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        String original = editText.getText().toString();
        // Collapses a CRLF that directly follows the marker literal, so that line break is not
        // treated as trailing whitespace.
        String content = original.replace("[语音]" + '\r' + '\n', "[语音]");
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String trimmedText = content.trim();
        if (trimmedText.length() == content.length()) {//首尾没空格
            return trimmedText;
        }
        String originalTrimmed = original.trim();
        // The offset just past the last non-whitespace character of the raw text, e.g. "  @bob  "
        // gives 2 + 4 = 6. A span at that offset means the text ends in a span, so a space is
        // appended.
        int startPosition = original.lastIndexOf(originalTrimmed) + originalTrimmed.length();
        if (TextUtils.isEmpty(trimmedText) || (!DataUtils.valid(editText.getText().getSpans(startPosition, startPosition, ClickableColorSpan.class))
                && !DataUtils.valid(editText.getText().getSpans(startPosition, startPosition, ColorForegroundSpan.class)))) {
            return trimmedText;
        }
        return trimmedText + " ";
    }
}
