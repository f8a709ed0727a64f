package androidx.databinding;

/**
 * The component interface that the data-binding compiler writes for each app, with one getter per
 * class of instance binding adapters. No binding of this app reaches an adapter through the
 * component, so it declares none; bindings get it from DataBindingUtil's default component.
 */
public interface DataBindingComponent {
}
