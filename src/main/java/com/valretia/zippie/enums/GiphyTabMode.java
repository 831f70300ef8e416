/*
 * Plain enum of the three tabs: trending, recent and categories.
 */
package com.valretia.zippie.enums;

public enum GiphyTabMode {
	GIPHY_TRENDING_TAB,
	GIPHY_RECENT_TAB,
	GIPHY_CATEGORIES_TAB,
}
