/*
 * Trains 256 colour neurons on a strided sample of a packed three-byte pixel buffer, then turns
 * them into a palette and a green-sorted search index. quantize runs learn, unbiasNeurons,
 * buildIndex and buildPalette in that order, and each step relies on the state the previous one
 * leaves in network. Inside learn, findClosest picks a winner using per-neuron bias, alterNeuron
 * pulls it toward the sample and alterNeighbors pulls nearby indices by radiusWeights. Alpha and
 * radius shrink about every hundredth of the run. lookupIndex then maps a colour to a palette
 * index through netIndex.
 */
package app.image.quantize;

/**
 * Neural-network colour quantizer: learns 256 representative colours from a
 * packed 3-byte-per-pixel buffer and returns them as a palette.
 */
public class ColorQuantizer {
    public static final int ALPHA_RAD_BIAS = 262144;
    public static final int NET_SIZE = 256;
    public static final int PRIME_1 = 499;
    public static final int PRIME_2 = 491;
    public static final int PRIME_3 = 487;
    public static final int PRIME_4 = 503;
    public static final int MIN_PICTURE_BYTES = 1509;
    public static final int MAX_NET_POS = 255;
    public static final int NET_BIAS_SHIFT = 4;
    public static final int SAMPLE_DIVISOR = 100;
    public static final int INT_BIAS_SHIFT = 16;
    public static final int INT_BIAS = 65536;
    public static final int GAMMA_SHIFT = 10;
    public static final int GAMMA = 1024;
    public static final int BETA_SHIFT = 10;
    public static final int BETA = 64;
    public static final int BETA_GAMMA = 65536;
    public static final int RADIUS_INIT = 32;
    public static final int RADIUS_BIAS_SHIFT = 6;
    public static final int RADIUS_BIAS = 64;
    public static final int BETA_INIT = 2048;
    public static final int BETA_DIVISOR = 30;
    public static final int ALPHA_BIAS_SHIFT = 10;
    public static final int INIT_ALPHA = 1024;
    public static final int RAD_BIAS_SHIFT = 8;
    public static final int RAD_BIAS = 256;
    public static final int ALPHA_RAD_BIAS_SHIFT = 18;
    /**
     * Each entry is {b, g, r, colour number}. During learn the first three hold channels scaled by
     * 16 (0..4080); unbiasNeurons shifts them back to 0..255 and fills the fourth slot.
     */
    public int[][] network;
    public int[] netIndex = new int[256];
    /**
     * bias and freq are fixed-point counters that findClosest updates for every neuron on every
     * call; together they make frequent winners less likely to be returned again.
     */
    public int[] bias = new int[256];
    public int[] freq = new int[256];
    public int[] radiusWeights = new int[32];
    public byte[] pixels;
    public int pixelLength;
    public int sampleFactor;
    public int decayPeriod;

    public ColorQuantizer(byte[] rgb, int len, int sample) {
        pixels = rgb;
        pixelLength = len;
        sampleFactor = sample;

        network = new int[NET_SIZE][];
        for (int i = 0; i < NET_SIZE; i++) {
            network[i] = new int[4];
            int[] p = network[i];
            // Spreads the neurons along the grey diagonal in scaled units: (i << 12) / 256 is i ×
            // 16, so neuron 1 starts at 16 and neuron 255 at 4080. Every freq starts at 65536 /
            // 256 = 256.
            p[0] = p[1] = p[2] = (i << (NET_BIAS_SHIFT + 8)) / NET_SIZE;
            freq[i] = INT_BIAS / NET_SIZE;
            bias[i] = 0;
        }
    }

    /**
     * Writes 768 bytes, three per colour, in colour-number order. index inverts the permutation
     * that buildIndex applied, so palette entry c comes from the neuron whose slot 3 holds c.
     * Channels keep the order of the input triples.
     */
    public byte[] buildPalette() {
        byte[] palette = new byte[NET_SIZE * 3];
        int[] index = new int[NET_SIZE];
        for (int i = 0; i < NET_SIZE; i++) {
            index[network[i][3]] = i;
        }
        int k = 0;
        for (int i = 0; i < NET_SIZE; i++) {
            int j = index[i];
            palette[k++] = (byte) (network[j][0]);
            palette[k++] = (byte) (network[j][1]);
            palette[k++] = (byte) (network[j][2]);
        }
        return palette;
    }
    /**
     * Selection-sorts the neurons by green, swapping whole entries so each colour number moves
     * with its colour. For each green value present, netIndex gets the midpoint between the start
     * of its run and the start of the next run; absent values in between point at the next run's
     * start. Example: sorted greens 0, 0, 3 give netIndex[0] = (0 + 2) >> 1 = 1 and netIndex[1] =
     * netIndex[2] = 2. The last run uses 255 as its end.
     */
    public void buildIndex() {
        int i, j, smallpos, smallval;
        int previouscol, startpos;

        previouscol = 0;
        startpos = 0;
        for (i = 0; i < NET_SIZE; i++) {
            smallpos = i;
            smallval = network[i][1];

            for (j = i + 1; j < NET_SIZE; j++) {
                if (network[j][1] < smallval) {
                    smallpos = j;
                    smallval = network[j][1];
                }
            }

            int[] p = network[i];
            int[] q = network[smallpos];
            if (i != smallpos) {
                int temp;
                temp = q[0];
                q[0] = p[0];
                p[0] = temp;
                temp = q[1];
                q[1] = p[1];
                p[1] = temp;
                temp = q[2];
                q[2] = p[2];
                p[2] = temp;
                temp = q[3];
                q[3] = p[3];
                p[3] = temp;
            }
            if (smallval != previouscol) {
                netIndex[previouscol] = (startpos + i) >> 1;
                for (j = previouscol + 1; j < smallval; j++) netIndex[j] = i;
                previouscol = smallval;
                startpos = i;
            }
        }
        netIndex[previouscol] = (startpos + MAX_NET_POS) >> 1;
        for (j = previouscol + 1; j < NET_SIZE; j++) netIndex[j] = MAX_NET_POS;
    }

