/*
 * Solves a hash-chain puzzle in which each round hashes the puzzle string joined with the previous
 * round's hash. It keeps the hash that compareHex ranks best and stops on time limits. The kept
 * hash, the inputs around it and the counts go into a PuzzleResult attached to the puzzle.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.NonNull;

import com.netease.urs.CommonUtil;
import com.netease.urs.HashUtils;
import com.netease.urs.HexUtils;

import java.math.BigInteger;
import java.util.Map;

class HashChainSolver {

    public void solve(@NonNull Puzzle puzzle) {
        Map<String, String> args = puzzle.args;
        if (args == null) {
            return;
        }
        String target = args.get("target");
        String sPuzzle = args.get("puzzle");
        if (CommonUtil.isAnyEmpty(target, sPuzzle)) {
            return;
        }
        // The target must be hex text; anything else makes BigInteger throw NumberFormatException
        // before a result is attached.
        BigInteger targetVal = new BigInteger(target, 16);
        PuzzleResult result = new PuzzleResult(puzzle.sid, sPuzzle);
        // Missing args return early and leave puzzle.result untouched; past this point a result is
        // always set.
        puzzle.result = result;
        long minLimitTime = puzzle.minTime;
        long maxRunTime = puzzle.maxTime;
        long startTimestamp = System.currentTimeMillis();
        // each hash is the input of the next one
        String current = "", n1 = "", n2 = "", minHash = null, prev = "";
        long runTimes = 1;
        long spendTime;
        while (true) {
            // Round one hashes sPuzzle + "", round two hashes sPuzzle + h1, and so on, so current
            // is always the previous round's hash.
            String h = HashUtils.hash(sPuzzle + current);
            // When compareHex(minHash, h) returns 1, h becomes the kept hash. n1 records the
            // suffix that produced it and n2 the suffix one round earlier; if round 2's hash is
            // kept, n1 = h1 and n2 = "".
            if (minHash == null || HexUtils.compareHex(minHash, h) == 1) {
                n1 = current;
                minHash = h;
                n2 = prev;
            }
            spendTime = System.currentTimeMillis() - startTimestamp;
            // && binds tighter than ||, so the loop stops after maxRunTime in any case, or after
            // minLimitTime once compareToHex(targetVal, minHash) returns 1.
            if (spendTime > maxRunTime
                    || spendTime > minLimitTime && HexUtils.compareToHex(targetVal, minHash) == 1) {
                break;
            }
            // runTimes starts at 1 and grows only when another round follows, so it equals the
            // number of hashes computed.
            runTimes++;
            prev = current;
            current = h;
        }

        result.putArg("n1", n1);
        result.putArg("n2", n2);
        result.putArg("pow", minHash);
        result.putArg("runTimes", runTimes);
        result.putArg("spendTime", spendTime);
    }
}
