/*
 * Null-tolerant list check, true only for a non-null list with elements.
 */
package request2;

import java.util.List;

public final class ListUtils {

    public static boolean isNotEmpty(List<?> target) {
        return target != null && !target.isEmpty();
    }
}
