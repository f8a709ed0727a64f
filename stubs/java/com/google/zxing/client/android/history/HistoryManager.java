/*
 * Stand-in for a class of the ZXing Barcode Scanner app (its android module is served by no
 * registry). Written from the calls of com.netease.community.biz.qrcode.QRCodeFragment; the camera
 * and decoding run on zxing-android-embedded and ZXing core.
 */
package com.google.zxing.client.android.history;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan history: the newest scans first, at most 100, kept in the default preferences as one
 * line per scan (format, time, text).
 */
public final class HistoryManager {

    private static final String PREF_KEY = "zxing_scan_history";
    private static final int MAX_ITEMS = 100;

    private final SharedPreferences prefs;

    public HistoryManager(Activity activity) {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public void addHistoryItem(Result result, ResultHandler handler) {
        if (result == null || result.getText() == null) {
            return;
        }
        List<String> lines = readLines();
        String line = result.getBarcodeFormat() + "\t" + result.getTimestamp() + "\t"
                + result.getText().replace("\n", " ");
        lines.add(0, line);
        writeLines(lines);
    }

    public void trimHistory() {
        writeLines(readLines());
    }

    /**
     * The entry at this position, newest first.
     */
    public HistoryItem buildHistoryItem(int number) {
        String[] parts = readLines().get(number).split("\t", 3);
        Result result = new Result(parts[2], null, null, BarcodeFormat.valueOf(parts[0]), Long.parseLong(parts[1]));
        return new HistoryItem(result);
    }

    private List<String> readLines() {
        List<String> lines = new ArrayList<>();
        String stored = prefs.getString(PREF_KEY, "");
        for (String line : stored.split("\n")) {
            if (line.split("\t", 3).length == 3) {
                lines.add(line);
            }
        }
        return lines;
    }

    private void writeLines(List<String> lines) {
        List<String> kept = lines.size() > MAX_ITEMS ? lines.subList(0, MAX_ITEMS) : lines;
        prefs.edit().putString(PREF_KEY, String.join("\n", kept)).apply();
    }

    public static final class HistoryItem {
        private final Result result;

        HistoryItem(Result result) {
            this.result = result;
        }

        public Result getResult() {
            return result;
        }
    }
}
