package upload.handler;

/**
 * Mutable success flag plus failure message. setMessage also marks failure, while markSuccess
 * leaves any earlier message in place.
 */
public class UploadResult {

    private boolean success;

    private String message;

    UploadResult() {
    }

    public UploadResult setMessage(String msg) {
        this.success = false;
        this.message = msg;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public UploadResult markSuccess() {
        this.success = true;
        return this;
    }
}
