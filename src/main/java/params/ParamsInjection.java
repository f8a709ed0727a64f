/*
 * Groups inject-style interfaces; ParamsInjector checks injectBundle and injectFragment first,
 * before the other families.
 */
package params;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/** Injection interfaces whose setters are injectBundle / injectFragment / injectAdapter. */
public final class ParamsInjection {
    private ParamsInjection() {
    }

    public interface BundleInjectable extends ParamKeys.ArgumentsKey {
        void injectBundle(Bundle bundle);
    }

    public interface FragmentInjectable extends ParamKeys.FragmentKey {
        void injectFragment(Fragment fragment);
    }

    public interface AdapterInjectable extends UseCaseParams.AdapterAware {
        void injectAdapter(RecyclerView.Adapter adapter);

        /**
         * Routes the AdapterAware setter to injectAdapter, so an implementer writes only
         * injectAdapter.
         */
        @Override
        default void setAdapter(RecyclerView.Adapter adapter) {
            injectAdapter(adapter);
        }
    }
}
