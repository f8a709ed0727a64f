/*
 * Base class for text translators built on a template step. translateInto walks the input and, at
 * each position, asks the subclass's translateAt to write a replacement and report how many code
 * points it consumed. When translateAt consumes nothing, the current char is copied unchanged,
 * along with a following low surrogate, so surrogate pairs are never split. translate wraps this
 * with a StringWriter and rethrows IOException unchecked.
 */
package text.escape;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;

public abstract class AbstractCharSequenceTranslator {

    /**
     * Upper-case hex digit characters, indexed by values 0 through 15.
     */
    static final char[] HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',  'E',  'F'};

    public final String translate(final CharSequence input) {
        if (input == null) {
            return null;
        }
        try {
            // Starting capacity is twice the input length, leaving room for replacements that grow
            // the text.
            final StringWriter writer = new StringWriter(input.length() * 2);
            translateInto(input, writer);
            return writer.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void translateInto(final CharSequence input, final Writer writer) throws IOException {
        if (writer == null) {
            throw new IllegalArgumentException("The Writer must not be null");
        }
        if (input == null) {
            return;
        }

        int pos = 0;
        final int len = input.length();
        while (pos < len) {
            final int consumed = translateAt(input, pos, writer);
            // Zero means no match here: the char is copied verbatim. If it is a high surrogate
            // followed by a low one, both are copied together.
            if (consumed == 0) {
                final char c1 = input.charAt(pos);
                writer.write(c1);
                pos++;
                if (Character.isHighSurrogate(c1)&& pos < len) {
                    final char c2 = input.charAt(pos);
                    if (Character.isLowSurrogate(c2)) {
                        writer.write(c2);
                        pos++;
                    }
                }
                continue;
            }

            // consumed counts code points, so each step advances by one or two chars. For example,
            // consuming 1 at a surrogate pair moves pos by 2.
            for (int pt = 0; pt < consumed; pt++) {
                pos += Character.charCount(Character.codePointAt(input, pos));
            }
        }
    }

    public abstract int translateAt(CharSequence input, int index, Writer writer) throws IOException;

}
