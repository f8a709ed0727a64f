/*
 * Answers int-to-int lookups from two SparseIntArray tables, giving back the caller's default
 * whenever a key has no entry.
 */
package app.json;

import android.util.SparseIntArray;

public class PointerIndexMap {

    private SparseIntArray reverseIndex = new SparseIntArray();
    private SparseIntArray forwardIndex = new SparseIntArray();

    public int getReverse(int key, int defaultIndex) {
        return forwardIndex.get(key, defaultIndex);
    }

    public int getForward(int index, int defaultValue) {
        return reverseIndex.get(index, defaultValue);
    }
}
