package io.miltec.vodi;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the JVM prints on its console (the stand-in servers' lines among it), kept so a test can read it as a person would. */
public final class Console {

    private static final ByteArrayOutputStream seen = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (seen) {
                    seen.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (seen) {
                    seen.write(b, off, len);
                }
            }
        }, true));
    }

    private Console() {
    }

    /** Starts keeping the console, if it isn't kept yet. */
    public static void keep() {
    }

    /** The first group of the last console line that matches, waiting up to five seconds for one. */
    public static String await(String regex) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex);
        for (int i = 0; i < 100; i++) {
            String text;
            synchronized (seen) {
                text = new String(seen.toByteArray(), StandardCharsets.UTF_8);
            }
            Matcher matcher = pattern.matcher(text);
            String last = null;
            while (matcher.find()) {
                last = matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
            }
            if (last != null) {
                return last;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the console shows no " + regex);
    }
}
