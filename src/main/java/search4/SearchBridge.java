/*
 * Runs a keyword search of a given type, exposes the data listener and sets the page index.
 */
package search4;

public interface SearchBridge {
    void onSearch(String keyword, int searchType);
    SearchDataListener getListener();
    void setPageIndex(int pageIndex);
}
