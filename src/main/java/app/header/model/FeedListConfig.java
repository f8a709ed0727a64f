package app.header.model;

/**
 * Per-page settings of a feed list, handed to FeedListViewUseCase.ListViewParams.setConfig. A page
 * that keeps every default passes an empty implementation.
 */
public interface FeedListConfig {
}
