/*
 * Callback for one step that receives the NTQueue and its Bundle parameters.
 */
package com.netease.cm.core.module.task.internal.queue;

import android.os.Bundle;

public interface NTDo {

    void doing(NTQueue queue, Bundle params);
}
