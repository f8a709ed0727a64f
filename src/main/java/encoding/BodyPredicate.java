/*
 * Contract for a yes/no check on an OkHttp request body.
 */
package encoding;

import okhttp3.RequestBody;

public interface BodyPredicate {

    boolean test(RequestBody requestBody);

}
