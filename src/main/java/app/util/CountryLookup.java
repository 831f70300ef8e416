/*
 * Keeps one process-wide table of countries and answers lookups over it. Each country has a
 * two-letter code, a three-letter code, a name and a calling code. The two static collections are
 * filled in one of three ways: by setCountries from a supplied list, from a saved
 * "list_country.dat" object read on first use, or from the built-in list in loadDefaultCountries.
 * Most getters go through loadCountryMap, so the table is filled lazily before the first search.
 * Searches by anything other than the two-letter key scan every entry and return the first match,
 * so for shared calling codes the result follows HashMap iteration order. Phone helpers split a
 * number and handle the shared +1 and +7 codes before falling back to a calling-code scan.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, and each reload assigns fresh collections instead of clearing the old
 * ones, so a reference obtained earlier keeps pointing at the previous table.
 */
@SuppressLint("DefaultLocale")
public class CountryLookup {
    /**
     * Two-letter codes in the order they were added; always rebuilt together with countryMap.
     */
    public static ArrayList<String> countryCodeNames;
    /**
     * Keyed by the two-letter code as given (upper case in the built-in list). A repeated key
     * replaces the earlier map entry, while countryCodeNames keeps both.
     */
    public static HashMap<String, CountryObject> countryMap;

    @SuppressWarnings("unchecked")
    public static void setCountries(List<CountryObject> countries) {
        // If the copy below is skipped or throws, the caller's own list is iterated instead.
        List<CountryObject> newValue = countries;
        try {
            if (countries != null && countries.size() > 0) {
                // Only ArrayList inputs go through Utils.deepCopy; any other List implementation
                // is used as given.
                if (countries instanceof ArrayList<?>) {
                    newValue = (List<CountryObject>) Utils.deepCopy(countries);
                }
            }
        } catch (Exception ex) {
            // A failed copy is only logged; execution continues with the original list.
            ex.printStackTrace();
        }
        // A null or empty list leaves the current table untouched, so this method cannot be used
        // to clear it.
        if (newValue != null && newValue.size() > 0) {
            // Reset
            countryCodeNames = new ArrayList<String>();
            countryMap = new HashMap<String, CountryObject>();
            try {
                for (CountryObject country : newValue) {
                    CountryLookup.countryCodeNames.add(country.getCountryCodeName());
                    CountryLookup.countryMap.put(country.getCountryCodeName(), country);
                }

            } catch (ArrayIndexOutOfBoundsException ex) {
                // Only this exception type is caught here; any other failure while filling
                // propagates and leaves the new collections partly filled.
                ex.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String> getCountryCodeNames() {
        // Unlike getCountryMap, this path never reads the saved file; it goes straight to the
        // built-in list when the names are still null.
        return getCountryCodeNamesOrLoad(true);
    }

    public static String getCodeNameByIso3(String iso3ctryVl) {
        // Loads the table first if needed; returns "" when no country matches.
        return findCodeNameByIso3(iso3ctryVl, true);
    }

    public static HashMap<String, CountryObject> getCountryMap() {
        // Loads from the saved file or the built-in list on first call, so the result is non-null
        // unless loading itself failed.
        return loadCountryMap(true);
    }

    /**
     * Scans the map comparing three-letter codes without regard to case, so "vnm" gives "VN". It
     * returns "" when nothing matches, when the map is null or empty (possible when load is false
     * and nothing was saved), or when an exception such as a null three-letter code is caught.
     */
    @SuppressWarnings("unchecked")
    public static String findCodeNameByIso3(String iso3ctryVl, boolean load) {
        try {
            HashMap<String, CountryObject> countryMap = loadCountryMap(load);
            if (countryMap != null && countryMap.size() > 0) {
                Iterator iterator = countryMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CountryObject> pair = (Map.Entry<String, CountryObject>) iterator.next();
                    CountryObject ctry = pair.getValue();
                    // A null argument never matches, because equalsIgnoreCase(null) is false, so
                    // the scan ends with "".
                    if (ctry.getCountryCodeNameV3().equalsIgnoreCase(iso3ctryVl)) {
                        return ctry.getCountryCodeName();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Acts only while countryMap is null. A usable saved list wins over the built-in one, and with
     * load false and no saved list the map stays null. Because only countryMap is checked, a table
     * already filled by getCountryCodeNamesOrLoad or setCountries stops the saved file from ever
     * being read.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, CountryObject> loadCountryMap(boolean load) {
        if (null == countryMap) {
            // Load Country
            Object countryData = FileUtils.readObject(ZippieApplication.instance, "list_country.dat");
            if (countryData != null && countryData instanceof List<?> && ((List<CountryObject>) countryData).size() > 0) {
                // The saved object must be an ArrayList, since it is cast to one here;
                // setCountries then deep-copies it.
                setCountries((ArrayList<CountryObject>) countryData);
            } else if (load) {
                loadDefaultCountries();
            }
        }
        return countryMap;
    }

    /**
     * Replaces both collections with fresh ones and adds every entry in the order of the calls
     * below, which is the order of countryCodeNames. Several entries share a calling code (for
     * example "+1", "+7", "+44", "+61", "+358"), which matters for every calling-code scan.
     */
    @SuppressWarnings("unchecked")
    public static void loadDefaultCountries() {
        CountryLookup.countryCodeNames = new ArrayList<String>();
        CountryLookup.countryMap = new HashMap<String, CountryObject>();

        // Arguments are two-letter key, three-letter code, display name and calling code with a
        // leading "+". Codes such as "+1 684" carry a space and extra digits, so a bare "1" or
        // "+1" never matches them; only CA and US match "1".
        addCountry("AF", "AFG", "Afghanistan", "+93");
        addCountry("AX", "ALA", "Aland Islands", "+358");
        addCountry("AL", "ALB", "Albania", "+355");
        addCountry("DZ", "DZA", "Algeria", "+213");
        addCountry("AS", "ASM", "American Samoa", "+1 684");
        addCountry("AD", "AND", "Andorra", "+376");
        addCountry("AO", "AGO", "Angola", "+244");
        addCountry("AI", "AIA", "Anguilla", "+1 264");
        addCountry("AG", "ATG", "Antigua and Barbuda", "+1 268");
        addCountry("AR", "ARG", "Argentina", "+54");
        addCountry("AM", "ARM", "Armenia", "+374");
        addCountry("AW", "ABW", "Aruba", "+297");
        addCountry("AU", "AUS", "Australia", "+61");
        addCountry("AT", "AUT", "Austria", "+43");
        addCountry("AZ", "AZE", "Azerbaijan", "+994");
        addCountry("BS", "BHS", "Bahamas", "+1 242");
        addCountry("BH", "BHR", "Bahrain", "+973");
        addCountry("BD", "BGD", "Bangladesh", "+880");
        addCountry("BB", "BRB", "Barbados", "+1 246");
        addCountry("BY", "BLR", "Belarus", "+375");
        addCountry("BE", "BEL", "Belgium", "+32");
        addCountry("BZ", "BLZ", "Belize", "+501");
        addCountry("BJ", "BEN", "Benin", "+229");
        addCountry("BM", "BMU", "Bermuda", "+1 441");
        addCountry("BT", "BTN", "Bhutan", "+975");
        addCountry("VE", "VEN", "Bolivarian Republic of Venezuela", "+58");
        addCountry("BA", "BIH", "Bosnia and Herzegovina", "+387");
        addCountry("BW", "BWA", "Botswana", "+267");
        addCountry("BR", "BRA", "Brazil", "+55");
        addCountry("IO", "IOT", "British Indian Ocean Territory", "+246");
        addCountry("BN", "BRN", "Brunei Darussalam", "+673");
        addCountry("BG", "BGR", "Bulgaria", "+359");
        // CA and US both hold "+1". Plain scans return whichever HashMap yields first, which is
        // why resolveCodeName and resolveCodeNameForPhone treat this code separately.
        addCountry("CA", "CAN", "Canada", "+1");
        addCountry("CN", "CHN", "China", "+86");
        addCountry("CX", "CXR", "Christmas Island", "+61");
        addCountry("CC", "CCK", "Cocos (Keeling) Islands", "+61");
        addCountry("CO", "COL", "Colombia", "+57");
        addCountry("KM", "COM", "Comoros", "+269");
        addCountry("CG", "COG", "Congo", "+242");
        addCountry("CK", "COK", "Cook Islands", "+682");
        addCountry("CR", "CRI", "Costa Rica", "+506");
        addCountry("CI", "CIV", "Cote d'Ivoire", "+225");
        addCountry("HR", "HRV", "Croatia", "+385");
        addCountry("CU", "CUB", "Cuba", "+53");
        addCountry("CY", "CYP", "Cyprus", "+357");
        addCountry("CZ", "CZE", "Czech Republic", "+420");
        addCountry("KP", "PRK", "Democratic People's Republic of Korea", "+850");
        addCountry("DK", "DNK", "Denmark", "+45");
        addCountry("DJ", "DJI", "Djibouti", "+253");
        addCountry("DM", "DMA", "Dominica", "+1 767");
        addCountry("DO", "DOM", "Dominican Republic", "+1 849");
        addCountry("EC", "ECU", "Ecuador", "+593");
        addCountry("EG", "EGY", "Egypt", "+20");
        addCountry("SV", "SLV", "El Salvador", "+503");
        addCountry("GQ", "GNQ", "Equatorial Guinea", "+240");
        addCountry("ER", "ERI", "Eritrea", "+291");
        addCountry("EE", "EST", "Estonia", "+372");
        addCountry("ET", "ETH", "Ethiopia", "+251");
        addCountry("FK", "FLK", "Falkland Islands (Malvinas)", "+500");
        addCountry("FO", "FRO", "Faroe Islands", "+298");
        addCountry("FM", "FSM", "Federated States of Micronesia", "+691");
        addCountry("FJ", "FJI", "Fiji", "+679");
        addCountry("FI", "FIN", "Finland", "+358");
        addCountry("FR", "FRA", "France", "+33");
        addCountry("GF", "GUF", "French Guiana", "+594");
        addCountry("PF", "PYF", "French Polynesia", "+689");
        addCountry("GA", "GAB", "Gabon", "+241");
        addCountry("GM", "GMB", "Gambia", "+220");
        addCountry("GE", "GEO", "Georgia", "+995");
        addCountry("DE", "DEU", "Germany", "+49");
        addCountry("GH", "GHA", "Ghana", "+233");
        addCountry("GI", "GIB", "Gibraltar", "+350");
        addCountry("GR", "GRC", "Greece", "+30");
        addCountry("GL", "GRL", "Greenland", "+299");
        addCountry("GD", "GRD", "Grenada", "+1 473");
        addCountry("GP", "GLP", "Guadeloupe", "+590");
        addCountry("GU", "GUM", "Guam", "+1 671");
        addCountry("GT", "GTM", "Guatemala", "+502");
        addCountry("GG", "GGY", "Guernsey", "+44");
        addCountry("GN", "GIN", "Guinea", "+224");
        addCountry("GW", "GNB", "Guinea-Bissau", "+245");
        addCountry("GY", "GUY", "Guyana", "+592");
        addCountry("HT", "HTI", "Haiti", "+509");
        addCountry("VA", "VAT", "Holy See (Vatican City State)", "+379");
        addCountry("HN", "HND", "Honduras", "+504");
        addCountry("HK", "HKG", "Hong Kong", "+852");
        addCountry("HU", "HUN", "Hungary", "+36");
        addCountry("IS", "ISL", "Iceland", "+354");
        addCountry("IN", "IND", "India", "+91");
        addCountry("ID", "IDN", "Indonesia", "+62");
        addCountry("IQ", "IRQ", "Iraq", "+964");
        addCountry("IE", "IRL", "Ireland", "+353");
        addCountry("IR", "IRN", "Islamic Republic of Iran", "+98");
        addCountry("IM", "IMN", "Isle of Man", "+44");
        addCountry("IL", "ISR", "Israel", "+972");
        addCountry("IT", "ITA", "Italy", "+39");
        addCountry("JM", "JAM", "Jamaica", "+1 876");
        addCountry("JP", "JPN", "Japan", "+81");
        addCountry("JE", "JEY", "Jersey", "+44");
        addCountry("JO", "JOR", "Jordan", "+962");
        // KZ shares "+7" with RU, the other calling code given special handling in the resolve
        // methods.
        addCountry("KZ", "KAZ", "Kazakhstan", "+7");
        addCountry("KE", "KEN", "Kenya", "+254");
        addCountry("KI", "KIR", "Kiribati", "+686");
        addCountry("KW", "KWT", "Kuwait", "+965");
        addCountry("KG", "KGZ", "Kyrgyzstan", "+996");
        addCountry("LV", "LVA", "Latvia", "+371");
        addCountry("LA", "LAO", "Lao People's Democratic Republic", "+856");
        addCountry("LB", "LBN", "Lebanon", "+961");
        addCountry("LS", "LSO", "Lesotho", "+266");
        addCountry("LR", "LBR", "Liberia", "+231");
        addCountry("LY", "LBY", "Libyan Arab Jamahiriya", "+218");
        addCountry("LI", "LIE", "Liechtenstein", "+423");
        addCountry("LT", "LTU", "Lithuania", "+370");
        addCountry("LU", "LUX", "Luxembourg", "+352");
        addCountry("MO", "MAC", "Macao", "+853");
        addCountry("MG", "MDG", "Madagascar", "+261");
        addCountry("MW", "MWI", "Malawi", "+265");
        addCountry("MY", "MYS", "Malaysia", "+60");
        addCountry("MV", "MDV", "Maldives", "+960");
        addCountry("ML", "MLI", "Mali", "+223");
        addCountry("MT", "MLT", "Malta", "+356");
        addCountry("MH", "MHL", "Marshall Islands", "+692");
        addCountry("MQ", "MTQ", "Martinique", "+596");
        addCountry("MR", "MRT", "Mauritania", "+222");
        addCountry("MU", "MUS", "Mauritius", "+230");
        addCountry("YT", "MYT", "Mayotte", "+262");
        addCountry("MX", "MEX", "Mexico", "+52");
        addCountry("MC", "MCO", "Monaco", "+377");
        addCountry("MN", "MNG", "Mongolia", "+976");
        addCountry("ME", "MNE", "Montenegro", "+382");
        addCountry("MS", "MSR", "Montserrat", "+1 664");
        addCountry("MA", "MAR", "Morocco", "+212");
        addCountry("MZ", "MOZ", "Mozambique", "+258");
        addCountry("MM", "MMR", "Myanmar", "+95");
        addCountry("NA", "NAM", "Namibia", "+264");
        addCountry("NR", "NRU", "Nauru", "+674");
        addCountry("NP", "NPL", "Nepal", "+977");
        addCountry("NL", "NLD", "Netherlands", "+31");
        addCountry("NC", "NCL", "New Caledonia", "+687");
        addCountry("NZ", "NZL", "New Zealand", "+64");
        addCountry("NI", "NIC", "Nicaragua", "+505");
        addCountry("NE", "NER", "Niger", "+227");
        addCountry("NG", "NGA", "Nigeria", "+234");
        addCountry("NU", "NIU", "Niue", "+683");
        addCountry("NF", "NFK", "Norfolk Island", "+672");
        addCountry("MP", "MNP", "Northern Mariana Islands", "+1 670");
        addCountry("NO", "NOR", "Norway", "+47");
        addCountry("OM", "OMN", "Oman", "+968");
        addCountry("PK", "PAK", "Pakistan", "+92");
        addCountry("PS", "PSE", "Palestinian Territory, Occupied", "+970");
        addCountry("PW", "PLW", "Palau", "+680");
        addCountry("PA", "PAN", "Panama", "+507");
        addCountry("PG", "PNG", "Papua New Guinea", "+675");
        addCountry("PY", "PRY", "Paraguay", "+595");
        addCountry("PE", "PER", "Peru", "+51");
        addCountry("PH", "PHL", "Philippines", "+63");
        addCountry("PN", "PCN", "Pitcairn", "+872");
        addCountry("BO", "BOL", "Plurinational State of Bolivia", "+591");
        addCountry("PL", "POL", "Poland", "+48");
        addCountry("PT", "PRT", "Portugal", "+351");
        addCountry("PR", "PRI", "Puerto Rico", "+1 939");
        addCountry("QA", "QAT", "Qatar", "+974");
        addCountry("KR", "KOR", "Republic of Korea", "+82");
        addCountry("MD", "MDA", "Republic of Moldova", "+373");
        addCountry("RE", "REU", "Reunion", "+262");
        addCountry("RO", "ROU", "Romania", "+40");
        addCountry("RW", "RWA", "Rwanda", "+250");
        addCountry("RU", "RUS", "Russia", "+7");
        addCountry("BL", "BLM", "Saint Barthelemy", "+590");
        addCountry("SH", "SHN", "Saint Helena, Ascension and Tristan Da Cunha", "+290");
        addCountry("KN", "KNA", "Saint Kitts and Nevis", "+1 869");
        addCountry("LC", "LCA", "Saint Lucia", "+1 758");
        addCountry("MF", "MAF", "Saint Martin", "+590");
        addCountry("PM", "SPM", "Saint Pierre and Miquelon", "+508");
        addCountry("VC", "VCT", "Saint Vincent and the Grenadines", "+1 784");
        addCountry("WS", "WSM", "Samoa", "+685");
        addCountry("SM", "SMR", "San Marino", "+378");
        addCountry("ST", "STP", "Sao Tome and Principe", "+239");
        addCountry("SA", "SAU", "Saudi Arabia", "+966");
        addCountry("SN", "SEN", "Senegal", "+221");
        addCountry("RS", "SRB", "Serbia", "+381");
        addCountry("SC", "SYC", "Seychelles", "+248");
        addCountry("SL", "SLE", "Sierra Leone", "+232");
        addCountry("SG", "SGP", "Singapore", "+65");
        addCountry("SK", "SVK", "Slovakia", "+421");
        addCountry("SI", "SVN", "Slovenia", "+386");
        addCountry("SB", "SLB", "Solomon Islands", "+677");
        addCountry("SO", "SOM", "Somalia", "+252");
        addCountry("ZA", "ZAF", "South Africa", "+27");
        addCountry("GS", "SGS", "South Georgia and the South Sandwich Islands", "+500");
        addCountry("ES", "ESP", "Spain", "+34");
        addCountry("LK", "LKA", "Sri Lanka", "+94");
        addCountry("SD", "SDN", "Sudan", "+249");
        addCountry("SR", "SUR", "Suriname", "+597");
        addCountry("SJ", "SJM", "Svalbard and Jan Mayen", "+47");
        addCountry("SZ", "SWZ", "Swaziland", "+268");
        addCountry("SE", "SWE", "Sweden", "+46");
        addCountry("CH", "CHE", "Switzerland", "+41");
        addCountry("SY", "SYR", "Syrian Arab Republic", "+963");
        addCountry("TW", "TWN", "Taiwan, Province of China", "+886");
        addCountry("TJ", "TJK", "Tajikistan", "+992");
        addCountry("TL", "TLS", "Timor-Leste", "+670");
        addCountry("TH", "THA", "Thailand", "+66");
        addCountry("CD", "COD", "The Democratic Republic of the Congo", "+243");
        addCountry("MK", "MKD", "The Former Yugoslav Republic of Macedonia", "+389");
        addCountry("TG", "TGO", "Togo", "+228");
        addCountry("TK", "TKL", "Tokelau", "+690");
        addCountry("TO", "TON", "Tonga", "+676");
        addCountry("TT", "TTO", "Trinidad and Tobago", "+1 868");
        addCountry("TN", "TUN", "Tunisia", "+216");
        addCountry("TR", "TUR", "Turkey", "+90");
        addCountry("TM", "TKM", "Turkmenistan", "+993");
        addCountry("TC", "TCA", "Turks and Caicos Islands", "+1 649");
        addCountry("TV", "TUV", "Tuvalu", "+688");
        addCountry("UG", "UGA", "Uganda", "+256");
        addCountry("UA", "UKR", "Ukraine", "+380");
        addCountry("AE", "ARE", "United Arab Emirates", "+971");
        // GB shares "+44" with GG, IM and JE, so a scan for "44" may return any one of the four.
        addCountry("GB", "GBR", "United Kingdom", "+44");
        addCountry("TZ", "TZA", "United Republic of Tanzania", "+255");
        addCountry("US", "USA", "United States of America", "+1");
        addCountry("UY", "URY", "Uruguay", "+598");
        addCountry("UZ", "UZB", "Uzbekistan", "+998");
        addCountry("VU", "VUT", "Vanuatu", "+678");
        addCountry("VN", "VNM", "Vietnam", "+84");
        addCountry("VG", "VGB", "Virgin Islands, British ", "+1 284");
        addCountry("VI", "VIR", "Virgin Islands, U.S.", "+1 340");
        addCountry("WF", "WLF", "Wallis and Futuna", "+681");
        addCountry("YE", "YEM", "Yemen", "+967");
        addCountry("ZM", "ZMB", "Zambia", "+260");
        addCountry("ZW", "ZWE", "Zimbabwe", "+263");
    }

    /**
     * Requires both collections to be non-null, which loadDefaultCountries and setCountries
     * ensure; called before any load it throws NullPointerException. A repeated codeV2 is appended
     * twice to the name list but replaces the map entry.
     */
    public static void addCountry(String codeV2, String codeV3, String name, String callingCode) {
        final CountryObject ctry = new CountryObject();
        ctry.setCountryCodeName(codeV2);
        ctry.setCountryCodeNameV3(codeV3);
        ctry.setCountryName(name);
        ctry.setCountryCode(callingCode);
        CountryLookup.countryCodeNames.add(codeV2);
        CountryLookup.countryMap.put(codeV2, ctry);
    }

    /**
     * Reverse of findCodeNameByIso3: compares two-letter codes without regard to case, so "us"
     * gives "USA". A direct map get would miss lower-case input, which is why the map is scanned.
     * Returns "" on no match, a null map or a caught exception.
     */
    @SuppressWarnings("unchecked")
    public static String findIso3ByCodeName(String codeVl, boolean load) {
        try {
            HashMap<String, CountryObject> countryMap = loadCountryMap(load);
            if (countryMap != null && countryMap.size() > 0) {
                Iterator iterator = countryMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CountryObject> pair = (Map.Entry<String, CountryObject>) iterator.next();
                    CountryObject ctry = pair.getValue();
                    if (ctry.getCountryCodeName().equalsIgnoreCase(codeVl)) {
                        return ctry.getCountryCodeNameV3();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Same as findIso3ByCodeName with load true, so the built-in list is used when nothing is
     * saved.
     */
    public static String getIso3ByCodeName(String iso2ctryVl) {
        return findIso3ByCodeName(iso2ctryVl, true);
    }

    /**
     * Tries three sources in turn: the SIM country, then for non-CDMA phones the network country,
     * and for CDMA phones the home-operator property. Any value is returned in lower case, while
     * the map keys are upper case. Returns null when no source gives a two-character value or when
     * any step throws, including a null Context.
     */
    public static String getDeviceCountryIso(final Context c) {
        String countryId = null;
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            countryId = tm.getSimCountryIso();
            // Only a two-character value is accepted; an empty or odd-length SIM value falls
            // through to the next source.
            if (countryId != null && countryId.length() == 2)
                return countryId.toLowerCase(Locale.US);

            // For a CDMA phone the network-country branch is skipped entirely, and the system
            // property below is used instead.
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                countryId = tm.getNetworkCountryIso();
                if (countryId != null && countryId.length() == 2)
                    return countryId.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // CDMA: derive the country from the home operator's MCC
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                // android.os.SystemProperties is not part of the public SDK, so it is reached
                // through reflection. A missing class or method is caught at the end and yields
                // null.
                Method method = SystemProperties.getMethod("get", new Class[]{String.class});
                ArrayList<String> result = new ArrayList<String>();
                // The loop covers a single property name, so result holds at most one value,
                // possibly null.
                for (String p : new String[]{"ro.cdma.home.operator.numeric"}) {
                    String mcc = (String) method.invoke(SystemProperties, new Object[]{p});
                    result.add(mcc);
                }
                for (String countryCode : result) {
                    // The value needs at least three characters. For "123456" the first three,
                    // "123", are parsed and passed to MccCountryTable.
                    if (countryCode != null && !countryCode.equalsIgnoreCase("") && countryCode.length() >= 3) {
                        // A non-numeric prefix throws NumberFormatException, which the outer catch
                        // turns into a null result.
                        countryId = MccCountryTable.getCountryIso(Integer.parseInt(countryCode.substring(0, 3)));
                        if (countryId != null && countryId.length() == 2)
                            return countryId.toLowerCase(Locale.US);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts the calling code with or without the plus: "+84" and "84" both match "+84" and give
     * "VN". For shared codes the first entry in iteration order wins. A null argument or no match
     * gives "".
     */
    @SuppressWarnings("unchecked")
    public static String getCountryCodeNameByCallingCode(String callingCode) {
        try {
            HashMap<String, CountryObject> countryMap = getCountryMap();
            if (countryMap != null && countryMap.size() > 0) {
                Iterator iterator = countryMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CountryObject> pair = (Map.Entry<String, CountryObject>) iterator.next();
                    CountryObject ctry = pair.getValue();
                    if (ctry.getCountryCode().equalsIgnoreCase(callingCode) || (ctry.getCountryCode().replace("+", "").equalsIgnoreCase(callingCode))) {
                        return ctry.getCountryCodeName();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * resolveCodeName returns "" rather than null when nothing matches. The map get with "" then
     * finds nothing, so the result is null. toUpperCase uses the default locale, which the
     * class-level lint suppression allows.
     */
    public static CountryObject getCountryByResolvedCode(String callingCode, String phoneNumberMain) {
        final String codeName = resolveCodeName(callingCode, phoneNumberMain);
        if (codeName != null) {
            return getCountryMap().get(codeName.toUpperCase());
        }
        return null;
    }

    /**
     * Needs a non-null callingCode and a map holding "US" and "RU" entries. If either is missing,
     * the NullPointerException reaches the caller, since nothing in this method catches it.
     */
    public static String resolveCodeName(String callingCode, String phoneNumberMain) {
        // 1. CA,US: +1
        // 2. KZ, RU: +7
        final CountryObject usCtry = getCountryMap().get("US");
        final CountryObject ruCtry = getCountryMap().get("RU");
        String codeName = "";

        // Matches both "+1" and "1"; the stored "+1" is compared as-is and with the plus removed.
        if (callingCode.equalsIgnoreCase(usCtry.getCountryCode()) || callingCode.equalsIgnoreCase(usCtry.getCountryCode().replace("+", ""))
        ) {
            int phoneCode = 0;
            try {
                // Only the three-digit area code is parsed, so "4165551234" gives 416. Any
                // non-digit text leaves phoneCode at 0.
                phoneCode = Integer.parseInt(phoneNumberMain != null && phoneNumberMain.length() > 3 ? phoneNumberMain.substring(0, 3) : phoneNumberMain);
            } catch (NumberFormatException ex) {
                // keep 0
            }
            // The parsed area code, or 0 when parsing failed, is looked up in PhoneCountryCodes.
            // An empty answer falls back to "US", so an unknown area code, a null number or
            // non-digit text all resolve to US.
            codeName = PhoneCountryCodes.getCountryIso(phoneCode);
            if (codeName.equalsIgnoreCase("")) {
                codeName = usCtry.getCountryCodeName();
            }
        }
        // KZ, RU
        else if (callingCode.equalsIgnoreCase(ruCtry.getCountryCode()) || callingCode.equalsIgnoreCase(ruCtry.getCountryCode().replace("+", ""))
        ) {
            int phoneCode = 0;
            try {
                // Only the first digit after +7 is used, so "7012345678" gives 7. A null or empty
                // number throws a different exception than the one caught here, so it reaches the
                // caller.
                phoneCode = Integer.parseInt(phoneNumberMain.substring(0, 1));
            } catch (NumberFormatException ex) {
                // keep 0
            }
            // As in the +1 branch, an empty lookup result falls back to "RU".
            codeName = PhoneCountryCodes.getCountryIso(phoneCode);
            if (codeName.equalsIgnoreCase("")) {
                codeName = ruCtry.getCountryCodeName();
            }
        } else {
            // Any other calling code goes to the plain scan, which returns "" when nothing
            // matches.
            codeName = getCountryCodeNameByCallingCode(callingCode);
        }
        return codeName;
    }

    /**
     * Prefixes "+" to the normalized number and splits it. The first part is passed as the calling
     * code and the second as the national number. Returns null for empty input, for fewer than two
     * parts, or when any step throws.
     */
    public static CountryObject getCountryFromPhoneNumber(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phone = "+" + PhoneNumberFormatter.getInstance().normalize(phone);
            List<String> data = null;
            try {
                data = PhoneNumberFormatter.getInstance().splitNumber(phone);
                // A split that gives only one part, for example a bare calling code, falls through
                // to the null result.
                if (data.size() > 1) {
                    CountryObject ctrObj = CountryLookup.getCountryByResolvedCode(data.get(0), data.get(1));
                    return ctrObj;
                }
            } catch (Exception ex) {
                // Failures inside the resolve methods, such as a missing US entry, are only
                // logged, and the method returns null.
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike the other three-letter lookups, this comparison is exact and case-sensitive. "vnm"
     * gives null here, while findCodeNameByIso3("vnm") gives "VN". A null iso3 also gives null.
     */
    @SuppressWarnings("unchecked")
    public static CountryObject getCountryByIso3(String iso3) {
        try {
            HashMap<String, CountryObject> countryMap = getCountryMap();
            if (countryMap != null && countryMap.size() > 0) {
                Iterator iterator = countryMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CountryObject> pair = (Map.Entry<String, CountryObject>) iterator.next();
                    CountryObject ctry = pair.getValue();
                    if (ctry.getCountryCodeNameV3().equals(iso3)) {
                        return ctry;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same plus-optional matching as getCountryCodeNameByCallingCode but returns the
     * whole object. It does no area-code resolution, so "1" returns CA or US depending on
     * iteration order. Returns null on no match.
     */
    @SuppressWarnings("unchecked")
    public static CountryObject getCountryByCallingCode(String callingCode) {
        try {
            HashMap<String, CountryObject> countryMap = getCountryMap();
            if (countryMap != null && countryMap.size() > 0) {
                Iterator iterator = countryMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CountryObject> pair = (Map.Entry<String, CountryObject>) iterator.next();
                    CountryObject ctry = pair.getValue();
                    if (ctry.getCountryCode().equalsIgnoreCase(callingCode) ||
                            (ctry.getCountryCode().replace("+", "").equalsIgnoreCase(callingCode))) {
                        return ctry;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Case-insensitive like findCodeNameByIso3, loading the table first if needed. Gives the
     * display name, or "" when nothing matches.
     */
    @SuppressWarnings("unchecked")
    public static String getCountryNameByIso3(String iso3ctryVl) {
        try {
            HashMap<String, CountryObject> countryMap = loadCountryMap(true);
            if (countryMap != null && countryMap.size() > 0) {
                Iterator iterator = countryMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CountryObject> pair = (Map.Entry<String, CountryObject>) iterator.next();
                    CountryObject ctry = pair.getValue();
                    if (ctry.getCountryCodeNameV3().equalsIgnoreCase(iso3ctryVl)) {
                        return ctry.getCountryName();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * The calling code ("+84") of the country of a three-letter code, or "" when it is unknown.
     */
    public static String getDialingCode(String iso3) {
        // Goes through the case-sensitive getCountryByIso3, so a lower-case code such as "vnm"
        // yields "".
        CountryObject country = getCountryByIso3(iso3);
        return country != null ? country.getCountryCode() : "";
    }

    /**
     * Checks only countryCodeNames. The first call with load true fills the table from the
     * built-in list even when a saved list exists, and because countryMap is then non-null,
     * loadCountryMap never reads the file afterwards. With load false and nothing loaded, the
     * result is null.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> getCountryCodeNamesOrLoad(boolean load) {
        if (load && null == CountryLookup.countryCodeNames) {
            // Load Country
            loadDefaultCountries();
        }
        return CountryLookup.countryCodeNames;
    }

    /**
     * The second argument is compared with a two-letter code; it is not parsed as a number. For
     * calling code "1" it gives "CA" only when it equals "ca" ignoring case, and "US" otherwise.
     * For "7" it gives "KZ" only when it equals "kz", and "RU" otherwise. Requires CA, US, RU and
     * KZ entries in the map.
     */
    @SuppressWarnings("unchecked")
    public static String resolveCodeNameForPhone(String callingCode, String phone) {
        // 1. CA,US: +1
        // 2. KZ, RU: +7
        final CountryObject caCtry = getCountryMap().get("CA");
        final CountryObject usCtry = getCountryMap().get("US");
        final CountryObject ruCtry = getCountryMap().get("RU");
        final CountryObject kzCtry = getCountryMap().get("KZ");
        String codeName = "";

        // CA, US
        if (callingCode.equalsIgnoreCase(caCtry.getCountryCode()) || callingCode.equalsIgnoreCase(caCtry.getCountryCode().replace("+", ""))) {
            // For example, ("+1", "CA") gives "CA", while ("+1", "4165551234") gives "US", because
            // a phone number never equals "CA".
            if (caCtry.getCountryCodeName().equalsIgnoreCase(phone)) {
                codeName = caCtry.getCountryCodeName(); // CA
            } else {
                codeName = usCtry.getCountryCodeName(); // US
            }
        }
        // KZ, RU
        else if ((callingCode.equalsIgnoreCase(kzCtry.getCountryCode()) || callingCode.equalsIgnoreCase(kzCtry.getCountryCode().replace("+", "")))) {
            // Kazakhstan
            if (kzCtry.getCountryCodeName().equalsIgnoreCase(phone)) {
                // Same rule for +7: ("7", "kz") gives "KZ", and any other second argument gives
                // "RU".
                codeName = kzCtry.getCountryCodeName(); // KZ
            } else {
                codeName = ruCtry.getCountryCodeName(); // RU
            }
        } else {
            // Other calling codes use the plain scan, which returns "" when nothing matches.
            codeName = getCountryCodeNameByCallingCode(callingCode);
        }
        return codeName;
    }

    /**
     * Linear case-insensitive search that returns true at the first match. An empty list gives
     * false, and null list elements never match. A null str throws as soon as the list has an
     * element.
     */
    @SuppressLint("DefaultLocale")
    public static boolean containsIgnoreCase(String str, List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (str.equalsIgnoreCase(list.get(i))) {
                return true;
            }
        }
        return false;
    }
}
