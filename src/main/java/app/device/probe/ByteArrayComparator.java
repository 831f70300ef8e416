package app.device.probe;

import java.util.Comparator;

/**
 * Orders byte arrays as DER orders the members of a SET: byte by byte as unsigned values, a
 * shorter array first when it is a prefix of the other.
 */
public class ByteArrayComparator implements Comparator<byte[]> {

    @Override
    public int compare(byte[] first, byte[] second) {
        int length = Math.min(first.length, second.length);
        for (int i = 0; i < length; i++) {
            int difference = (first[i] & 0xff) - (second[i] & 0xff);
            if (difference != 0) {
                return difference;
            }
        }
        return first.length - second.length;
    }
}
