/*
 * Keeps a bounded in-memory list of the most recent event strings, with an optional description
 * appended to each.
 */
package app.lifecycle;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EventLog {

    private static final int MAX_ENTRIES = 8;

    private static List<String> entries = new ArrayList<>();

    private static List<String> recentEntries = new ArrayList<>(MAX_ENTRIES / 4);

    public static void addEntry(@Nullable String entry, @Nullable String desc) {
        if (TextUtils.isEmpty(entry)) {
            return;
        }

        if (!TextUtils.isEmpty(desc)) {
            // For example, entry "open" with desc "feed" is stored as "open,(feed)".
            entry += ",(" + desc + ")";
        }

        synchronized (entries) {
            if (entries == null) {
                entries = new ArrayList<>();
            }

            // The list holds at most 8 entries; once it is full, the oldest entry at index 0 is
            // dropped before the new one is added.
            if (entries.size() >= MAX_ENTRIES) {
                entries.remove(0);
            }

            entries.add(entry);
        }
    }
}
