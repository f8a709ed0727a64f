package feedlist;

/**
 * A list adapter that shows personalized and non-personalized content differently;
 * FeedListViewUseCase tells it which one its page is.
 */
public interface AdapterWithFlag {
    void setPersonalized(boolean personalized);
}
