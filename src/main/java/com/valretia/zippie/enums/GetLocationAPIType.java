/*
 * Plain enum selecting whether a location lookup targets a country or a city.
 */
package com.valretia.zippie.enums;

public enum GetLocationAPIType {
	COUNTRY, CITY	
}
