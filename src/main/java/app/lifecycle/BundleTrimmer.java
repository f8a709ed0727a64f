/*
 * Keeps an activity's saved-state Bundle within a fixed byte limit. It measures the parcelled
 * size, then removes data in order of growing loss: pending activity results, every fragment
 * "viewState", the activity's view hierarchy, and finally all fragment state. The size is measured
 * again after each step, and trimming stops once it fits. Every step changes the bundle passed in.
 */
package app.lifecycle;

import android.os.Bundle;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;

import java.util.ArrayList;

public final class BundleTrimmer {

    private static final String TAG = "SavedStateTrimmer";

    /**
     * 409600 bytes equals 400 × 1024, which is 400 KiB.
     */
    private static final int MAX_SAVED_STATE_BYTES = 409600;

    private static boolean removeActivityResult(Bundle savedState) {
        Bundle savedStateBundle = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        if (savedStateBundle != null && savedStateBundle.containsKey("android:support:activity-result")) {
            savedStateBundle.remove("android:support:activity-result");
            return true;
        }
        return false;
    }

    /**
     * Despite its name, this removes every "viewState" key at any depth and returns how many it
     * removed; a null or empty bundle gives 0.
     */
    private static int countFragmentViewStates(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) return 0;
        int count = 0;
        // The keys are copied first, so removing entries does not disturb the iteration.
        ArrayList<String> keys = new ArrayList<>(bundle.keySet());
        for (String k : keys) {
            if ("viewState".equals(k)) {
                bundle.remove(k);
                count++;
            } else {
                Object sub = bundle.get(k);
                if (sub instanceof Bundle) {
                    count += countFragmentViewStates((Bundle) sub);
                }
            }
        }
        return count;
    }

    private static int logTrim(String screen, String operation, Bundle savedState, int beforeSize) {
        int afterSize = measureSize(savedState);
        NTLog.w(TAG, screen + " " + operation + ": " + beforeSize + " -> " + afterSize + " bytes");
        return afterSize;
    }

    /**
     * Writing to a pooled Parcel gives the real marshalled size; the Parcel is recycled in
     * finally. A failure yields 0, which trimSavedState treats as within the limit.
     */
    private static int measureSize(@NonNull Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            return parcel.dataSize();
        } catch (Throwable t) {
            NTLog.e(TAG, t);
            return 0;
        } finally {
            parcel.recycle();
        }
    }

    public static void trimSavedState(String screen, @Nullable Bundle savedState) {
        if (savedState == null || savedState.isEmpty()) return;
        int size = measureSize(savedState);
        NTLog.d(TAG, screen + " savedState size: " + size + " bytes");

        if (size <= MAX_SAVED_STATE_BYTES) return;
        NTLog.w(TAG, screen + " savedState too large: " + size + " bytes, trimming");

        if (removeActivityResult(savedState)) {
            size = logTrim(screen, "drop activity-result", savedState, size);
            if (size <= MAX_SAVED_STATE_BYTES) return;
        }

        Bundle stateRegistry = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        Bundle fragments = stateRegistry == null ? null : stateRegistry.getBundle("android:support:fragments");
        int dropped = countFragmentViewStates(fragments);
        if (dropped > 0) {
            size = logTrim(screen, "drop " + dropped + " fragment viewState", savedState, size);
            if (size <= MAX_SAVED_STATE_BYTES) return;
        }

        if (savedState.containsKey("android:viewHierarchyState")) {
            savedState.remove("android:viewHierarchyState");
            size = logTrim(screen, "drop activity viewHierarchyState", savedState, size);
            if (size <= MAX_SAVED_STATE_BYTES) return;
        }

        if (stateRegistry != null && stateRegistry.containsKey("android:support:fragments")) {
            stateRegistry.remove("android:support:fragments");
            // This is the last step, so the result is only logged and the bundle may still exceed
            // the limit.
            logTrim(screen, "drop all fragment state", savedState, size);
        }
    }
}
