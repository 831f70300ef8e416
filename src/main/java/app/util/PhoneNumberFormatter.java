package app.util;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.utils.SaveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Phone numbers as the app stores and compares them: digits only, the calling code in front and
 * no "+" (callers put the "+" back where they need it). Calling codes come from the country table
 * of CountryLookup.
 */
public class PhoneNumberFormatter {
    public static volatile PhoneNumberFormatter instance = null;

    /**
     * ISO 3166 alpha-2 code of the user's country, worked out once from the saved country code.
     */
    public String defaultRegion;

    public static PhoneNumberFormatter getInstance() {
        PhoneNumberFormatter localInstance = instance;
        if (localInstance == null) {
            synchronized (PhoneNumberFormatter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PhoneNumberFormatter();
                }
            }
        }
        return localInstance;
    }

    /**
     * The digits of a number, every other character dropped; "" for null. "+84 (912) 345-678"
     * gives "84912345678".
     */
    public String normalize(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /**
     * A phone book's number as digits with its calling code in front: a national number such as
     * "(305) 555-0142" is read in the user's country (by the platform's number library), an
     * international one keeps its code; one that the library can't read is read by parse, and
     * one that neither reads keeps its digits.
     */
    public String normalizeNumber(String number) {
        String international = number == null ? null : PhoneNumberUtils.formatNumberToE164(number, getDefaultRegion());
        PhoneObject parsed = international == null ? parse(number) : null;
        return international != null ? normalize(international) : parsed != null ? normalize(parsed) : normalize(number);
    }

    /**
     * Calling code and national number of a parsed phone, as digits.
     */
    public String normalize(PhoneObject phone) {
        return phone == null ? "" : normalize(phone.getCountryCode() + phone.getNationalNumber());
    }

    /**
     * The digits of a number, or null when it holds none.
     */
    public String extractPhoneNumber(String text) {
        String digits = normalize(text);
        return digits.length() == 0 ? null : digits;
    }

    public boolean isSameNumber(String number1, String number2) {
        return normalize(number1).equals(normalize(number2));
    }

    public String getDefaultRegion() {
        if (defaultRegion == null) {
            CountryObject country = CountryLookup.getCountryByCallingCode(SaveData.getInstance().getCountryCode());
            defaultRegion = country != null ? country.getCountryCodeName() : Locale.getDefault().getCountry();
        }
        return defaultRegion;
    }

    /**
     * The calling code, with its "+", that a calling code or a number starts with ("65" gives
     * "+65", "+15551234" gives "+1"), or "" when none is known. The login saves it as the
     * user's country code, in the form that sign-up saves and the screens read.
     */
    public String getRegionCode(String number) {
        String digits = normalize(number);
        String code = CountryLookup.getCountryByCallingCode(digits) != null ? digits : extractCountryCallingCode(digits);
        return code.length() == 0 ? "" : "+" + code;
    }

    /**
     * Forgets the user's region, after a logout.
     */
    public void clear() {
        defaultRegion = null;
    }

    /**
     * The calling code of each country (digits only), by alpha-2 code.
     */
    public HashMap<String, String> callingCodes() {
        HashMap<String, String> codes = new HashMap<>();
        HashMap<String, CountryObject> countryMap = CountryLookup.getCountryMap();
        if (countryMap != null) {
            for (CountryObject country : countryMap.values()) {
                String code = country.getCountryCode();
                if (code != null) {
                    // "+1 849" names an area of +1: the calling code is the part before the space.
                    code = normalize(code.trim().split(" ")[0]);
                    if (code.length() > 0) {
                        codes.put(country.getCountryCodeName(), code);
                    }
                }
            }
        }
        return codes;
    }

    /**
     * Reads a number: international when it starts with "+" or "00", else national in the given
     * region (its trunk zeros dropped, or its calling code where a whole national number of ten or
     * more digits follows, as the stored "12025550199" has it). Returns null when the number has too few or too many
     * digits or its calling code is unknown.
     */
    public PhoneObject parse(String number, String region) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String trimmed = number.trim();
        String digits = normalize(trimmed);
        HashMap<String, String> codes = callingCodes();
        String countryCode = null;
        String nationalNumber;
        String regionCode = null;
        if (trimmed.startsWith("+") || trimmed.startsWith("00")) {
            if (trimmed.startsWith("00")) {
                digits = digits.substring(2);
            }
            // The longest calling code that starts the number; the given region wins a shared one.
            String regionCallingCode = region == null ? null : codes.get(region.toUpperCase(Locale.US));
            for (int len = Math.min(4, digits.length()); len > 0 && countryCode == null; len--) {
                String prefix = digits.substring(0, len);
                if (prefix.equals(regionCallingCode)) {
                    countryCode = prefix;
                    regionCode = region.toUpperCase(Locale.US);
                } else if (codes.containsValue(prefix)) {
                    countryCode = prefix;
                    for (String iso : codes.keySet()) {
                        if (prefix.equals(codes.get(iso))) {
                            regionCode = iso;
                            break;
                        }
                    }
                }
            }
            if (countryCode == null) {
                return null;
            }
            nationalNumber = digits.substring(countryCode.length());
        } else {
            regionCode = region == null ? null : region.toUpperCase(Locale.US);
            countryCode = regionCode == null ? null : codes.get(regionCode);
            if (countryCode == null) {
                return null;
            }
            nationalNumber = digits.startsWith(countryCode) && digits.length() - countryCode.length() >= 10
                    ? digits.substring(countryCode.length()) : digits.replaceFirst("^0+", "");
        }
        if (nationalNumber.length() < 4 || nationalNumber.length() > 14) {
            return null;
        }
        PhoneObject phone = new PhoneObject(nationalNumber);
        phone.setRawPhone(number);
        phone.setNationalNumber(nationalNumber);
        phone.setCountryCode(countryCode);
        phone.setCountryCodeA3(CountryLookup.getIso3ByCodeName(regionCode));
        phone.setPhoneValid(true);
        return phone;
    }

    public PhoneObject parse(String number) {
        return parse(number, getDefaultRegion());
    }

    /**
     * Calling code and national number of a number dialled in the country of the given alpha-3
     * code, as digits; "" when it is no valid number there.
     */
    public String formatForCountry(String number, String countryCodeA3) {
        String region = CountryLookup.getCodeNameByIso3(countryCodeA3);
        return normalize(parse(number, region));
    }

    /**
     * [calling code, national number] of an international number, or an empty list.
     */
    public List<String> splitNumber(String number) {
        List<String> parts = new ArrayList<>();
        PhoneObject phone = parse(number.startsWith("+") ? number : "+" + number, null);
        if (phone != null) {
            parts.add(phone.getCountryCode());
            parts.add(phone.getNationalNumber());
        }
        return parts;
    }

    /**
     * The calling code of a number, or "" when it has none that is known.
     */
    public String extractCountryCallingCode(String number) {
        List<String> parts = splitNumber(normalize(number));
        return parts.isEmpty() ? "" : parts.get(0);
    }

    /**
     * Each number of a contact, parsed; a number that doesn't parse is kept as it is stored. A
     * stored contact's numbers come from its details, each with the account that has it (chat id
     * and servers) and its digits as the raw phone.
     */
    public List<PhoneObject> getPhones(ContactObject contact) {
        List<PhoneObject> phones = new ArrayList<>();
        List<ContactInfoDetail> details = contact == null || contact.getId() <= 0 ? null
                : app.api.SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(contact.getId());
        if (details != null && !details.isEmpty()) {
            for (ContactInfoDetail detail : details) {
                String number = detail.getPhoneNumber();
                PhoneObject phone = parse(number.startsWith("+") ? number : "+" + number, getDefaultRegion());
                phone = phone != null ? phone : new PhoneObject(number);
                phone.setPhoneNumber(number);
                phone.setRawPhone(normalize(number));
                phone.setRCSUserId(detail.getRCSUserId() == null ? "" : detail.getRCSUserId());
                phone.setIM(detail.getIM());
                phone.setVM(detail.getVM());
                phone.setWS(detail.getWS());
                phone.setCountryCodeA3(detail.getCountryCodeA3());
                phones.add(phone);
            }
        } else if (contact != null && contact.getListPhone() != null) {
            for (String number : contact.getListPhone()) {
                PhoneObject phone = parse(number.startsWith("+") ? number : "+" + number, getDefaultRegion());
                phones.add(phone != null ? phone : new PhoneObject(number));
            }
        }
        return phones;
    }
}
