package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.utils.SaveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The phone rules that contacts, calls, chat and top-up rest on: numbers are compared and stored as
 * digits with the calling code in front, read internationally or in the user's country.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberFormatterTest {
    private final PhoneNumberFormatter formatter = PhoneNumberFormatter.getInstance();

    @Test
    public void normalisesAndComparesByDigitsOnly() {
        assertEquals("84912345678", formatter.normalize("+84 (912) 345-678"));
        assertTrue(formatter.isSameNumber("+1 212-555-0100", "12125550100"));
        assertNull(formatter.extractPhoneNumber("no digits"));
    }

    @Test
    public void readsInternationalAndNationalNumbersWithTheirCountry() {
        PhoneObject international = formatter.parse("+84 912 345 678", null);
        assertEquals("84", international.getCountryCode());
        assertEquals("912345678", international.getNationalNumber());
        assertEquals("VNM", international.getCountryCodeA3());

        PhoneObject national = formatter.parse("0912 345 678", "VN");
        assertEquals("84", national.getCountryCode());
        assertEquals("912345678", national.getNationalNumber());
        // the stored form, digits with the calling code in front
        assertEquals("2025550199", formatter.parse("12025550199", "US").getNationalNumber());

        // "00" dials out like "+"; a code that several countries share goes to the given region.
        PhoneObject shared = formatter.parse("0012125550100", "US");
        assertEquals("1", shared.getCountryCode());
        assertEquals("USA", shared.getCountryCodeA3());
    }

    @Test
    public void refusesNumbersThatCannotBeDialled() {
        assertNull(formatter.parse("+84 12", null));
        assertNull(formatter.parse("0912 345 678", null));
        assertNull(formatter.parse("", "VN"));
    }

    @Test
    public void formatsForACountryAndSplitsOffTheCallingCode() {
        assertEquals("84912345678", formatter.formatForCountry("0912 345 678", "VNM"));
        assertEquals("", formatter.formatForCountry("12", "VNM"));
        assertEquals(Arrays.asList("44", "2079460958"), formatter.splitNumber("442079460958"));
        assertEquals("44", formatter.extractCountryCallingCode("+44 20 7946 0958"));
    }

    @Test
    public void theCountryCodeSavedAtLoginIsTheCallingCodeThatScreensRead() {
        // RegisterHandler saves the account's "65" this way; sign-up saves "+84", and every
        // reader joins it to the national number or compares it with "+84".
        SaveData.getInstance().setCountryCode(formatter.getRegionCode("65"));
        assertEquals("+65", SaveData.getInstance().getCountryCode());
        assertEquals("SG", formatter.getDefaultRegion());
        assertEquals("6591234567", formatter.normalize(formatter.parse("9123 4567")));
        assertEquals("+1", formatter.getRegionCode("+15551234"));
        assertEquals("", formatter.getRegionCode("+999"));
    }

    @After
    public void forgetTheRegion() {
        formatter.clear();
    }
}
