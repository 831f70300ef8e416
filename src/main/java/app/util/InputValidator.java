/*
 * Checks user input strings against regular expressions and reports int codes: 0 for success, and
 * negative values for empty, mismatch, digit or format errors. It also guesses a card brand from
 * the leading digits of a number.
 */
package app.util;

import com.valretia.zippie.enums.PaymentType;

import java.util.regex.Pattern;

public class InputValidator {
    public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    public static final String DIGITS_PATTERN = "\\d{5,15}";
    public static final String PHONE_PATTERN = "\\+?[0-9]{1,15}";
    public static final String VISA_PATTERN = "^4[0-9]{6,}$";
    public static final String MASTER_CARD_PATTERN = "^5[1-5][0-9]{5,}$";
    public static final String AMEX_PATTERN = "^3[47][0-9]{5,}$";
    public static final String DISCOVER_PATTERN = "^6(?:011|5[0-9]{2})[0-9]{3,}$";
    public static final String FORMAT_PATTERN = "^%s%s$";

    public static final int NO_ERROR = 0;
    public static final int ERROR_EMPTY = -1;
    public static final int ERROR_PATTERN = -2;
    public static final int ERROR_DIGITS = -3;
    public static final int ERROR_FORMAT = -4;


    //================================================================================
    // Validation methods
    //================================================================================

    public static int validateEmail(String input, boolean checkEmpty) {
        return validateWithPattern(input, EMAIL_PATTERN, checkEmpty);
    }

    public static int validateDigits(String input, boolean checkEmpty) {
        return validateWithPattern(input, DIGITS_PATTERN, checkEmpty);
    }

    public static int validatePhone(String input, boolean checkEmpty) {
        return validateWithPattern(input, PHONE_PATTERN, checkEmpty);
    }

    /**
     * With checkEmpty false, no check runs at all and NO_ERROR comes back. The == test compares
     * references, so only the DIGITS_PATTERN constant itself, as validateDigits passes it, yields
     * ERROR_DIGITS. An equal but separate string gives ERROR_PATTERN.
     */
    public static int validateWithPattern(String input, String pattern, boolean checkEmpty) {
        if (checkEmpty) {
            if (!isNotEmpty(input)) {
                return ERROR_EMPTY;
            }
            if (!Pattern.matches(pattern, input)) {
                return (pattern == DIGITS_PATTERN) ? ERROR_DIGITS : ERROR_PATTERN;
            }
        }
        return NO_ERROR;
    }

    public static int validateWithFormat(String input, String startFormat, String endFormat, boolean checkEmpty) {
        if (checkEmpty) {
            if (!isNotEmpty(input)) {
                return ERROR_EMPTY;
            }
        }
        // The two parts are joined as regex text: start \d{3} and end -[A-Z] give ^\d{3}-[A-Z]$.
        String format = String.format(FORMAT_PATTERN, startFormat, endFormat);
        // With checkEmpty true, a mismatch is ERROR_FORMAT. With it false, an empty input passes
        // and only non-empty input must match.
        if (checkEmpty) {
            if (!Pattern.matches(format, input)) {
                return ERROR_FORMAT;
            }
        }
        else
            if (isNotEmpty(input) && !Pattern.matches(format, input)) {
                return ERROR_FORMAT;
            }

        return NO_ERROR;
    }

    public static boolean isNotEmpty(String input) {
        // A null input throws NullPointerException here.
        return (input.length() != 0);
    }

    /**
     * The four patterns start with distinct digits (4, 5, 6, 3), so at most one can match. Each
     * needs at least seven digits: 4111111 gives VISA, while 4111 or any non-digit text gives
     * null.
     */
    public static PaymentType detectCardType(String number) {
        if (Pattern.matches(VISA_PATTERN, number))
            return PaymentType.VISA;
        if (Pattern.matches(MASTER_CARD_PATTERN, number))
            return PaymentType.MASTER_CARD;
        if (Pattern.matches(DISCOVER_PATTERN, number))
            return PaymentType.DISCOVER;
        if (Pattern.matches(AMEX_PATTERN, number))
            return PaymentType.AMERICAN_EXPRESS;

        return null;
    }
}
