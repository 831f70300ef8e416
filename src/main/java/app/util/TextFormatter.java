/*
 * Static helpers for chat text. They find and remove links, split text around links so the rest
 * can be handled separately and the links put back, and convert between br tags, newlines and
 * literal newline escapes. They also strip diacritics and render light HTML. LINK_PATTERN is
 * shared by containsLink, removeLinks, isJunkText and the split and mark methods, so editing
 * LINK_REGEX changes all of them. splitByLinks and splitByLinksWithPlaceholders return the
 * template at index 0 and the links after it, the layout the two fill methods expect.
 */
package app.util;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;

import com.valretia.zippie.utils.log.ZippiLog;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextFormatter {
    /**
     * Its alternatives cover e-mail addresses, web addresses with an optional scheme and port,
     * short symbol sequences, parenthesised words, href attributes, br tags, and digit runs with
     * an optional '+' code. So "123" or "(hi)" also count as links.
     */
    public static final String LINK_REGEX = "(([a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,25})+)|(?:https?:\\/{2})?(?:w{3}\\.)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\S+)?|(?:((?:\\>|\\[|\\])?(\\:|\\;|\\||b)(?:\\-|\\^)?(x|\\\"|\\?|(\\)(?:\\))?|\\((?:\\()?|(o|s|\\||p|\\$|\\*|\\>|g|\\[|d|\\\\|\\}|\\/)(?:\\>)?))))|(>?8-(o|d|\\||\\(|\\[))|(\\([a-z\\s]*\\))|(href=\"(.*?)\")|<br(.*?\\/?)>|(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9]))";
    /**
     * Backreference \1 requires a closing tag with the same name, and the lazy group stops at the
     * first one. No DOTALL flag is set, so content spanning a line break does not match.
     */
    public static final String HTML_TAG_REGEX = "<([a-z][a-z0-9]*)\\b[^>]*>(.*?)<\\/\\1>";
    public static final String URL_HOST_REGEX = "^(?:https?:\\/\\/)?(?:[^@\\/\\n]+@)?(?:www\\.)?([^:\\/\\n]+)";
    public static final String YOUTUBE_URL_REGEX = "(?:https?:\\/{2})?((?:w{3}|m)\\.)?youtu(?:be)?\\.(?:com|be)(?:\\/watch\\?v=|\\/)([^\\s&]+)(?:\\S+)";
    /**
     * Group 7 takes the text after the last recognised marker, up to '#', '&' or '?'.
     * extractYoutubeId accepts it only at 11 characters.
     */
    public static final String YOUTUBE_ID_REGEX = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/\\w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
    public static final String YOUTUBE_LINK_REGEX = "(?:https?:\\/{2})?((?:w{3}|m)\\.)?youtu(?:be)?\\.(?:com|be)(?:\\/watch\\?v=|\\/)([^\\s&]+)(?:\\S+)";
    public static final String PHONE_REGEX = "^(\\+\\d{1,3}[- ]?)?\\d{10}$";
    public static final String MUSTACHE_PLACEHOLDER_REGEX = "\\{\\%(.+?)\\}";
    public static final String ANGLE_PLACEHOLDER_REGEX = "\\<([\\s])?\\%(.+?)\\>";
    public static final String SPAN_REGEX = "<span[^>]*>(.+?)<\\/span>";
    public static final String BR_REGEX = "<br(.*?\\/?)>";

    public static final String VOWELS = "adeiouyADEIOUY";
    /**
     * The two strings are parallel: a character at some index of VIETNAMESE_D_CHARS maps to the
     * character at that index here, so case is kept.
     */
    public static final String VIETNAMESE_D_LATIN = "Dd";
    public static final String VIETNAMESE_D_CHARS = "Đđ";
    /**
     * Applied after NFD normalization, which splits accented letters into a base letter plus these
     * marks.
     */
    public static final Pattern COMBINING_MARKS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    public static Pattern LINK_PATTERN = Pattern
            .compile(
                    LINK_REGEX,
                    Pattern.CASE_INSENSITIVE);

    private boolean isPhone(String phoneString) {
        return Patterns.PHONE.matcher(phoneString).matches();
    }

    /**
     * Placeholders are filled in order of appearance, not by the number inside them. The first
     * match gets arguments[1], the second arguments[2], and so on, and arguments[0] is never used.
     * This lines up with splitByLinks, whose result holds the template at [0]. Placeholders beyond
     * the supplied arguments stay as written, and with fewer than two arguments the text comes
     * back unchanged. Arguments are inserted as written, '$' and '\' included. Example: "Hi {%a}
     * {%b}" with {"t", "Ann", "Bo"} gives "Hi Ann Bo".
     */
    public static String fillMustachePlaceholders(String text, String[] arguments) {
        boolean found = false;
        Matcher m = Pattern.compile(MUSTACHE_PLACEHOLDER_REGEX).matcher(text);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 1; m.find() && i < arguments.length; i++) {
            m.appendReplacement(stringBuffer, Matcher.quoteReplacement(arguments[i]));
            found = true;
        }
        if (found) {
            m.appendTail(stringBuffer);
            return stringBuffer.toString();
        } else
            return text;
    }

    /**
     * Follows the same ordering rules as fillMustachePlaceholders, applied to '<%...>'
     * placeholders like those from splitByLinksWithPlaceholders. One whitespace is allowed after
     * '<'.
     */
    public static String fillAnglePlaceholders(String text, String[] arguments) {
        boolean found = false;
        Matcher m = Pattern.compile(ANGLE_PLACEHOLDER_REGEX).matcher(text);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 1; m.find() && i < arguments.length; i++) {
            m.appendReplacement(stringBuffer, Matcher.quoteReplacement(arguments[i]));
            found = true;
        }
        if (found) {
            m.appendTail(stringBuffer);
            return stringBuffer.toString();
        } else
            return text;
    }

    /**
     * Only the two characters of VIETNAMESE_D_CHARS are mapped. NFD leaves them whole, which is
     * why removeDiacritics calls this last.
     */
    public static String replaceVietnameseD(String text) {
        if (text == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            final int index = VIETNAMESE_D_CHARS.indexOf(c);
            if (index > -1) {
                sb.append(VIETNAMESE_D_LATIN.charAt(index));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * VOWELS also holds 'd', 'D', 'y' and 'Y'. So "Đào" first becomes "Dao" and then "___".
     */
    public static String replaceVowelsWithUnderscore(String text) {
        if (text == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        String noAccent = removeDiacritics(text);
        for (int i = 0; i < noAccent.length(); i++) {
            final char c = noAccent.charAt(i);
            if (VOWELS.indexOf(c) != -1) {
                sb.append('_');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Any partial match counts, so text holding a three-digit number or a bracketed word returns
     * true.
     */
    public static boolean containsLink(String input) {
        Matcher mPhones = LINK_PATTERN.matcher(input);
        return mPhones.find();
    }

    /**
     * Null or empty input throws NullPointerException instead of giving an empty array. A match
     * right after '@' is skipped so an e-mail domain is not returned, and the start check keeps
     * index 0 away from charAt(-1).
     */
    public static String[] extractUrls(String input) {
        if (TextUtils.isEmpty(input))
            throw new NullPointerException("text cannot null");

        List<String> result = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(input);
        while (matcher.find()) {
            String matchedUrl = matcher.group();
            int start = matcher.start();
            if (start != 0) {
                if (start <= 0 || input.charAt(start - 1) == '@') {
                    continue;
                }
            }
            result.add(matchedUrl);
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * From API 24 a mode must be given, and LEGACY gives the same output as the one-argument form
     * used on older versions.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static String extractHost(String url) {
        if (url == null)
            return null;

        Pattern pattern = Pattern.compile(URL_HOST_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1).toLowerCase(Locale.getDefault());
        }
        return null;
    }

    public static CharSequence wwwHost(String url) {
        String host = null;
        if (url != null) {
            Pattern pattern = Pattern.compile(URL_HOST_REGEX, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                host = matcher.group(1).toLowerCase(Locale.getDefault());
            }
        }
        return "www." + host;
    }

    public static String extractYoutubeId(String url) {
        if (url != null) {
            Pattern pattern = Pattern.compile(YOUTUBE_ID_REGEX, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            // A match whose id is not exactly 11 characters gives null.
            if (matcher.find() && matcher.group(7).length() == 11) {
                return matcher.group(7);
            }
        }
        return null;
    }

    public static boolean isEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Goes through extractUrls, so null or empty input throws instead of returning false.
     */
    public static boolean hasUrl(String input) {
        String[] urls = TextFormatter.extractUrls(input);
        return urls.length > 0 && !TextUtils.isEmpty(urls[0]);
    }

    /**
     * Text longer than three characters is junk when only whitespace is left after links, then
     * lone letters or digits, are removed. Shorter text and null are never junk. Example: "a b c"
     * loses every character and returns true.
     */
    public static boolean isJunkText(String text) {
        if (text != null && text.length() > 3) {
            text = removeLinks(text);
            text = removeSingleChars(text);
            if (text.trim().length() == 0)
                return true;
        }
        return false;
    }

    /**
     * True only when WEB_URL finds exactly one match and it equals the whole string, so
     * surrounding spaces make it false.
     */
    public static boolean isSingleUrl(String value) {
        if (TextUtils.isEmpty(value))
            return false;

        List<String> links = new ArrayList<>();
        Matcher m = Patterns.WEB_URL.matcher(value);
        while (m.find()) {
            links.add(m.group());
        }

        return links.size() == 1 && links.get(0).equals(value);
    }

    public static boolean isYoutubeLink(String url) {
        if (url != null) {
            Pattern pattern = Pattern.compile(YOUTUBE_LINK_REGEX, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            return matcher.find();
        }
        return false;
    }

    /**
     * Links are wrapped in notranslate spans and touching spans are merged. Each span's text is
     * then swapped for {%n}, counting from 0, and collected. Newlines in the template become <br>.
     * Example: "see x.org now" gives {"see <span class=notranslate>{%0}</span> now", "x.org"}.
     * Text with no link comes back as a single converted element.
     */
    public static String[] splitByLinks(String text) {
        Matcher mLinks = LINK_PATTERN.matcher(text);
        StringBuffer stringBuffer = new StringBuffer();
        boolean found = false;
        while (mLinks.find()) {
            // The match is quoted so '$' or '\' inside a link is copied literally by
            // appendReplacement.
            mLinks.appendReplacement(stringBuffer, "<span class=notranslate>" + Matcher.quoteReplacement(mLinks.group(0)) + "</span>");
            found = true;
        }

        if (found) {
            mLinks.appendTail(stringBuffer);
            // Links with nothing between them end up in one span, and so become one collected
            // piece.
            String mustachedText = stringBuffer.toString().replaceAll("</span><span class=notranslate>", "");
            List<String> result = new ArrayList<>();
            Pattern p = Pattern.compile(SPAN_REGEX);
            Matcher m = p.matcher(mustachedText);
            int i = 0;
            stringBuffer.setLength(0);
            while (m.find()) {

                m.appendReplacement(stringBuffer, String.format(Locale.getDefault(), "<span class=notranslate>{%%%d}</span>", i++));
                result.add(m.group(1));
            }
            m.appendTail(stringBuffer);
            // Inserted at 0 after the loop, so the links sit at indices 1 to n, where
            // fillMustachePlaceholders reads them.
            result.add(0, stringBuffer.toString().replaceAll("(\\r\\n|\\n)", "<br>"));
            return result.toArray(new String[result.size()]);
        } else {
            return new String[]{text.replaceAll("(\\r\\n|\\n)", "<br>")};

        }

    }

    /**
     * Links are replaced in place by <%n> placeholders counting from 0, with no span wrapping or
     * merging, and listed after the template. When isJunkText holds for the whole text, every link
     * gets the same fixed marker instead. That marker is not run through String.format, so both
     * percent signs stay. Example: "x.org and y.org" gives {"<%0> and <%1>", "x.org", "y.org"}.
     */
    public static String[] splitByLinksWithPlaceholders(String text) {

        Matcher mLinks = LINK_PATTERN.matcher(text);
        boolean valid = isJunkText(text);

        StringBuffer stringBuffer = new StringBuffer();
        List<String> result = new ArrayList<>();
        boolean found = false;
        int count = 0;
        while (mLinks.find()) {
            if (valid)
                mLinks.appendReplacement(stringBuffer, "<%%\u00af>");
            else
                mLinks.appendReplacement(stringBuffer, String.format(Locale.getDefault(), "<%%%d>", count++));
            result.add(mLinks.group(0));
            found = true;
        }

        if (found) {
            mLinks.appendTail(stringBuffer);
            result.add(0, stringBuffer.toString().replaceAll("(\\r\\n|\\n)", "<br>"));
            return result.toArray(new String[result.size()]);
        } else {
            return new String[]{text.replaceAll("(\\r\\n|\\n)", "<br>")};

        }
    }

    /**
     * Wraps and merges links as the first pass of splitByLinks does, but returns the marked text
     * itself. Newlines become <br> whether or not a link was found.
     */
    public static String markLinksNoTranslate(String text) {
        Matcher mLinks = LINK_PATTERN.matcher(text);
        StringBuffer stringBuffer = new StringBuffer();
        boolean found = false;
        while (mLinks.find()) {
            mLinks.appendReplacement(stringBuffer, "<span class=notranslate>" + Matcher.quoteReplacement(mLinks.group(0)) + "</span>");
            found = true;
        }

        if (found) {
            mLinks.appendTail(stringBuffer);
            text = stringBuffer.toString().replaceAll("</span><span class=notranslate>", "");
        }
        return text.replaceAll("(\\r\\n|\\n)", "<br>");
    }

    /**
     * Example: "é" decomposes into 'e' plus a combining acute accent, which the pattern deletes.
     */
    public static String removeDiacritics(String input) {
        if (input == null) return null;
        String nrml = Normalizer.normalize(input, Normalizer.Form.NFD);
        nrml = COMBINING_MARKS_PATTERN.matcher(nrml).replaceAll("");
        return replaceVietnameseD(nrml);
    }

    /**
     * Trims only when something was removed, so input with no match keeps its outer whitespace.
     */
    public static String removeLinks(String message) {
        Matcher mEmails = LINK_PATTERN.matcher(message);
        StringBuffer stringBuffer = new StringBuffer();
        boolean found = false;
        while (mEmails.find()) {
            mEmails.appendReplacement(stringBuffer, "");
            found = true;
        }

        if (found) {
            mEmails.appendTail(stringBuffer);
            return stringBuffer.toString().trim();
        } else {
            return message;
        }
    }

    /**
     * Newlines become <br> before matching, so the result is in br form. The case-insensitive
     * pattern deletes forms like ":)" or "8D", and "(monkey...)" or "(racoon...)" groups, wherever
     * they occur.
     */
    public static String removeEmoticons(String emoticonText) {
        emoticonText = emoticonText.replaceAll("(\\r\\n|\\n)", "<br>");
        Pattern eomoticonPattern = Pattern.compile("((\\(monkey|\\(racoon)(.*?)\\)|" + "(?::|8)(?:-|\\})?(?:\\)|]|X|\\*|o|>|\\(|\\[|D|\\||P|S|g|-)" + "|(B-\\/)|(>8-\\()|(>\\/\\)))", Pattern.CASE_INSENSITIVE);
        Matcher eomoticonMatcher = eomoticonPattern.matcher(emoticonText);
        StringBuffer stringBuffer = new StringBuffer();
        while (eomoticonMatcher.find()) {
            eomoticonMatcher.appendReplacement(stringBuffer, "");
        }
        eomoticonMatcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * Deletes the literal escape text backslash-n and backslash-r-backslash-n through
     * replaceNewlineEscapes. Real line breaks stay.
     */
    public static String removeMustache(String text) {
        return replaceNewlineEscapes(text, "");
    }

    public static String removeSingleChars(String message) {
        final String singleCharRegex = "(?<![A-Z,a-z,0-9.\\-+=?])[A-Z,a-z,0-9](?![A-Z,a-z,0-9.\\-+=?])";
        final Pattern singleCharPattern = Pattern.compile(singleCharRegex);
        Matcher singleCharMatcher = singleCharPattern.matcher(message);
        StringBuffer stringBuffer = new StringBuffer();
        boolean found = false;
        while (singleCharMatcher.find()) {
            singleCharMatcher.appendReplacement(stringBuffer, "");
            found = true;
        }

        if (found) {
            singleCharMatcher.appendTail(stringBuffer);
            return stringBuffer.toString().trim();
        } else {
            return message;
        }
    }

    /**
     * Removes http or https addresses up to the next whitespace, plus one whitespace after them.
     * The match is case-sensitive.
     */
    public static String removeUrls(String message) {
        return message.replaceAll("https?://\\S+\\s?", "");
    }

    /**
     * Case-sensitive. Matches "<br", then any text, up to the first '>', so <br>, <br/> and <br />
     * all become a newline.
     */
    public static String brToNewline(String text) {
        return text.replaceAll(BR_REGEX, "\n");
    }

    /**
     * Escapes become <br> first, then "<br/>" is folded into "<br>". "<br />" with a space is left
     * as it is.
     */
    public static String brNormalize(String input) {
        return replaceNewlineEscapes(input, "<br>").replaceAll("<br/>", "<br>");

    }

    public static String ensureHttpScheme(String url) {
        Pattern pattern = Pattern.compile("^(http|https|Http|Https)");
        StringBuffer stringBuffer = new StringBuffer();
        Matcher m = pattern.matcher(url);
        if (m.find()) {
            m.appendReplacement(stringBuffer, m.group(1).toLowerCase(Locale.getDefault()));
            m.appendTail(stringBuffer);
            return stringBuffer.toString();
        } else {
            return "http://" + url;
        }
    }

    /**
     * The literal yields a regex that matches the backslash characters themselves, not line
     * breaks. replace is a replacement string, so '$' or '\' in it are interpreted.
     */
    public static String replaceNewlineEscapes(String content, String replace) {
        return content.replaceAll("(\\\\r\\\\n|\\\\n)", replace);
    }

    /**
     * Only the first same-named open/close pair is rendered in place. The whole string is then
     * parsed again and returned as plain text, so styling is dropped. Br tags are left to that
     * parse, which turns them into line breaks.
     */
    public static String toSpannedHtml(String source) {
        Pattern pattern = Pattern.compile(HTML_TAG_REGEX);
        StringBuffer stringBuffer = new StringBuffer();
        Matcher m = pattern.matcher(source);
        if (m.find()) {
            m.appendReplacement(stringBuffer, Matcher.quoteReplacement(fromHtml(m.group()).toString()));
            m.appendTail(stringBuffer);
            return fromHtml(stringBuffer.toString()).toString();
        } else {
            return brToNewline(source);
        }
    }

    /**
     * Every same-named tag pair is swapped for a <%n> marker, and br tags in the remaining text
     * become newlines. Each marker is then passed, in order, to RegexSpanReplacer.replaceRegex
     * along with that pair's fromHtml result. With no pair, only the br conversion is done.
     */
    public static SpannableStringBuilder toSpannableHtml(String input) {
        Pattern pattern = Pattern.compile(HTML_TAG_REGEX);
        List<String> result = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        Matcher m = pattern.matcher(input);
        boolean res = false;
        int count = 0;
        while (m.find()) {
            res = true;
            m.appendReplacement(stringBuffer, String.format(Locale.getDefault(), "<%%%d>", count++));
            result.add(m.group());
        }
        if (res) {
            m.appendTail(stringBuffer);
            CharSequence charSequence = brToNewline(stringBuffer.toString());
            for (int i = 0; i < result.size(); i++) {
                charSequence = RegexSpanReplacer.replaceRegex(charSequence, String.format(Locale.getDefault(), "<%%%d>", i), fromHtml(result.get(i)));
            }
            return new SpannableStringBuilder(charSequence);
        } else {
            return new SpannableStringBuilder(brToNewline(input));
        }
    }

    public static void logMap(Map map) {
        logMapRecursive(map, "");
    }

    /**
     * Keys must be Integers, because the loop variable is typed Integer and other key types throw
     * ClassCastException. Null values are skipped, and nested maps print between braces with two
     * more spaces of indent.
     */
    public static void logMapRecursive(Map map, String prefix) {
        for (Integer key : (Set<Integer>) map.keySet()) {
            Object item = map.get(key);
            if (item == null) {
                continue;
            }
            if (item instanceof Map) {
                ZippiLog.i("====>> " + prefix + " - key: " + key + " = {");
                logMapRecursive((Map) item, prefix + "  ");

                ZippiLog.i("====>> " + prefix + "}");
            } else if (item instanceof String || item instanceof Integer || item instanceof Double
                    || item instanceof Float || item instanceof Long) {
                ZippiLog.i("====>> " + prefix + " - key: " + key + " = " + item.toString());
            } else {
                ZippiLog.i("====>> " + prefix + " - key: " + key + " = IApiCenterDelegate Obj: " + item.toString());
            }
        }
    }

    /**
     * Entries are visited in index order, which for a SparseArray is ascending key order. Nested
     * SparseArrays recurse with deeper indent, and null values are skipped.
     */
    public static void logSparseArray(SparseArray sparseArray, String prefix) {
        for (int i = 0; i < sparseArray.size(); i++) {
            int key = sparseArray.keyAt(i);
            Object item = sparseArray.valueAt(i);
            if (item == null) {
                continue;
            }
            if (item instanceof SparseArray) {
                ZippiLog.i("====>> " + prefix + " - key: " + key + " = {");
                logSparseArray((SparseArray) item, prefix + "  ");
                ZippiLog.i("====>> " + prefix + "}");
            } else if (item instanceof String || item instanceof Integer || item instanceof Double
                    || item instanceof Float || item instanceof Long) {
                ZippiLog.i("====>> " + prefix + " - key: " + key + " = " + item.toString());
            } else {
                ZippiLog.i("====>> " + prefix + " - key: " + key + " = IApiCenterDelegate Obj: " + item.toString());
            }
        }
    }

}
