package share.result;

/**
 * What a share hands back to the one who started it.
 */
public final class ShareResultCallback {

    private ShareResultCallback() {
    }

    public interface Listener {
        /**
         * The platform's share was built and handed to its SDK (or failed to be).
         */
        void onShared(String platform);
    }
}
