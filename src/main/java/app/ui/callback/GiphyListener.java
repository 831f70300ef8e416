/*
 * Receives Giphy results: a category list with its offset, and item lists from browsing, trending
 * and search, each with pagination data and a limit.
 */
package app.ui.callback;

import com.valretia.zippie.entities.giphy.GiphyCategorieObject;
import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.entities.giphy.GiphyPaginationObject;

import java.util.ArrayList;
import java.util.List;

public interface GiphyListener {

    void onGiphyCategoriesLoaded(List<GiphyCategorieObject> result, int offset);

    void onGiphyItemsLoaded(ArrayList<GiphyItemObject> result, GiphyPaginationObject pagination, int limit);

    void onGiphyTrendingLoaded(ArrayList<GiphyItemObject> result, GiphyPaginationObject pagination, int limit);

    void onGiphySearchLoaded(ArrayList<GiphyItemObject> result, GiphyPaginationObject pagination, int limit);

}
