/*
 * Builds request signatures, tokens and Basic auth headers. buildSignature sorts the parameters,
 * joins them with the salt and hashes the text with md5, whose digest toHex turns into lowercase
 * hex. aesEncrypt and aesDecrypt share one AES transformation, key bytes taken as UTF-8 and UTF-8
 * text; generateToken, and encrypt followed by encode, pass its output through toHex.
 * buildAuthHeader reads the stored account id and encrypted password and hands them to
 * buildBasicAuth.
 */
package app.util;

import app.model.kv.NamedValue;

import android.util.Base64;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    public static final boolean debugFlag = true;

    public static final boolean loggingFlag = true;

    public static final String publicKeyParam = "public_key";
    public static final String checksumParam = "check_sum";
    public static final String encPasswordParam = "EncPassword";
    public static final String tokenParam = "tk";
    public static final String timestampParam = "ts";

    public static final String hashSecret = "YOUR_HASH_SECRET";
    public static final String signSalt = "YOUR_SIGN_SALT";
    public static final String aesKey = "YOUR_AES_KEY_16B";

    public static CryptoHelper instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static CryptoHelper getInstance() {
        if (instance == null)
            instance = new CryptoHelper();
        return instance;
    }

    // MD5 over the name-sorted "name:value|" pairs followed by the signing salt
    public String buildSignature(List<NamedValue> params) {

        // For params b=2 and a=1 the text becomes a:1|b:2| followed by signSalt; null or empty
        // params leave only the salt.
        StringBuilder plain_sig_text = new StringBuilder();

        if (params != null && params.size() > 0) {
            // The sort happens in place, so the caller's list is reordered too.
            params = sortParams(params);

            for (NamedValue p : params) {
                plain_sig_text.append(p.getName()).append(":").append(p.getValue());
                plain_sig_text.append("|");
            }
        }

        plain_sig_text.append(signSalt);

        String res = plain_sig_text.toString();

        try {
            // If hashing throws, the unhashed text is returned instead.
            res = md5(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public List<NamedValue> sortParams(List<NamedValue> unsorted) {
        Collections.sort(unsorted, new NameComparator(this));
        return unsorted;
    }

    public String md5(String string) throws NoSuchAlgorithmException {
        if (string == null || string.length() == 0)
            throw new IllegalArgumentException(
                    "String to encript cannot be null or zero length");

        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, so non-ASCII text is hashed as that charset
        // encodes it.
        md.update(string.getBytes());
        byte[] bytes = md.digest();
        return toHex(bytes);
    }

    public String generateToken() {
        String uuid = UUID.randomUUID().toString();
        try {
            byte[] ciphertext = aesEncrypt(uuid, aesKey);
            return toHex(ciphertext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each byte becomes exactly two lowercase digits, zero-padded below 0x10: 0x0A gives 0a and
     * 0xFF gives ff, so the result is twice the input length.
     */
    public String toHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if ((bytes[i] & 0xFF) < 0x10)
                hex.append("0" + Integer.toHexString((bytes[i] & 0xFF)));
            else
                hex.append(Integer.toHexString(bytes[i] & 0xFF));
        }

        return hex.toString();
    }

    public String buildBasicAuth(String user, String password) {
        String loginPassword = user + ":" + password;
        // NO_WRAP keeps the Base64 on one line; user a and password b give Basic YTpi.
        return "Basic " + Base64.encodeToString(loginPassword.getBytes(), Base64.NO_WRAP);
    }

    public byte[] hexToBytes(String source) throws Exception {
        // Rejects null and odd lengths; a non-hex pair makes parseInt throw NumberFormatException.
        // For example 0aff yields the bytes 0x0A and 0xFF.
        if (source == null || source.length() % 2 != 0) {
            throw new Exception("Invalid hex string :" + source);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int index = 0; index < source.length(); index += 2) {
            String hexChar = source.substring(index, index + 2);
            baos.write((byte) Integer.parseInt(hexChar, 16));
        }

        return baos.toByteArray();
    }

    public byte[] aesEncrypt(String plainText, String key) throws Exception {
        // Plain AES leaves mode and padding to the provider's default, so aesDecrypt must use the
        // same string; the key's UTF-8 bytes must be 16, 24 or 32 long or init throws.
        Cipher cipher = Cipher.getInstance("AES");
        SecretKey secretkey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretkey);
        byte[] ciphertext = cipher.doFinal(plainText.getBytes("UTF-8"));
        return ciphertext;
    }

    /**
     * AES of a text, its bytes carried one to a char (ISO-8859-1); encode makes it hex for
     * sending.
     */
    public String encrypt(String plainText, String key) throws Exception {
        // ISO-8859-1 maps each byte to one char and back, so encode recovers the exact ciphertext
        // bytes.
        return new String(aesEncrypt(plainText, key), "ISO-8859-1");
    }

    public String encode(String binary) throws Exception {
        return toHex(binary.getBytes("ISO-8859-1"));
    }

    public String aesDecrypt(byte[] ciphertext, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        SecretKey secretkey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretkey);
        byte[] plainText = cipher.doFinal(ciphertext);
        return new String(plainText, "UTF-8");
    }

    public String buildAuthHeader() {

        // Fails at once when the application instance is not yet set.
        if (ZippieApplication.instance == null)
            throw new IllegalArgumentException("Security mContext cannot be null or empty.");

        String accountId = SaveData.getInstance().getAccountId();
        String EncryptedPassword = SaveData.getInstance().getEncryptedPassword();
        String authHeader = buildBasicAuth(accountId, EncryptedPassword);
        return authHeader;
    }

}
