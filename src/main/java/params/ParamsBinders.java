/*
 * Groups holder interfaces for arguments and fragment; a class implementing one of these and a
 * same-named listener interface has one setter, which ParamsInjector then calls twice.
 */
package params;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Injection interfaces whose setters are setBundle / setFragment. */
public final class ParamsBinders {
    private ParamsBinders() {
    }

    public interface BundleHolder extends ParamKeys.ArgumentsKey {
        void setBundle(Bundle bundle);
    }

    public interface FragmentHolder extends ParamKeys.FragmentKey {
        void setFragment(Fragment fragment);
    }
}
