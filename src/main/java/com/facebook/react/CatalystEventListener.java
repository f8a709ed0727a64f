/*
 * Callback that receives a possibly null CatalystInstance once initialization finishes.
 */
package com.facebook.react;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.CatalystInstance;

public interface CatalystEventListener {
    void onInitFinished(@Nullable CatalystInstance catalystInstance);
}