    public void learn() {
        int radius = RADIUS_INIT;
        int b, g, r;
        if (pixelLength < MIN_PICTURE_BYTES) sampleFactor = 1;
        decayPeriod = 30 + (sampleFactor - 1) / 3;
        byte[] pixs = pixels;
        int total = pixelLength;
        int totalMax = pixelLength;
        // totalSize is the number of samples: bytes / (3 × sampleFactor). For example, 30000 bytes
        // with sampleFactor 10 give 1000 samples, and delta = 10 makes alpha and radius decay
        // every tenth sample. With sampleFactor 10, decayPeriod is 30 + 9 / 3 = 33.
        int totalSize = totalMax / (3 * sampleFactor);
        int delta = totalSize / SAMPLE_DIVISOR;
        int alpha = INIT_ALPHA;
        int beta = BETA_INIT;
        // Each weight is alpha × (1 − r²/32²) in units of 256. r = 0 gives 1024 × 256 = 262144,
        // exactly ALPHA_RAD_BIAS, which is a full move. r = 16 gives 196608, three quarters of the
        // distance.
        for (r = 0; r < RADIUS_INIT; r++)
            radiusWeights[r] = INIT_ALPHA * (((RADIUS_INIT * RADIUS_INIT - r * r) * RAD_BIAS) / (RADIUS_INIT * RADIUS_INIT));

        // scan through picture
        int step;
        if (pixelLength < MIN_PICTURE_BYTES) {
            step = 3;
        } else if (pixelLength % PRIME_1 != 0) {
            step = 3 * PRIME_1;
        } else if (pixelLength % PRIME_2 != 0) {
            step = 3 * PRIME_2;
        } else if (pixelLength % PRIME_3 != 0) {
            step = 3 * PRIME_3;
        } else {
            step = 3 * PRIME_4;
        }
        int pix = 0;
        for (int i = 0; i < totalSize; ) {
            b = (pixs[pix + 0] & 0xff) << 4;
            g = (pixs[pix + 1] & 0xff) << 4;
            r = (pixs[pix + 2] & 0xff) << 4;

            int j = findClosest(b, g, r);

            alterNeuron(alpha, j, b, g, r);
            if (radius != 0) alterNeighbors(radius, j, b, g, r); // alter neighbours
            pix += step;
            if (pix >= total) {
                pix -= totalMax;
            }
            i++;
            if (delta == 0) delta = 1;
            if (i % delta == 0) {
                // decay the learning rate and the neighbourhood radius
                alpha -= (alpha / decayPeriod);
                beta -= (beta / BETA_DIVISOR);
                // beta loses a thirtieth at each decay and radius is beta / 64: from 2048 the
                // first decay gives beta 1980 and radius 30. A radius of 1 becomes 0, after which
                // alterNeighbors is skipped.
                radius = (beta >> RADIUS_BIAS_SHIFT);
                if (radius <= 1) radius = 0;
                for (j = 0; j < radius; j++)
                    radiusWeights[j] = alpha * (((radius * radius - j * j) * RAD_BIAS) / (radius * radius));
            }

        }

}

    /**
     * unbiasNeurons must come before buildIndex because netIndex is indexed by 8-bit green values.
     * buildIndex and buildPalette both need the colour numbers that unbiasNeurons writes into slot
     * 3.
     */
    public byte[] quantize() {
        learn();
        unbiasNeurons();
        buildIndex();
        return buildPalette();
    }

    public void unbiasNeurons() {
        for (int i = 0; i < NET_SIZE; i++) {
            network[i][0] >>= 4;
            network[i][1] >>= 4;
            network[i][2] >>= 4;
            network[i][3] = i; // record colour no
        }
    }

