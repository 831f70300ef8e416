/*
 * Single-constant enum naming the one wishlist send delegate mode.
 */
package com.valretia.zippie.enums;

public enum MessageWishListViewDelegateType { KEY_MESSAGE_SEND_WISHLIST }
