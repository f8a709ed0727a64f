/*
 * Receives a business name with optional PuzzleData, then a possibly null business name with a
 * PuzzleCallback.
 */
package com.netease.urs;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.netease.urs.modules.calculationverification.PuzzleData;

/**
 * 易盾二次验证回调接口，可在任意线程回调。
 */
public interface VerifyCallback {
    @AnyThread
    void onPuzzleData(String businessName, @Nullable PuzzleData puzzleData);

    @AnyThread
    void onPuzzleResult(@Nullable String businessName, PuzzleCallback puzzles);
}
