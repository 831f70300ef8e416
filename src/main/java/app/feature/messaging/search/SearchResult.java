/*
 * A search response that exposes its hits as a list of one SearchItem type.
 */
package app.feature.messaging.search;

import java.util.List;

public interface SearchResult<T extends SearchItem> {

    List<T> getSearchItems();

}
