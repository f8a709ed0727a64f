/*
 * Null-tolerant equality that delegates to Objects.equals, so two nulls compare equal.
 */
package compat;

import java.util.Objects;

public class ObjectsCompat {
    public final static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
