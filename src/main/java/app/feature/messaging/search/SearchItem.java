/*
 * Common view of one search hit, giving its title, description and URL.
 */
package app.feature.messaging.search;

public interface SearchItem {

    String getTitle();
    String getDescription();
    String getUrl();

}
