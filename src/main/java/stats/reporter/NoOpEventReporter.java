package stats.reporter;

/**
 * Drops every report. Use it where an EventReporter is needed but nothing should be recorded.
 */
public class NoOpEventReporter<T> implements EventReporter<T> {
    @Override
    public void reportDuration(String cmd, long data1, long data2, int result) {

    }

    @Override
    public void reportCount(String cmd, int result) {

    }


    @Override
    public void reportFlag(String cmd, int data1, boolean isLive) {

    }

    @Override
    public void reportDetail(String status, String type, String value, int number, T data) {

    }

    @Override
    public void reportItem(String cmd, T data1, int data2) {

    }
}
