/*
 * Replaces substrings using a fixed table, always trying the longest key that fits first. The
 * constructor reads each pair as key and replacement; it also records every key's first char and
 * the shortest and longest key lengths. translateAt rejects a position at once when its char
 * starts no key. Otherwise it tries lengths from the longest that fits down to the shortest,
 * writing the first match's replacement.
 */
package text.escape;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;

public class LookupTranslator extends AbstractCharSequenceTranslator {

    private final HashMap<String, String> lookupMap;
    private final HashSet<Character> firstChars;
    private final int minLength;
    private final int maxLength;


    public LookupTranslator(final CharSequence[]... lookup) {
        lookupMap = new HashMap<>();
        firstChars = new HashSet<>();
        int min = Integer.MAX_VALUE;
        int max = 0;
        if (lookup != null) {
            // Each entry needs a non-empty key at index 0 and a replacement at index 1. With
            // duplicate keys, the later replacement wins.
            for (final CharSequence[] seq : lookup) {
                lookupMap.put(seq[0].toString(), seq[1].toString());
                firstChars.add(seq[0].charAt(0));

                final int sz = seq[0].length();
                if (sz < min) {
                    min = sz;
                }
                if (sz > max) {
                    max = sz;
                }
            }
        }
        // With a null table, min stays Integer.MAX_VALUE and max stays 0, but firstChars is empty,
        // so no lookup is ever attempted.
        minLength = min;
        maxLength = max;
    }

    @Override
    public int translateAt(final CharSequence input, final int index, final Writer out) throws IOException {
        if (firstChars.contains(input.charAt(index))) {
            int max = maxLength;
            // Near the end of the input the window shrinks. For example, with maxLength 3, index 5
            // and length 7, only lengths 2 down to minLength are tried.
            if (index + maxLength > input.length()) {
                max = input.length() - index;
            }

            // Longest first: with keys "ab"→"X" and "a"→"Y", input "abc" at 0 writes X and returns
            // 2.
            for (int i = max; i >= minLength; i--) {
                final CharSequence subSeq = input.subSequence(index, index + i);
                final String result = lookupMap.get(subSeq.toString());

                if (result != null) {
                    out.write(result);
                    return i;
                }
            }
        }
        return 0;
    }
}
