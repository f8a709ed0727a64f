/*
 * Runs background work on a shared executor, optionally with a non-cancelable Dialog on screen,
 * and hands the outcome to subclass hooks on the UI thread. executeTask starts the task,
 * onPreExecute shows the dialog, and doInBackground calls runInBackground and stores any thrown
 * error. onPostExecute then dismisses the dialog and calls either onError or onResult. Each UI
 * callback first checks isInvalid, so a missing context, a detached fragment or a finishing
 * Activity receives no callback.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;

public abstract class BaseDialogTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Fragment fragment;

    /**
     * Set only in doInBackground; when it is non-null, onPostExecute calls onError instead of
     * onResult.
     */
    protected Throwable error = null;
    private DialogInterface.OnCancelListener cancelListener;
    protected Context context;
    private String dialogMessage = null;
    /**
     * Non-null exactly when dialogMessage is non-null, because the constructor assigns both
     * together, so the dialogMessage checks guard every use of dialog.
     */
    private Dialog dialog;

    public BaseDialogTask(Context context) {
        this(context, null);
    }

    protected abstract Result runInBackground(Params... params) throws IOException, JSONException;

    protected abstract void onResult(Result result);

    protected boolean isInvalid() {
        // True when there is no context, when a fragment is set but not added, or when the context
        // is a finishing Activity that is not a Destroyable asking to keep its callbacks.
        return context == null || !(fragment == null || fragment.isAdded()) || (context instanceof Activity && ((Activity) context).isFinishing() && (!(context instanceof Destroyable) || !((Destroyable) context).keepsCallbacksWhenFinishing()));
    }

    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        // Outside debug mode a task that is already running is not started again and null is
        // returned; a shut-down executor also yields null.
        if (!DebugModeChecker.isDebug() && getStatus() == Status.RUNNING) {
            return null;
        } else {
            ExecutorService executor = ThreadUtils2.executor;
            return executor.isShutdown() ? null : executeOnExecutor(executor, params);
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        if (context != null) {
            Thread.currentThread().setName(getClass().getName() + "#" + context.getClass().getName());
        }

        try {
            return runInBackground(params);
        } catch (Throwable ex) {
            ex.printStackTrace();
            error = ex;
        }

        return null;
    }

    protected void onProgressUi(Progress... values) {

    }

    protected void onError(Throwable throwable) {
    }

    protected void onCancelledUi() {

    }

    @Override
    @Deprecated
    protected void onCancelled() {
        super.onCancelled();

        if (isInvalid()) {
            return;
        }

        if (dialogMessage != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        onCancelledUi();
    }

    @Override
    @Deprecated
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        if (isInvalid()) {
            return;
        }

        if (dialogMessage != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (error != null) {
            onError(error);
        } else {
            onResult(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialogMessage != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A cancel that arrives after the task has finished is ignored; otherwise the
                    // task is cancelled with interruption and the listener, if one is set, is
                    // told.
                    if (getStatus() != Status.FINISHED) {
                        cancel(true);
                        if (cancelListener != null) {
                            cancelListener.onCancel(BaseDialogTask.this.dialog);
                        }
                    }

                }
            });

            // When the host is already invalid, the dialog is not shown and the task is cancelled
            // at once.
            if (isInvalid()) {
                cancel(true);
            } else {
                dialog.show();
            }
        }
    }

    @Override
    @Deprecated
    protected void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);

        if (isInvalid()) {
            return;
        }

        onProgressUi(values);
    }

    public BaseDialogTask(Context context, String message) {
        this(context, message, false);
    }

    public BaseDialogTask(Context context, String message, boolean cancelable) {
        this.context = context;
        // A dialog is built only for a non-null message with cancelable false; passing true means
        // there is no dialog at all.
        if (!cancelable && message != null) {
            dialogMessage = message;
            dialog = new Dialog(context);
            if (dialog.getWindow() != null) {
                dialog.getWindow().clearFlags(2);
            }

            dialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Lets a finishing Activity opt in to still receiving this task's UI callbacks by returning
     * true.
     */
    public interface Destroyable {
        boolean keepsCallbacksWhenFinishing();
    }
}
