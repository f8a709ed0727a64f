package callback;

import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;

/**
 * Callback of a page's pre-request (PreRequestApi): the answer is kept on the task for the page to
 * take later (NTESWebView), and a page already waiting for it through the task's synchronous
 * callback gets it at once.
 */
public class PreRequestCallback implements RequestTask.RequestCallback {

    private final PreRequestTask task;

    public PreRequestCallback(PreRequestTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String result, RequestTask.ResponseProcessor responseProcessor) {
        task.setResult(result);
        task.setStep(PreRequestTask.REQUEST_STEP_SUCCESS);
        RequestTask.RequestCallback waiting = task.getSynCallback();
        if (waiting != null) {
            waiting.onResult(result, responseProcessor);
        }
    }

    @Override
    public void onError(String error) {
        task.setStep(PreRequestTask.REQUEST_STEP_ERROR);
        RequestTask.RequestCallback waiting = task.getSynCallback();
        if (waiting != null) {
            waiting.onError(error);
        }
    }
}
