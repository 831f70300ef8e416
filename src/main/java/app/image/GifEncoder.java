/*
 * Callers call addFrame once per frame and then finish. The first addFrame fixes the size and
 * writes the header. finish writes the trailer and flushes but leaves the stream open. Each frame
 * becomes blue-green-red bytes, then a palette and a palette index per pixel, written through
 * BitWriter as LZW sub-blocks.
 */
package app.image;

import android.graphics.Bitmap;

import app.image.quantize.ColorQuantizer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (GIF89a, looping for ever): each frame gets its own 256-colour palette
 * from ColorQuantizer and is LZW-compressed. All frames take the first frame's size.
 */
public class GifEncoder {

    public final OutputStream out;
    public int width, height;
    public boolean started;

    public GifEncoder(OutputStream out) {
        this.out = out;
    }

    /**
     * Adds a frame shown for delayMs milliseconds.
     */
    public void addFrame(Bitmap frame, int delayMs) throws IOException {
        // The header needs the screen size, so it waits for the first frame.
        if (!started) {
            width = frame.getWidth();
            height = frame.getHeight();
            writeHeader();
            started = true;
        }
        if (frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        // Alpha is dropped: 0xFF112233 becomes the bytes 0x33, 0x22, 0x11.
        byte[] bgr = new byte[argb.length * 3];
        for (int i = 0, k = 0; i < argb.length; i++) {
            bgr[k++] = (byte) (argb[i] & 0xff);
            bgr[k++] = (byte) ((argb[i] >> 8) & 0xff);
            bgr[k++] = (byte) ((argb[i] >> 16) & 0xff);
        }
        ColorQuantizer quantizer = new ColorQuantizer(bgr, bgr.length, 10);
        byte[] palette = quantizer.quantize();
        byte[] indexed = new byte[argb.length];
        for (int i = 0, k = 0; i < argb.length; i++, k += 3) {
            indexed[i] = (byte) quantizer.lookupIndex(bgr[k] & 0xff, bgr[k + 1] & 0xff, bgr[k + 2] & 0xff);
        }
        // Graphic control extension: no transparency, delay in hundredths of a second.
        int delay = Math.max(1, delayMs / 10);
        // The bytes are: introducer, label, block size 4, packed flags, delay low and high,
        // transparent index, terminator. A delay of 250 ms gives 25, while 5 ms rounds to 0 and is
        // raised to 1.
        out.write(new byte[] {0x21, (byte) 0xf9, 4, 0, (byte) delay, (byte) (delay >> 8), 0, 0});
        // Image descriptor with a local colour table of 256 entries.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // 0x80 sets the local table flag, and the size field 7 gives 2^(7+1) = 256 entries, so the
        // palette must hold 768 bytes.
        out.write(0x87);
        for (int i = 0; i < palette.length; i += 3) {
            // Each triple is written last byte first, which turns the blue-green-red order fed to
            // the quantizer into red, green, blue.
            out.write(palette[i + 2]);
            out.write(palette[i + 1]);
            out.write(palette[i]);
        }
        writeLzw(indexed, 8);
    }

    public void finish() throws IOException {
        out.write(0x3b);
        out.flush();
    }

    public void writeHeader() throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0);
        out.write(0);
        out.write(0);
        // Netscape extension: loop for ever.
        out.write(new byte[] {0x21, (byte) 0xff, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // A 3-byte sub-block: id 1, then the loop count 0 in little-endian order, then the
        // terminator.
        out.write(new byte[] {3, 1, 0, 0, 0});
    }

    public void writeShort(int value) throws IOException {
        // Little-endian: 300 is written as 0x2C, 0x01.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /**
     * LZW with variable code sizes up to 12 bits, written in sub-blocks of at most 255 bytes.
     */
    public void writeLzw(byte[] pixels, int minCodeSize) throws IOException {
        out.write(minCodeSize);
        // With size 8, clear is 256, end is 257 and the first free code is 258, and codes start at
        // 9 bits.
        int clear = 1 << minCodeSize, end = clear + 1;
        java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
        int next = end + 1, codeSize = minCodeSize + 1;
        BitWriter bits = new BitWriter();
        bits.write(clear, codeSize);
        int prefix = pixels.length > 0 ? pixels[0] & 0xff : 0;
        for (int i = 1; i < pixels.length; i++) {
            int c = pixels[i] & 0xff;
            // The key holds the prefix code, which is up to 12 bits, above the next byte: prefix
            // 258 and byte 7 give 258 << 8 | 7.
            int key = (prefix << 8) | c;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            bits.write(prefix, codeSize);
            if (next < 4096) {
                table.put(key, next++);
                // Adding code 512 makes next 513, which is above 1 << 9, so codes grow to 10 bits.
                // The width is capped at 12 bits.
                if (next > (1 << codeSize) && codeSize < 12) codeSize++;
            } else {
                // Once 4096 codes exist, a clear code sent at the current width resets both the
                // table and the code width.
                bits.write(clear, codeSize);
                table.clear();
                next = end + 1;
                codeSize = minCodeSize + 1;
            }
            prefix = c;
        }
        // Empty input emits only the clear and end codes.
        if (pixels.length > 0) bits.write(prefix, codeSize);
        // The reader grows its code size after the last code as after any other.
        if (next == (1 << codeSize) && codeSize < 12) codeSize++;
        bits.write(end, codeSize);
        bits.flush();
        out.write(0);
    }

    /**
     * Packs codes least significant bit first into sub-blocks.
     */
    public class BitWriter {
        public final byte[] block = new byte[255];
        public int blockLength, current, currentBits;

        public void write(int code, int size) throws IOException {
            // Bits accumulate least significant first: a 9-bit 256 emits 0x00 and keeps one bit.
            current |= code << currentBits;
            currentBits += size;
            while (currentBits >= 8) {
                add(current & 0xff);
                current >>= 8;
                currentBits -= 8;
            }
        }

        public void add(int b) throws IOException {
            block[blockLength++] = (byte) b;
            if (blockLength == 255) writeBlock();
        }

        public void flush() throws IOException {
            // Leftover bits go out zero-padded in one last byte.
            if (currentBits > 0) add(current & 0xff);
            current = currentBits = 0;
            if (blockLength > 0) writeBlock();
        }

        public void writeBlock() throws IOException {
            out.write(blockLength);
            out.write(block, 0, blockLength);
            blockLength = 0;
        }
    }
}
