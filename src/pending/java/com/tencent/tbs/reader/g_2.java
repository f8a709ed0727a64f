/*
 * Manages a reader instance together with the e_2 helper that opens files with it. Callers first
 * use a(Context, callback), which gets the reader from b_2's shared instance under tag 3 and
 * builds the helper. The four-argument a then opens a file through the helper, and a() tears both
 * down. The helper is null until that setup call, so opening a file before it throws a
 * NullPointerException unless the dialog path returns first.
 */
package com.tencent.tbs.reader;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class g_2 {
    public static final String c = "TbsReaderManager";
    protected ITbsReader a = null;
    protected e_2 b = null;

    public int a(Context context, Bundle args, ITbsReaderCallback callback, FrameLayout readerContainer) {
        View dummyView = null;
        if (a(args)) {
            dummyView = b_2.i().b(context);
            // If no view is produced, or showing the dialog throws, the file is opened normally
            // and the view, which may be null, is passed along.
            if (dummyView != null) {
                // for the special file the view is shown in a dialog instead of being opened
                try {
                    new AlertDialog.Builder(context).setView(dummyView).show();
                    return 0;
                } catch (Throwable e) {
                }
            }
        }
        return this.b.a(context, args, readerContainer, dummyView);
    }

    public ITbsReader b() {
        return this.a;
    }

    public c_2 a(Context context) {
        return new c_2(context, this.a);
    }

    protected e_2 a(Context context, ITbsReaderCallback callback, int tag) {
        // The reader gets the application context, while the helper keeps the caller's context.
        this.a = b_2.i().a(context.getApplicationContext(), Integer.valueOf(tag), callback);
        return new e_2(context, this.a);
    }

    /**
     * The helper is released before the reader is destroyed, and both are nulled so a second call
     * does nothing.
     */
    public void a() {
        if (this.b != null) {
            this.b.b();
        }
        this.b = null;
        if (this.a != null) {
            this.a.destroy();
            this.a = null;
        }
    }

    public void a(Integer key, Integer value) {
        if (this.b != null) {
            // Dropped silently when no helper exists.
            this.b.a(key, value);
        }
    }

    public void a(Integer cmd, Object param1, Object param2) {
        if (this.a != null) {
            this.a.doCommand(cmd, param1, param2);
        }
    }

    public boolean a(Context context, ITbsReaderCallback callback) {
        this.b = a(context, callback, 3);
        // True only when a helper was built and its check against the context passes.
        return (this.b == null || !this.b.a(context)) ? false : true;
    }

    private boolean a(Bundle params) {
        if (params == null) {
            return false;
        }
        String filePath = params.getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // lastIndexOf greater than 0 requires the name to occur after the first character, so a
        // path that is just the bare name does not match.
        return filePath.lastIndexOf("65b46dc5-21ad-4098-bf53-9b2fc9edf259.xlsx") > 0;
    }
}
