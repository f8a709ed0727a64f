package callback;

/**
 * Result of the join-apply dialog of a motif: true once the application was sent.
 */
public interface JoinApplyCallback {
    void onResult(boolean applied);
}
