/*
 * Receives one puzzle result, or null when none is available.
 */
package com.netease.urs;

import androidx.annotation.Nullable;

import com.netease.urs.modules.calculationverification.PuzzleResult;

public interface PuzzleCallback {

    void onResult(@Nullable PuzzleResult result);

}
