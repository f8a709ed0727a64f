package params;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/** Injection interfaces whose setters are putArguments / putFragment / putAdapter. */
public final class ParamTypes {
    private ParamTypes() {
    }

    public interface ArgumentsParam extends ParamKeys.ArgumentsKey {
        void putArguments(Bundle bundle);
    }

    public interface FragmentParam extends ParamKeys.FragmentKey {
        void putFragment(Fragment fragment);
    }

    /** Takes the list adapter that FeedFooterBinder hands to AdapterAware params. */
    public interface AdapterParam extends UseCaseParams.AdapterAware {
        void putAdapter(RecyclerView.Adapter adapter);

        @Override
        default void setAdapter(RecyclerView.Adapter adapter) {
            putAdapter(adapter);
        }
    }
}
