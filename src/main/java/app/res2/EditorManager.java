/*
 * Process-wide entry point for the editor. install stores the app Context, and createCropper
 * returns a new crop options builder only after that. addCallback sets the shared logger.
 */
package app.res2;

import android.content.Context;

import com.netease.sdk.editor.img.crop.CropOptionsBuilder;

public class EditorManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile EditorManager instance;

    private Context appContext;

    private EditorManager() {}

    private void checkInstalled() {
        // createCropper throws this when install has not run or was given null.
        if (appContext == null) throw new IllegalStateException("NEEditor not installed");
    }

    public static EditorManager getInstance() {
        if (instance == null) {
            synchronized (EditorManager.class) {
                if (instance == null) instance = new EditorManager();
            }
        }
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public CropOptionsBuilder createCropper() {
        checkInstalled();
        return new CropOptionsBuilder();
    }
    public void install(Context context) {
        appContext = context;
    }

    /**
     * Replaces the single logger in LoggerHolder, so a later call overrides an earlier one.
     */
    public void addCallback(EditorLogger logger) {
        LoggerHolder.setLogger(logger);
    }
}
