/*
 * Carries a batch of puzzles plus an api list, a timeout and an on/off flag aliased as switch.
 * getSid reads the sid of the first puzzle. hasValidPuzzles prunes the list in place, so calling
 * it before getSid can change which puzzle is first.
 */
package com.netease.urs.modules.calculationverification;

import android.text.TextUtils;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.MemberAlias;

import java.util.Iterator;
import java.util.List;

@SDKExport
public class PuzzleData {
    /**
     * Boxed Boolean and Long, so these stay null when unset rather than false or zero.
     */
    @MemberAlias("switch")
    Boolean isOpened;
    List<Puzzle> compQues;
    List<String> api;
    Long timeout;

    public String getSid() {
        if (compQues == null || compQues.size() == 0) return null;
        Puzzle first = compQues.get(0);
        if (first == null) return null;
        return first.sid;
    }

    /**
     * Removes null puzzles, puzzles with an empty hashFunc and puzzles outside their validity
     * period, then returns whether any remain; a null or empty list returns false and is left as
     * it is.
     */
    public boolean hasValidPuzzles() {
        if (compQues == null || compQues.size() == 0) return false;

        Iterator<Puzzle> puzzleIterator = compQues.iterator();
        while (puzzleIterator.hasNext()) {
            Puzzle puzzle = puzzleIterator.next();

            // 过滤不支持的算力验证方式，以及过期后方式
            if (puzzle == null
                    || TextUtils.isEmpty(puzzle.hashFunc)
                    || !puzzle.withinValidityPeriod()) {

                // Removing through the iterator avoids a ConcurrentModificationException, but the
                // list must support removal or this call throws.
                puzzleIterator.remove();
            }
        }

        return compQues.size() > 0;
    }

    /**
     * isOpened is left out of the printed form.
     */
    @Override
    public String toString() {
        return "PuzzleData{" +
                "compQues=" + compQues +
                ", api=" + api +
                ", timeout=" + timeout +
                '}';
    }
}