    /**
     * Pulls neurons on both sides of winner i toward the sample, nearest first, using
     * radiusWeights[1], [2] and so on for distances 1, 2 and so on. lo and hi are exclusive bounds
     * clamped to -1 and NET_SIZE, so the walk stops at both ends. A weight of 196608 moves a
     * neighbour 196608 / 262144, three quarters of the way. An exception in one update is printed
     * and the walk carries on.
     */
    public void alterNeighbors(int rad, int i, int b, int g, int r) {
        int lo = i - rad;
        if (lo < -1) {
            lo = -1;
        }
        int hi = i + rad;
        if (hi > NET_SIZE) {
            hi = NET_SIZE;
        }
        int j = i + 1;
        int k = i - 1;
        int m = 1;
        while (j < hi || k > lo) {
            int a = radiusWeights[m++];
            if (j < hi) {
                int[] entry = network[j++];
                try {
                    entry[0] = entry[0] - (a * (entry[0] - b)) / ALPHA_RAD_BIAS;
                    entry[1] = entry[1] - (a * (entry[1] - g)) / ALPHA_RAD_BIAS;
                    entry[2] = entry[2] - (a * (entry[2] - r)) / ALPHA_RAD_BIAS;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (k > lo) {
                int[] entry = network[k--];
                try {
                    entry[0] = entry[0] - (a * (entry[0] - b)) / ALPHA_RAD_BIAS;
                    entry[1] = entry[1] - (a * (entry[1] - g)) / ALPHA_RAD_BIAS;
                    entry[2] = entry[2] - (a * (entry[2] - r)) / ALPHA_RAD_BIAS;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps two winners by Manhattan distance: the plain nearest, which gets the reward, and the
     * nearest after subtracting bias >> 12, which is returned. Every neuron's freq loses freq >>
     * 10, and its bias gains that amount << 10. The plain winner gains 64 in freq and loses 65536
     * in bias, which adds 16 to its next biased distance. With the starting freq of 256, freq >>
     * 10 is 0, so at first only the winner's counters change.
     */
    public int findClosest(int b, int g, int r) {
        // Search for biased BGR values
        int i, s;
        int dist, bestPosition, bestbiaspos, bestd, biasdist, bestbiasd, betafreq;
        bestd = Integer.MAX_VALUE;
        bestbiasd = Integer.MAX_VALUE;
        bestPosition = -1;
        bestbiaspos = -1;
        for (i = 0; i < NET_SIZE; i++) {
            int[] n = network[i];
            dist = n[0] - b;
            if (dist < 0) dist = -dist;
            s = n[1] - g;
            if (s < 0) s = -s;
            dist += s;
            s = n[2] - r;
            if (s < 0) s = -s;
            dist += s;
            if (dist < bestd) {
                bestd = dist;
                bestPosition = i;
            }
            biasdist = dist - ((bias[i]) >> (INT_BIAS_SHIFT - NET_BIAS_SHIFT));
            if (biasdist < bestbiasd) {
                bestbiasd = biasdist;
                bestbiaspos = i;
            }
            betafreq = freq[i] >> BETA_SHIFT;
            freq[i] -= betafreq;
            bias[i] += betafreq << GAMMA_SHIFT;
        }
        freq[bestPosition] += BETA;
        bias[bestPosition] -= BETA_GAMMA;
        return (bestbiaspos);
    }

    /**
     * Needs buildIndex first, and returns a colour number, that is, a palette index. It starts at
     * netIndex[g] and walks up and down the green-sorted network together. Each direction stops
     * once the green gap alone reaches bestd, because further entries that way are no closer in
     * green. bestd starts at 1000, above the largest possible distance 3 × 255 = 765, so the first
     * entry examined is always accepted.
     */
    public int lookupIndex(int b, int g, int r) {
        int i, j, dist, a, bestPosition;
        int[] n;
        bestPosition = -1;
        i = netIndex[g];
        j = i - 1;
        int bestd = 1000;
        while ((i < NET_SIZE) || (j >= 0)) {
            if (i < NET_SIZE) {
                n = network[i];
                dist = n[1] - g;
                if (dist >= bestd) i = NET_SIZE;
                else {
                    i++;
                    if (dist < 0) dist = -dist;
                    a = n[0] - b;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = n[2] - r;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            bestPosition = n[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                n = network[j];
                dist = g - n[1];
                if (dist >= bestd) j = -1;
                else {
                    j--;
                    if (dist < 0) dist = -dist;
                    a = n[0] - b;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = n[2] - r;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            bestPosition = n[3];
                        }
                    }
                }
            }
        }
        return (bestPosition);
    }

    /**
     * Moves the winner alpha / 1024 of the way toward the sample. Alpha 1024 copies the sample;
     * alpha 512 with n[0] = 1600 and b = 800 gives 1600 − 400 = 1200.
     */
    public void alterNeuron(int alpha, int i, int b, int g, int r) {
        int[] n = network[i];
        int tmp = alpha;
        n[0] -= (tmp * (n[0] - b)) / INIT_ALPHA;
        n[1] -= (tmp * (n[1] - g) / INIT_ALPHA);
        n[2] -= (tmp * (n[2] - r) / INIT_ALPHA);
    }
}
