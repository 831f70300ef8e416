/*
 * Converts Serializable objects to and from strings by running Java serialization into a byte
 * array and writing each byte as two letters. A null object becomes an empty string, and an empty
 * or null string becomes null, so those round-trip. Any other failure surfaces as a plain
 * IOException without the original cause.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		if (obj == null)
			return "";
		try {
			ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
			ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
			objStream.writeObject(obj);
			objStream.close();
			return bytesToHex(serialObj.toByteArray());
		} catch (Exception e) {
			throw new IOException();
		}
	}

	public static Object deserialize(String serialStr) throws IOException {
		if (serialStr == null || serialStr.length() == 0)
			return null;
		try {
			ByteArrayInputStream serialObj = new ByteArrayInputStream(
					hexToBytes(serialStr));
			ObjectInputStream objStream = new ObjectInputStream(serialObj);
			return objStream.readObject();
		} catch (Exception e) {
			throw new IOException();
		}
	}

	// Encodes each nibble as a letter from 'a' to 'p'
	public static String bytesToHex(byte[] bytes) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The high nibble comes first: byte 0x3C gives 'd' then 'm'.
			result.append((char) (((bytes[i] >> 4) & 0xf) + 'a'));
			result.append((char) ((bytes[i] & 0xf) + 'a'));
		}
		return result.toString();
	}

	public static byte[] hexToBytes(String str) {
		// Expects an even length, as bytesToHex produces. The pair 'a','b' gives (0 << 4) + 1 = 1.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < str.length(); i += 2) {
			char c = str.charAt(i);
			bytes[i / 2] = (byte) ((c - 'a') << 4);
			c = str.charAt(i + 1);
			bytes[i / 2] += (c - 'a');
		}
		return bytes;
	}
}
