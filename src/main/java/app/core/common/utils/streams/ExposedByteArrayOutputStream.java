package app.core.common.utils.streams;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * A ByteArrayOutputStream that hands out its own buffer when it is filled exactly, instead of a
 * copy.
 */
public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    public byte[] getBytes() {
        return count == buf.length ? buf : Arrays.copyOf(buf, count);
    }
}
