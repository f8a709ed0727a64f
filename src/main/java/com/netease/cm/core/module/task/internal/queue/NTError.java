/*
 * Callback that receives a Throwable together with the Bundle parameters.
 */
package com.netease.cm.core.module.task.internal.queue;

import android.os.Bundle;

public interface NTError {

    void doing(Throwable throwable, Bundle params);
}
