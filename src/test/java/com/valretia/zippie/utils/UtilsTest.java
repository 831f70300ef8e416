/*
 * Pins the number formats of Utils, first under a German default locale and then under whatever
 * default is in effect. JUnit builds a new instance per test, so each test saves its own starting
 * locale, and the After method puts it back.
 */
package com.valretia.zippie.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * The amounts that the payment, top-up, points and wallet screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void moneyKeepsTwoDecimalsAndGroupsWhateverTheLocale() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("1,234.50", Utils.formatCurrency(new BigDecimal("1234.5")));
        // The tie 0.125 rounds to 0.13, so ties do not go to the even digit.
        assertEquals("0.13", Utils.formatCurrency(new BigDecimal("0.125")));
        assertEquals("", Utils.formatCurrency(null));
        // Only this call follows the locale, turning the point into the German comma.
        assertEquals("0,5", Utils.localizeDecimalSeparator("0.5"));
    }

    @Test
    public void amountsDropNeedlessDecimals() {
        assertEquals("1,234.5", Utils.formatAmount(new BigDecimal("1234.50")));
        assertEquals("7", Utils.formatAmount(new BigDecimal("7.00")));
        assertEquals("100", Utils.formatGroupedNumber(" 100.0 "));
        assertEquals("n/a", Utils.formatGroupedNumber("n/a"));
        // 1234.99 gives 1,234, so the fraction is cut off rather than rounded.
        assertEquals("1,234", Utils.formatCompactNumber(new BigDecimal("1234.99")));
        assertEquals("0.0123", Utils.formatNumber(0.01234, "#.####"));
    }

    @Test
    public void cryptoAmountsKeepEveryDigitButNoTrailingZeros() {
        assertEquals("0.0015", Utils.formatCryptoAmount("0.00150000"));
        // Exponent notation is expanded to plain digits.
        assertEquals("12000", Utils.formatCryptoAmount("1.2E4"));
        assertEquals("0", Utils.formatPlainNumber(new BigDecimal("0.000")));
        assertEquals(4, Utils.numberOfDecimals("0.0015"));
    }

}
