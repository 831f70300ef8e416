package com.valretia.zippie.enums;

/**
 * Description : Transaction type for sync contact data from local to remote or remote to local to, cache, etc ....
 */
public enum TransactionType {
    /**
     * Names are mixed case, so name() and valueOf() need these exact spellings. Ordinal follows
     * declaration order.
     */
    VodiContacts,        //***** support create new
    VodiContactDetails,  //***** support create new
    RawContacts,         //***** support sync from local contact  list to vodi raw contact : to support sync up
    PhoneNativeContact,  //***** support sync from vodi to local contact list
    OwnStickerPackage,   //***** support update package to cache : sync many vodi package
    OwnSticker,          //***** support sync vodi sticker condition : local new package, or app update package data
}
