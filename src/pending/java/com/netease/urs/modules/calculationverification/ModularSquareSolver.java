/*
 * Solves a sequential-squaring puzzle. Starting from hex x, it squares the value modulo hex mod
 * round after round, then writes the final value and the round count into a PuzzleResult attached
 * to the puzzle.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.NonNull;

import com.netease.urs.CommonUtil;

import java.math.BigInteger;
import java.util.Map;

class ModularSquareSolver {

    public void solve(@NonNull Puzzle puzzle) {
        Map<String, String> args = puzzle.args;
        if (args == null) {
            return ;
        }
        String sPuzzle = args.get("puzzle");
        String sMod = args.get("mod");
        String sT = args.get("t");
        String sX = args.get("x");
        if (CommonUtil.isAnyEmpty(sPuzzle, sMod, sT, sX)) {
            return ;
        }
        long t, runTimes = 0, minRunTime, maxRunTime;
        BigInteger x, n, b2;
        PuzzleResult result = new PuzzleResult(puzzle.sid, sPuzzle);
        puzzle.result = result;
        minRunTime = puzzle.minTime;
        maxRunTime = puzzle.maxTime;
        // t is parsed as decimal while x and mod are parsed as hex; malformed text throws
        // NumberFormatException.
        t = Long.parseLong(sT);
        x = new BigInteger(sX, 16);
        n = new BigInteger(sMod, 16);
        long startTimestamp = System.currentTimeMillis();
        b2 = BigInteger.valueOf(2);
        long curRunTime = 0;
        // repeated squaring: at least t rounds and at least minRunTime, at most maxRunTime
        for (long i = 0; i < t || curRunTime < minRunTime; i++) {
            // modPow throws ArithmeticException when n is zero or negative.
            x = x.modPow(b2, n);
            runTimes += 1;
            curRunTime = System.currentTimeMillis() - startTimestamp;
            // Hitting maxRunTime can end the loop before t rounds, so the reported count may be
            // lower than the requested t.
            if (curRunTime > maxRunTime) {
                break;
            }
        }
        result.putArg("runTimes", runTimes);
        // toString(16) gives lower-case hex without leading zeros.
        result.putArg("x", x.toString(16));
        // The reported t is the number of rounds performed, equal to runTimes, not the parsed t.
        result.putArg("t", runTimes);
        result.putArg("spendTime", curRunTime);
    }
}
