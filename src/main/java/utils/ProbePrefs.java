/*
 * Lazily created singleton that writes the next fetch time string into private shared preferences;
 * context must be assigned before any save call.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProbePrefs {

    private static ProbePrefs INSTANCE;
    public Context context;

    private ProbePrefs() {
    }

    public static ProbePrefs getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProbePrefs();
        }

        return INSTANCE;
    }

    public final void saveNextFetchTime(String time) {
        SharedPreferences preferences = context.getSharedPreferences("probe_rec", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("next_fetch_time", time);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously,
        // without reporting failure.
        editor.apply();
    }
}
