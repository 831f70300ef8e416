/*
 * Describes the JSON shape of a contact reply so Gson can map it. An envelope with a status code
 * and messages wraps a contact list, each contact holds phone records, and each phone carries
 * privacy and data-center sub-objects. Fields take their JSON names from the @SerializedName keys,
 * so a Java field can be renamed freely but changing a key breaks the mapping. Keys absent from
 * the JSON leave the defaults in place: null for strings, objects and lists, 0 for ints and false
 * for booleans.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactResponseEnvelope {

        @SerializedName("Code")
        public int code;

        @SerializedName("Message")
        public String message;

        @SerializedName("CurrentTime")
        public String currentTime;

        @SerializedName("InternalMessage")
        public String internalMessage;

        @SerializedName("ContactResponse")
        public ContactList contactResponse;

        /**
         * Reads 0 when the reply had no Code key, since Gson leaves the int at its default.
         */
        public int getCode() {
            return code;
        }

        /**
         * Null, not an empty object, when ContactResponse is missing, so callers must check it
         * before calling getContacts.
         */
        public ContactList getContactResponse() {
            return contactResponse;
        }

        // Contact list
        public static class ContactList {
            @SerializedName("Contacts")
            public List<ContactEntry> contacts;

            /**
             * Null when the Contacts key is absent, while an empty JSON array gives an empty list
             * instead.
             */
            public List<ContactEntry> getContacts() {
                return contacts;
            }
        }

        // Contact entry
        public static class ContactEntry {
            @SerializedName("ContactId")
            public String contactId;

            @SerializedName("Phones")
            public List<PhoneInfo> phones;

            public String getContactId() {
                return contactId;
            }

            public List<PhoneInfo> getPhones() {
                return phones;
            }
        }

        // Phone info
        public static class PhoneInfo {
            @SerializedName("Phone")
            public String phone;

            @SerializedName("RawPhone")
            public String rawPhone;

            /**
             * Bound to an int, so a non-numeric CountryCode value makes Gson fail the whole parse.
             */
            @SerializedName("CountryCode")
            public int countryCode;

            @SerializedName("CountryCodeA3")
            public String countryCodeA3;

            @SerializedName("ContactName")
            public String contactName;

            @SerializedName("ZippieAccountId")
            public String zippieAccountId;

            @SerializedName("RCSUserId")
            public String rcsUserId;

            @SerializedName("LastActivity")
            public String lastActivity;

            @SerializedName("Rate")
            public String rate;

            @SerializedName("Privacies")
            public PrivacySettings privacies;

            @SerializedName("DataCenterInfo")
            public DataCenterInfo dataCenterInfo;

            @SerializedName("Avatar")
            public String avatar;

            @SerializedName("AvatarThumbnail")
            public String avatarThumbnail;

            public String getAvatar() { return avatar; }
            public String getAvatarThumbnail() { return avatarThumbnail; }
        }

        // Privacy settings
        public static class PrivacySettings {
            @SerializedName("ChatPresence")
            public boolean chatPresence;
        }

        // Data center info
        public static class DataCenterInfo {
            @SerializedName("IM")
            public String im;

            @SerializedName("WS")
            public String ws;

            @SerializedName("VM")
            public String vm;
        }
    }
