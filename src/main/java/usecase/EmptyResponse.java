package usecase;

/**
 * Result of a use case that reports success with no data.
 */
public class EmptyResponse {
}
