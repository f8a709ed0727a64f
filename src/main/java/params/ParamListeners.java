/*
 * Groups injection interfaces for arguments, fragment, image session and adapter; ParamsInjector
 * calls setBundle, setFragment and setImageSession.
 */
package params;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import glide.mediastore.ImageSession;

/** Injection interfaces whose setters are setBundle / setFragment / setImageSession / setAdapter. */
public final class ParamListeners {
    private ParamListeners() {
    }

    public interface BundleListener extends ParamKeys.ArgumentsKey {
        void setBundle(Bundle arguments);
    }

    public interface FragmentListener extends ParamKeys.FragmentKey {
        void setFragment(Fragment fragment);
    }

    /**
     * withTracker calls setImageSession and then skips its ParamsContainer fallback.
     */
    public interface ImageSessionListener extends ParamKeys.RequestManagerKey {
        void setImageSession(ImageSession session);
    }

    /**
     * Adds nothing to AdapterAware, so the implementer writes setAdapter itself.
     */
    public interface AdapterListener extends UseCaseParams.AdapterAware {
    }
}
