package gateway;

/**
 * Marks a request builder that SoftInstanceCache may create and keep, one instance per class.
 */
public interface PayApiContract {
}
