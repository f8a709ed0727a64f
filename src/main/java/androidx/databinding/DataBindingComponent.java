package androidx.databinding;

/**
 * The binding component that the data-binding compiler writes for an app: this app's binding
 * adapters are all static, so the component asks for no adapter instance.
 */
public interface DataBindingComponent {
}
