/*
 * Solves a counter puzzle by hashing the puzzle string with the decimal counter 1, 2, 3 and so on
 * appended. It keeps the hash compareHex ranks best and stops on time limits. The result goes into
 * a PuzzleResult attached to the puzzle.
 */
package com.netease.urs.modules.calculationverification;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.urs.HashUtils;
import com.netease.urs.HexUtils;

import java.math.BigInteger;
import java.util.Map;

class IncrementalHashSolver {

    public void solve(@NonNull Puzzle puzzle) {
        Map<String, String> args = puzzle.args;
        if (args == null) {
            return;
        }
        String target = args.get("target");
        String sPuzzle = args.get("puzzle");
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(sPuzzle)) {
            return;
        }
        BigInteger targetVal = new BigInteger(target, 16);
        PuzzleResult result = new PuzzleResult(puzzle.sid, sPuzzle);
        puzzle.result = result;
        long minLimitTime = puzzle.minTime;
        long maxRunTime = puzzle.maxTime;
        long startTimestamp = System.currentTimeMillis();
        String minHash = null;
        long n = 1, runTimes = 1;
        long spendTime;
        while (true) {
            // sPuzzle + n appends Long's decimal text, so puzzle "ab" with n = 12 hashes "ab12".
            String h = HashUtils.hash(sPuzzle + n);
            if (minHash == null || HexUtils.compareHex(minHash, h) == 1) {
                minHash = h;
            }
            spendTime = System.currentTimeMillis() - startTimestamp;
            // The loop stops after maxRunTime, or after minLimitTime once compareToHex(targetVal,
            // minHash) returns 1; && groups before ||.
            if (spendTime > maxRunTime
                    || spendTime > minLimitTime && HexUtils.compareToHex(targetVal, minHash) == 1) {
                break;
            }
            runTimes++;
            n++;
        }
        // n is the last counter hashed, not necessarily the one that produced pow. runTimes always
        // equals n here, because both start at 1 and advance together.
        result.putArg("n", n);
        result.putArg("pow", minHash);
        result.putArg("runTimes", runTimes);
        result.putArg("spendTime", spendTime);
    }
}
