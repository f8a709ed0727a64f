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

    public interface AdapterParam extends ParamKeys.AdapterKey {
        void putAdapter(RecyclerView.Adapter adapter);
    }
}
