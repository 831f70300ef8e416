package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the translator's engine: hands each text on to Debian's apertium. The languages are
 * those of the installed pairs (the modes in /usr/share/apertium/modes, "eng-spa" and so on), named
 * by their two-letter codes as the app sends them; a pair's first stage is its source language's
 * morphological analyser, which marks the words it doesn't know with "*".
 */
final class Apertium {

    static final File MODES = new File("/usr/share/apertium/modes");

    private Apertium() {
    }

    /** The installed pairs, "en-es" → the mode "eng-spa" (variants such as eng_US left out). */
    static Map<String, String> pairs() {
        Map<String, String> pairs = new TreeMap<>();
        String[] names = MODES.list();
        for (String name : names == null ? new String[0] : names) {
            String[] sides = name.replaceFirst("\\.mode$", "").split("-");
            if (name.endsWith(".mode") && sides.length == 2 && code(sides[0]) != null && code(sides[1]) != null) {
                pairs.put(code(sides[0]) + "-" + code(sides[1]), sides[0] + "-" + sides[1]);
            }
        }
        return pairs;
    }

    /** The languages of the installed pairs, code → English name. */
    static Map<String, String> languages() {
        Map<String, String> languages = new TreeMap<>();
        for (String pair : pairs().keySet()) {
            for (String code : pair.split("-")) {
                languages.put(code, new Locale(code).getDisplayLanguage(Locale.ENGLISH));
            }
        }
        return languages;
    }

    /** The text in the other language, or null when no installed pair joins the two. */
    static String translate(String text, String from, String to) {
        String mode = pairs().get(from + "-" + to);
        return mode == null ? null : run(text, "apertium", "-u", mode).trim();
    }

    /**
     * The language whose analyser knows most of the text's words, and the share of them that it
     * knows; no language ("") when none knows any.
     */
    static Object[] detect(String text) {
        Object[] best = {"", 0.0};
        for (Map.Entry<String, String> pair : pairs().entrySet()) {
            String language = pair.getKey().split("-")[0];
            if (best[0].equals(language)) {
                continue;
            }
            int words = 0;
            int unknown = 0;
            for (String unit : run(text, "sh", "-c", analyser(pair.getValue())).split("\\$")) {
                if (unit.contains("^")) {
                    words++;
                    unknown += unit.contains("/*") ? 1 : 0;
                }
            }
            double known = words == 0 ? 0 : (words - unknown) / (double) words;
            if (known > (double) best[1]) {
                best = new Object[] {language, known};
            }
        }
        return best;
    }

    /** The two-letter code of an ISO 639-3 language, or null. */
    private static String code(String iso3) {
        for (String code : Locale.getISOLanguages()) {
            if (new Locale(code).getISO3Language().equals(iso3)) {
                return code;
            }
        }
        return null;
    }

    /** The first stage of a pair's mode: its source language's analyser. */
    private static String analyser(String mode) {
        try {
            return new String(Files.readAllBytes(new File(MODES, mode + ".mode").toPath()), StandardCharsets.UTF_8).split("\\|")[0];
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String run(String input, String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            try (OutputStream in = process.getOutputStream()) {
                in.write(input.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream stream = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new IOException(String.join(" ", command) + " failed");
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
