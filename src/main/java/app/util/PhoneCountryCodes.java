/*
 * Maps a leading number of a phone number to a dial code and ISO country code. A static block
 * fills one list once at class load, mostly with North American area codes under +1 and two single
 * digits under +7, then sorts it by that number. findEntry binary-searches the sorted list with a
 * probe entry, and getDialCode and getCountryIso read one field of the hit, returning an empty
 * string when the number is absent.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;

public class PhoneCountryCodes {

    /**
     * Shared and mutable; it must stay sorted by areaCode, because findEntry relies on binary
     * search and an entry appended after the static block could not be found reliably.
     */
    public static ArrayList<CountryCodeEntry> countryCodes = new ArrayList<>();

    static {

        // Area code (or leading digit) mapped to dial code and ISO country code
        countryCodes.add(new CountryCodeEntry(403, "+1", "CA"));
        // Codes such as 782 and 902 appear twice; both copies carry the same dial and ISO codes,
        // so whichever one the search lands on gives the same answer.
        countryCodes.add(new CountryCodeEntry(587, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(780, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(825, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(236, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(250, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(604, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(672, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(778, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(204, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(431, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(506, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(709, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(782, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(902, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(548, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(249, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(289, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(343, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(365, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(387, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(416, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(437, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(519, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(226, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(613, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(647, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(705, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(742, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(807, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(905, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(782, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(902, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(418, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(438, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(450, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(514, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(579, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(581, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(819, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(873, "+1", "CA"));
        countryCodes
                .add(new CountryCodeEntry(306, "+1", "CA"));
        countryCodes
                .add(new CountryCodeEntry(639, "+1", "CA"));
        countryCodes.add(new CountryCodeEntry(867, "+1", "CA"));
        // These two keys are single digits rather than three-digit area codes, so a caller must
        // pass the leading digit itself for them to match; 6 and 7 both give +7 and KZ.
        countryCodes.add(new CountryCodeEntry(6, "+7", "KZ"));
        countryCodes.add(new CountryCodeEntry(7, "+7", "KZ"));
        // The remaining +1 entries map area codes to their own ISO codes, so 876 gives JM while
        // 416 gives CA.
        countryCodes.add(new CountryCodeEntry(264, "+1", "AI"));
        countryCodes.add(new CountryCodeEntry(268, "+1", "AG"));
        countryCodes.add(new CountryCodeEntry(242, "+1", "BS"));
        countryCodes.add(new CountryCodeEntry(246, "+1", "BB"));
        countryCodes.add(new CountryCodeEntry(441, "+1", "BM"));
        countryCodes.add(new CountryCodeEntry(284, "+1", "VG"));
        countryCodes.add(new CountryCodeEntry(345, "+1", "KY"));
        countryCodes.add(new CountryCodeEntry(767, "+1", "DM"));
        countryCodes.add(new CountryCodeEntry(809, "+1", "DO"));
        countryCodes.add(new CountryCodeEntry(829, "+1", "DO"));
        countryCodes.add(new CountryCodeEntry(849, "+1", "DO"));
        countryCodes.add(new CountryCodeEntry(473, "+1", "GD"));
        countryCodes.add(new CountryCodeEntry(876, "+1", "JM"));
        countryCodes.add(new CountryCodeEntry(664, "+1", "MS"));
        countryCodes.add(new CountryCodeEntry(787, "+1", "PR"));
        countryCodes.add(new CountryCodeEntry(939, "+1", "PR"));
        countryCodes.add(new CountryCodeEntry(869, "+1", "KN"));
        countryCodes.add(new CountryCodeEntry(758, "+1", "LC"));
        countryCodes.add(new CountryCodeEntry(784, "+1", "VC"));
        countryCodes
                .add(new CountryCodeEntry(721, "+1", "SX"));
        countryCodes
                .add(new CountryCodeEntry(868, "+1", "TT"));
        countryCodes.add(new CountryCodeEntry(649, "+1", "TC"));
        countryCodes
                .add(new CountryCodeEntry(340, "+1", "VI"));
        // Entries were added in no particular order; without this sort binarySearch could miss
        // entries that are present.
        Collections.sort(countryCodes);
    }

    /**
     * For example 416 gives +1, while 999 is not listed and gives an empty string.
     */
    public static String getDialCode(int areaCode) {
        CountryCodeEntry entry = findEntry(areaCode);
        if (entry == null)
            return "";
        return entry.dialCode;
    }

    /**
     * Same lookup as getDialCode, returning the ISO code instead.
     */
    public static String getCountryIso(int areaCode) {
        CountryCodeEntry entry = findEntry(areaCode);
        if (entry == null)
            return "";
        return entry.isoCode;
    }

    public static CountryCodeEntry findEntry(int areaCode) {
        // The probe needs only areaCode, since compareTo looks at nothing else.
        CountryCodeEntry cce = new CountryCodeEntry(areaCode, "", "");
        int i = Collections.binarySearch(countryCodes, cce);
        // binarySearch returns a negative insertion point when no entry matches.
        if (i < 0)
            return null;
        return countryCodes.get(i);
    }

    /**
     * Ordering and equality for the search depend on areaCode alone.
     */
    static class CountryCodeEntry implements Comparable<CountryCodeEntry> {
        public int areaCode;
        public String dialCode;// This will be 'E.164' format
        public String isoCode;

        public CountryCodeEntry(int areaCode, String dialCode, String isoCode) {
            this.areaCode = areaCode;
            this.dialCode = dialCode;
            this.isoCode = isoCode;
        }

        @Override
        public int compareTo(CountryCodeEntry another) {
            if (another != null) {
                // The difference of two codes orders entries ascending; 403 against 587 gives
                // -184, so 403 sorts first.
                return this.areaCode - another.areaCode;
            }
            // A null argument sorts this entry before it.
            return -1;
        }
    }
}
