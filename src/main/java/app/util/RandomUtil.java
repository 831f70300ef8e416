package app.util;

import java.util.Random;

public class RandomUtil {
    public static final Random random = new Random();

    /**
     * max must be 0 to Integer.MAX_VALUE - 1; otherwise max + 1 is not positive and nextInt
     * throws.
     */
    public static int randomInclusive(int max) {
        // Return an int from 0 to max, inclusive.
        return random.nextInt(max + 1);
    }
}
