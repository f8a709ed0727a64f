/*
 * Keeps the current session id and start time in memory and mirrors them into the galaxy_pref
 * preferences, along with a pause time, so a later run can recover the session. An id is six
 * random lowercase letters followed by the current time in milliseconds, so letters kfpxam at 5000
 * give kfpxam5000. Every non-private method synchronizes on the instance.
 */
package com.netease.galaxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Random;

class SessionManager {

    private long sessionStartTime;
    private String sessionId;

    private String generateSessionId() {
        long timestamp = DeviceInfoProvider.getCurrentTimeMillis();
        return randomLetters(6) + String.valueOf(timestamp);
    }

    private String randomLetters(int length) {
        char[] letters = new char[length];
        Random random = new Random();
        for (int i = 0; i < letters.length; i++) {
            // 97: 'a'
            int number = random.nextInt(26) + 97;
            letters[i] = (char) number;
        }
        return new String(letters);
    }

    /**
     * Every save resets the pause time to 0, so a pause left from the previous session cannot make
     * SessionEventTask recover it. commit writes synchronously before returning.
     */
    private void saveSession(Context context, String sessionId,
                             long sessionStartTime) {
        SharedPreferences.Editor editor = PrefsUtil.getPrefs(context,
                "galaxy_pref").edit();
        editor.putString(PrefKeys.prefKey1, sessionId);
        editor.putLong(PrefKeys.prefKey2, sessionStartTime);
        editor.putLong(PrefKeys.prefKey3, 0L);
        editor.commit();
    }

    synchronized void clearSession(Context context) {
        Logger2.logInfo("clear session, sessionId:" + this.sessionId
                + "; session start time:" + this.sessionStartTime);
        // Clearing persists the empty id and a zero start, which leaves hasNoSession true.
        sessionId = "";
        sessionStartTime = 0L;
        saveSession(context, sessionId, sessionStartTime);
    }

    synchronized void startSession(Context context) {
        this.sessionId = generateSessionId();
        this.sessionStartTime = DeviceInfoProvider.getCurrentTimeMillis();
        saveSession(context, sessionId, sessionStartTime);
        Logger2.logInfo("Start session, sessionId:" + this.sessionId
                + "; session start time:" + this.sessionStartTime);
    }

    /**
     * These getters read the persisted values, not the in-memory fields. The defaults "" and 0
     * mean nothing has been saved.
     */
    synchronized String getSavedSessionId(Context context) {
        return PrefsUtil.getStringPrefFromFile(context, "galaxy_pref",
                PrefKeys.prefKey1, "");
    }

    synchronized long getSavedPauseTime(Context context) {
        return PrefsUtil.getLongPref(context, "galaxy_pref",
                PrefKeys.prefKey3, 0L);
    }

    synchronized long getSavedStartTime(Context context) {
        return PrefsUtil.getLongPref(context, "galaxy_pref",
                PrefKeys.prefKey2, 0L);
    }

    synchronized String getSessionId() {
        return sessionId;
    }

    synchronized long getSessionStartTime() {
        return sessionStartTime;
    }

    /**
     * True before any start, while the id is still null, and after clearSession sets it to "".
     */
    synchronized boolean hasNoSession() {
        return TextUtils.isEmpty(sessionId);
    }

    /**
     * Writes only the pause time and leaves the saved id and start time in place.
     */
    synchronized void savePauseTime(Context context, long pauseTime) {
        PrefsUtil.putLongPref(context,
                "galaxy_pref", PrefKeys.prefKey3, pauseTime);
    }

}
