package stats.reporter;

/**
 * Publish listener base: each report goes to its named callback (progress, start, fail, success),
 * which does nothing until a subclass overrides it.
 */
public class NoOpEventReporter<T> implements EventReporter<T> {
    @Override
    public void reportDuration(String cmd, long data1, long data2, int result) {
        updateProgress(cmd, data1, data2, result);
    }

    @Override
    public void reportCount(String cmd, int result) {
        onStart(cmd, result);
    }


    @Override
    public void reportFlag(String cmd, int data1, boolean isLive) {

    }

    @Override
    public void reportDetail(String status, String type, String value, int number, T data) {
        onFail(status, type, value, number, data);
    }

    @Override
    public void reportItem(String cmd, T data1, int data2) {
        onSuccess(cmd, data1, data2);
    }

    public void updateProgress(String id, long progress, long total, int draftType) {

    }

    public void onStart(String id, int draftType) {

    }

    public void onFail(String id, String errCode, String errMsg, int draftType, T failMsgData) {

    }

    public void onSuccess(String id, T responseData, int draftType) {

    }
}
