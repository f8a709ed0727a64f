package task;

/**
 * A result that comes later: listeners added to it run once it completes, with its result or its
 * exception.
 */
public abstract class BaseTask<TResult> {

    public abstract BaseTask<TResult> continueWith(Continuation<TResult> continuation);

    public abstract BaseTask<TResult> addOnFailureListener(OnFailureListener onFailureListener);

    public abstract BaseTask<TResult> addOnSuccessListener(OnSuccessListener<TResult> onSuccessListener);

    public abstract Exception getException();

    public abstract TResult getResult();

    public abstract boolean isCanceled();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
