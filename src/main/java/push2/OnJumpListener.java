/*
 * Callback that receives a resolved jump Uri and the Intent built for it.
 */
package push2;

import android.content.Intent;
import android.net.Uri;

public interface OnJumpListener {
    void onJump(Uri path, Intent targetIntent);
}
