package app.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.parcel.ErrorMessage;
import io.miltec.vodi.R;

/**
 * Texts shown to the user: error messages from the server, names of payment methods, phone
 * numbers and initials of names.
 */
public class ErrorMessageUtils {

    /**
     * The server's message for an error, or the common server error text when it gives none.
     */
    public static String getMessage(Context context, ErrorMessage error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            return error.getMessage();
        }
        return context.getString(R.string.common_error_message_server);
    }

    /**
     * A phone number shown as "+" and its digits; a text that is no phone number (a name) as it
     * is.
     */
    public static String formatPhoneNumber(String text) {
        if (text == null || !text.trim().matches("\\+?[0-9 ()\\-]+")) {
            return text;
        }
        return toServerPhone(PhoneNumberFormatter.getInstance().normalize(text));
    }

    /**
     * Digits of a number in the form that the server keeps: "+" in front.
     */
    public static String toServerPhone(String digits) {
        return digits.startsWith("+") ? digits : "+" + digits;
    }

    /**
     * A payment method code shown as a name: "BITCOIN_CASH" gives "BITCOIN CASH".
     */
    public static String getPaymentMethodName(String method) {
        return method == null ? "" : method.replace('_', ' ').trim().toUpperCase(Locale.getDefault());
    }

    public static boolean isValidJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    /**
     * The first letter of a name, upper case; "" for an empty name.
     */
    public static String getInitial(String name) {
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            return "";
        }
        return name.trim().substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /**
     * Each index at which the token starts in the text.
     */
    public static List<Integer> findAllIndexes(String text, String token) {
        List<Integer> indexes = new ArrayList<>();
        if (text != null && !TextUtils.isEmpty(token)) {
            for (int i = text.indexOf(token); i >= 0; i = text.indexOf(token, i + token.length())) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    /**
     * A full name cut at its first space: [first name] or [first name, last name].
     */
    public static List<String> splitName(String name) {
        List<String> names = new ArrayList<>();
        if (name != null && !name.trim().isEmpty()) {
            String[] parts = name.trim().split("\\s+", 2);
            for (String part : parts) {
                names.add(part);
            }
        }
        return names;
    }

    /**
     * An XMPP address, its resource ("/...") kept only when withResource.
     */
    public static String normalizeAddress(String address, boolean withResource) {
        if (address == null || withResource) {
            return address;
        }
        int slash = address.indexOf('/');
        return slash < 0 ? address : address.substring(0, slash);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * A sticker's name in its package, "package/sticker", from the path of its metadata file
     * (".../stickers/package/sticker/metadata").
     */
    public static String getStickerPath(String pathMetaData) throws IOException {
        File sticker = new File(pathMetaData).getParentFile();
        return sticker.getParentFile().getName() + "/" + sticker.getName();
    }

    /**
     * A text shown with its first letter upper case: "jan 05" gives "Jan 05".
     */
    public static String formatDisplayText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}
