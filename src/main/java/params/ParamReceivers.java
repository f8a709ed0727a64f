/*
 * Groups receiver interfaces whose setBundle and setFragment have the same signatures as those in
 * ParamListeners and ParamsBinders.
 */
package params;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Injection interfaces whose setters are setBundle / setFragment / setAdapter. */
public final class ParamReceivers {
    private ParamReceivers() {
    }

    public interface BundleReceiver extends ParamKeys.ArgumentsKey {
        void setBundle(Bundle bundle);
    }

    public interface FragmentReceiver extends ParamKeys.FragmentKey {
        void setFragment(Fragment fragment);
    }

    /**
     * Adds no method; the implementer supplies AdapterAware's setAdapter directly.
     */
    public interface AdapterReceiver extends UseCaseParams.AdapterAware {
    }
}
