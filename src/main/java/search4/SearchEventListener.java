/*
 * Merges the recommend, search-data and bridge contracts so one object can implement all three.
 */
package search4;

public interface SearchEventListener extends RecommendListener, SearchDataListener,SearchBridge {
}
