/*
 * Tests a string against a rule that may depend on an Android Context.
 */
package app.utils;

import android.content.Context;

public interface ContextStringMatcher {

    boolean matches(Context context, String text);
}
