/*
 * Groups three injection interfaces; each extends the ParamKeys or AdapterAware key it fills, and
 * ParamsInjector calls bindBundle and bindFragment.
 */
package params;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/** Injection interfaces whose setters are bindBundle / bindFragment / bindAdapter. */
public final class ParamBinders {
    private ParamBinders() {
    }

    public interface BundleBinder extends ParamKeys.ArgumentsKey {
        void bindBundle(Bundle bundle);
    }

    public interface FragmentBinder extends ParamKeys.FragmentKey {
        void bindFragment(Fragment fragment);
    }

    public interface AdapterBinder extends UseCaseParams.AdapterAware {
        void bindAdapter(RecyclerView.Adapter adapter);

        /**
         * A caller of the AdapterAware setter reaches bindAdapter, so an implementer writes only
         * bindAdapter.
         */
        @Override
        default void setAdapter(RecyclerView.Adapter adapter) {
            bindAdapter(adapter);
        }
    }
}
