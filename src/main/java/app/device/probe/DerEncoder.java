package app.device.probe;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DerEncoder {
    public static final byte[] OID_ECDSA_WITH_SHA256;
    public static final byte[] OID_SHA256_WITH_RSA;
    public static final byte[] OID_COMMON_NAME;
    public static final byte[] OID_MESSAGE_DIGEST;
    public static final byte[] OID_RANDOM_NONCE;
    public static final byte[] OID_CONTENT_TYPE;
    public static final byte[] OID_LOCAL_KEY_ID;
    public static final byte[] OID_DATA;
    public static final byte[] OID_SIGNED_DATA;
    public static final byte[] OID_SHA256;

    static {
        OID_ECDSA_WITH_SHA256 = new byte[] { 6, 8, 42, -122, 72, -50, 61, 4, 3, 2 };

        OID_SHA256_WITH_RSA = new byte[] { 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 11 };

        OID_COMMON_NAME = new byte[] { 6, 3, 85, 4, 3 };

        OID_MESSAGE_DIGEST = new byte[] { 6, 9, 42, -122, 72, -122, -9, 13, 1, 9, 4 };

        OID_RANDOM_NONCE = new byte[] { 6, 10, 42, -122, 72, -122, -9, 13, 1, 9, 25, 3 };

        OID_CONTENT_TYPE = new byte[] { 6, 9, 42, -122, 72, -122, -9, 13, 1, 9, 3 };

        OID_LOCAL_KEY_ID = new byte[] { 6, 9, 42, -122, 72, -122, -9, 13, 1, 9, 21 };

        OID_DATA = new byte[] { 6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 1 };

        OID_SIGNED_DATA = new byte[] { 6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 2 };

        OID_SHA256 = new byte[] { 6, 9, 96, -122, 72, 1, 101, 3, 4, 2, 1 };
    }

    /**
     * Compute length's serialize in DER
     *
     * @param length The length to serialize.
     * @param array  Destination buffer. Pass null for calc only.
     * @param index  Index in destination buffer. Pass -1 for calc only.
     * @return The length of the serialized length in bytes.
     */
    public static int encodeLength(int length, @Nullable byte[] array, int index) {
        // Lengths of 128 and above use the long form: 0x80 ORed with the count of length bytes, then
        // those bytes big-endian. For example, 300 gives 0x82 0x01 0x2C and returns 3.
        if (length > 127) {
            int lenBytes;
            // Counts the significant bytes of length, so a length of 300 needs 2.
            for (lenBytes = 0; (length >> (lenBytes * 8)) != 0; ++lenBytes) ;

            if (array != null) {
                array[index++] = (byte) (0x80 | lenBytes);
                for (int i = lenBytes - 1; i >= 0; --i) {
                    final byte b = (byte) ((length >> (i * 8)) & 0xff);
                    array[index++] = b;
                }
            }

            // Includes the leading 0x80|count byte.
            return (lenBytes + 1);
        } else {
            if (array != null && index > 0) {
                array[index] = (byte) length;
            }

            // Short form is a single byte holding the length itself.
            return 1;
        }
    }

    @Nullable
    public static byte[] encodeBitString(@Nullable byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        // The content carries one extra leading byte giving the unused bit count. For example, 4
        // input bytes give content length 5 and a 7-byte result: 03 05 00 plus the 4 bytes.
        final int length = bytes.length + 1 /* unused bits */;
        final byte[] newArray = new byte[1 /* Tag */ + encodeLength(length, null, -1) + length];

        int index = 0;

        // Bit String Tag
        newArray[index++] = 3;

        // A length byte count of 2 or more shifts where the unused-bits byte and the contents
        // land.
        index += encodeLength(length, newArray, index);

        // unused bits
        newArray[index++] = 0;

        // contents
        System.arraycopy(bytes, 0, newArray, index, bytes.length);

        return newArray;
    }

    @Nullable
    public static byte[] encodeOctetString(@Nullable byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        final int length = bytes.length;
        final byte[] newArray = new byte[1 /* Tag */ + encodeLength(length, null, -1) + length];

        // Octet String Tag
        newArray[0] = 4;

        // The return value of encodeLength locates where the contents start, just after the length
        // bytes.
        System.arraycopy(bytes, 0, newArray, 1 /* Tag */ + encodeLength(length, newArray, 1), bytes.length);

        return newArray;
    }

    @Nonnull
    public static byte[] toDerBytes(@Nullable Object obj) {
        // A byte[] is taken as an already encoded element, so it is copied unchanged rather than
        // wrapped.
        if (obj != null && (obj instanceof byte[])) {
            // Just clone the bytes if they come in as byte array
            return ((byte[]) obj).clone();
        } else {
            // This takes two passes over the same encoder. The size-only pass sizes the buffer
            // exactly, and the second pass fills it.
            byte[] array = new byte[encodeValue(obj, null, -1)];
            encodeValue(obj, array, 0);
            return array;
        }
    }

    /**
     * Serialize a TLV container for value in DER.
     *
     * @param tag    The tag identifier.
     * @param value  The value array to serialize to TLV. Can not be null.
     * @param array  Destination buffer. Pass null for calc only.
     * @param offset Offset in destination buffer.
     * @return The length of the serialized TLV.
     */
    public static int encodeTagged(int tag, @Nullable byte[] value, byte[] array, int offset) {
        // assume value is not null
        final int totalLength = 1 /* tag id */ + encodeLength(value.length, null, -1) + value.length;

        // If there is no buffer, or one shorter than the element, only the size is returned and
        // nothing is written.
        if (array != null && array.length >= totalLength) {
            int index = offset;
            array[index++] = (byte) tag;
            index += encodeLength(value.length, array, index);

            System.arraycopy(value, 0, array, index, value.length);
        }

        return totalLength;
    }

    /**
     * Serialize a sequence in DER.
     *
     * @param list   The sequence to serialize to DER.
     * @param array  Destination buffer. Pass null for calc only.
     * @param offset Offset in destination buffer.
     * @return The length of the serialized sequence.
     */
    public static int encodeSequence(List list, @Nullable byte[] array, int offset) {
        int index;
        if (array != null) {
            // write sequence tag, contents start after the tag and a 1 byte length
            array[offset] = (byte) 48;
            // Children are written assuming a one-byte length. If the real length needs more
            // bytes, they are shifted right below, so array needs room for those extra bytes.
            index = offset + 1 /* tag identifier */ + 1 /* length min 1 bytes */;
        } else {
            index = offset;
        }
        int contentLength = 0;
        for (Object obj : list) {
            final int bytesWritten = encodeValue(obj, array, index);
            contentLength += bytesWritten;

            // In size-only mode index stays put, because encodeValue ignores it when array is
            // null.
            index = (array != null) ? (index + bytesWritten) : index;
        }

        // calc length
        final int lengthLength = encodeLength(contentLength, null, -1);

        // calc size
        final int totalLength = 1 /* Tag */ + lengthLength + contentLength;

        // Serialize length
        if (array != null) {
            if (lengthLength > 1) {
                // need to move data further, because length takes more than 1 byte
                System.arraycopy(array, offset + 2, array, offset + 1 + lengthLength, contentLength);
            }

            encodeLength(contentLength, array, offset + 1);
        }

        return totalLength;
    }

    /**
     * Serialize a set in DER.
     *
     * @param set    The set to serialize to DER.
     * @param array  Destination buffer. Pass null for calc only.
     * @param offset Offset in destination buffer.
     * @return The length of the serialized set.
     */
    public static int encodeSet(Set set, @Nullable byte[] array, int offset) {
        // Calc only
        if (array == null) {
            // The size-only pass skips sorting, since the order does not change the total length.
            int contentLength = 0;
            for (Object obj : set) {
                contentLength += encodeValue(obj, null, -1);
            }

            final int lengthLength = encodeLength(contentLength, null, -1);
            return (1 /* Tag */ + lengthLength + contentLength);
        }

        // Get value arrays, so we can easily sort them
        final List<byte[]> valueArrays = new ArrayList<>(set.size());
        int contentLength = 0;
        for (Object obj : set) {
            // Each member is encoded on its own so the encoded forms can be compared and ordered.
            byte[] objValueArray = toDerBytes(obj);
            valueArrays.add(objValueArray);
            contentLength += objValueArray.length;
        }

        // Calculate sizes
        final int lengthLength = encodeLength(contentLength, null, -1);
        final int totalLength = 1 /* Tag */ + lengthLength + contentLength;

        // If the buffer is too short, nothing is written and only the needed size is returned.
        if (array.length < totalLength) {
            return totalLength;
        }

        // sort value arrays by contents because a set has to be sorted
        Collections.sort(valueArrays, new ByteArrayComparator());

        // write set tag
        int index = offset;
        array[index++] = (byte) 49;

        // write set length
        index += encodeLength(contentLength, array, index);

        // write contents
        for (byte[] value : valueArrays) {
            System.arraycopy(value, 0, array, index, value.length);
            index += value.length;
        }

        return totalLength;
    }

    /**
     * Serialize a value in DER.
     *
     * @param obj    The value to serialize to DER.
     * @param array  Destination buffer. Pass null for calc only.
     * @param offset Offset in destination buffer.
     * @return The length of the serialized value.
     */
    public static int encodeValue(@Nullable Object obj, @Nullable byte[] array, int offset) {
        // List and Set are tested before null, so an empty container still encodes as an empty
        // SEQUENCE or SET rather than NULL.
        if (obj instanceof List) {
            return encodeSequence((List) obj, array, offset);
        } else if (obj instanceof Set) {
            return encodeSet((Set) obj, array, offset);
        } else if (obj == null) {
            // Null encodes as the two-byte NULL element 05 00.
            int index = offset;
            if (array != null) {
                array[index++] = 5; // NULL tag
                array[index] = 0;
            }
            return 2;
        } else if (obj instanceof String) {
            final byte[] val = String.valueOf(obj).getBytes(Charset.forName("UTF8"));
            return encodeTagged(12, val, array, offset); // UTF8String tag
        } else if (obj instanceof Integer) {
            // toByteArray gives minimal two's complement, so a leading 0x00 keeps positive values
            // positive. For example, 128 encodes as 02 02 00 80.
            BigInteger bi = BigInteger.valueOf(((int) obj));
            final byte[] val = bi.toByteArray();
            return encodeTagged(2, val, array, offset);
        } else if (obj instanceof BigInteger) {
            final byte[] val = ((BigInteger) obj).toByteArray();
            return encodeTagged(2, val, array, offset);
        } else if (obj instanceof byte[]) {
            byte[] objBytes = (byte[]) obj;

            // Raw bytes are spliced in as an already encoded element, with no tag added.
            if (array != null) {
                System.arraycopy(objBytes, 0, array, offset, objBytes.length);
            }

            return objBytes.length;
        }

        // Unknown type
        return 0;
    }

    /**
     * Serialize a context zero value in DER.
     *
     * @param obj The value to serialize to DER.
     * @return The new allocated byte array of the serialized value.
     */
    @Nonnull
    public static byte[] encodeContextZero(@Nullable Object obj) {
        // obj must encode to at least one byte, otherwise writing the tag at index 0 fails.
        final byte[] array = new byte[encodeValue(obj, null, -1)];
        encodeValue(obj, array, 0);
        // change first byte to 0xA0 (context 0)
        array[0] = (byte) 0xA0;
        return array;
    }

}
