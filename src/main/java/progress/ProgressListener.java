/*
 * Receives byte progress of a request body write, total first, then written.
 */
package progress;

public interface ProgressListener {
    /**
     * return 是否停止返回
     */
    boolean onProgress(long total, long written);
}
