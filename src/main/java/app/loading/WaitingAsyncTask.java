/*
 * Runs a background job while showing a waiting dialog on the activity, taking its message,
 * visibility and cancelability from a Bundle filled by addParams. onPreExecute shows the dialog,
 * and onPostExecute or onCancelled dismisses it; dismissing it through its listener cancels the
 * task. Subclasses supply doInBackground.
 */
package app.loading;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;

import java.lang.ref.WeakReference;

import callback.DismissListener;
import dialog.DialogHelper;

/**
 * 等待菊花转的流程异步处理
 */
public class WaitingAsyncTask<T> extends AsyncTask<Void, Void, T> implements DismissListener {

    /**
     * 等待提示消息
     */
    public static String KEY_WAIT_MSG = "waitingtask_param_wait_msg";
    /**
     * 是否展示等待菊花
     */
    public static String KEY_SHOW_LOADING = "waitingtask_param_show_loading";
    /**
     * 是否可以取消
     */
    public static String KEY_CANCEL_ABLE = "waitingtask_param_cancel_able";

    /**
     * Held weakly so the task does not keep the activity alive; the application context stays
     * usable after that.
     */
    private WeakReference<FragmentActivity> activityRef;
    private Context appContext;

    private BaseDialogFragment2 dialog;

    private Bundle params = new Bundle();

    public WaitingAsyncTask(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    private FragmentActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Call before execute, since onPreExecute reads the keys; a later bundle overwrites keys it
     * shares with an earlier one.
     */
    public void addParams(Bundle bundle) {
        if (bundle != null) {
            params.putAll(bundle);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dialog != null) {
            // Dismiss errors are swallowed and the field is cleared either way, so a second end
            // callback does nothing.
            if (dialog.isShowing2()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            dialog = null;
        }
    }

    @Override
    public void onDismiss() {
        // true asks AsyncTask to interrupt the worker thread if it is running.
        this.cancel(true);
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        if (dialog != null) {
            if (dialog.isShowing2()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            dialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        FragmentActivity activity = getActivity();


        // By default the dialog is not cancelable and loading is shown; without a live activity no
        // dialog is made.
        boolean cancelable = params.getBoolean(KEY_CANCEL_ABLE,false);
        if (params.getBoolean(KEY_SHOW_LOADING,true) && activity != null) {

            dialog = DialogHelper.builder().message(params.getString(KEY_WAIT_MSG))
                    .cancelable(cancelable)
                    .dismissListener(this)
                    .show(getActivity());
        }
    }

    /**
     * Subclasses must override this; the base version throws AbstractMethodError.
     */
    protected T doInBackground(Void... params) {
        throw new AbstractMethodError();
    }
}
