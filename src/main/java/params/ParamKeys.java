package params;

/**
 * Keys under which a use case's params hold what the page hands them (see ParamsContainer). Each
 * injection interface of the params families extends the key it fills.
 */
public final class ParamKeys {
    private ParamKeys() {
    }

    /** The fragment's arguments (a Bundle). */
    public interface ArgumentsKey {
    }

    /** The hosting Fragment. */
    public interface FragmentKey {
    }

    /** The list's RecyclerView.Adapter. */
    public interface AdapterKey {
    }

    /** The page's image session (ImageSession). */
    public interface RequestManagerKey {
    }
}
