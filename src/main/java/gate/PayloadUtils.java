/*
 * Null-safe helpers that check whether a VideoItem carries both data and a view, and that fetch
 * its data cast to a requested type.
 */
package gate;

import app.video.model.VideoItem;

public class PayloadUtils {
    public static boolean hasPayload(VideoItem item) {
        return item != null && item.getData() != null && item.getView() != null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPayloadAs(VideoItem item, Class<T> clazz) {
        // Returns null instead of throwing when the item or its data is missing or the data is not
        // a clazz instance; clazz itself must be non-null.
        if (item != null && item.getData() != null
                && clazz.isInstance(item.getData())) {
            return (T) item.getData();
        }
        return null;
    }
}
