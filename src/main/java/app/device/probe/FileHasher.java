/*
 * Computes a file's MD5 as a 32-character lowercase hex string, or hands the work to SdkHost when
 * its hashingEnabled flag is set. hashSourceDir applies this to the path that P.i returns for the
 * context, but only after PathValidator accepts the path. A missing algorithm, a missing file or a
 * read error gives null instead of an exception.
 */
package app.device.probe;

import com.threatmetrix.TrustDefender.internal.P;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.annotation.Nonnull;

public class FileHasher {
    public static final String logTag = DebugLog.tagFor(
            FileHasher.class);

    public static String md5OfFile(@Nonnull String file) throws InterruptedException {
        // let the host compute the hash when it is able to
        if (SdkHost.getInstance().hashingEnabled) {
            return SdkHost.getInstance().md5OfFile(file);
        }

        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        FileInputStream filereader;
        try {
            filereader = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }

        // Reads in 8 KB chunks so the whole file never has to sit in memory; read returns -1 at
        // end of stream, which ends the loop.
        byte[] bytes = new byte[8192];
        int byteCount;
        String hexstring = null;
        try {
            while ((byteCount = filereader.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            byte[] digest = digester.digest();
            // BigInteger drops leading zero digits, so the hex is left-padded with spaces to 32
            // and the spaces become '0'; a digest starting 0x0a yields 31 digits and gains one
            // '0'.
            hexstring = String.format("%32s", new BigInteger(1, digest).toString(
                    16)).replace(' ', '0');
        } catch (IOException exception) {
            // just swallow the exception
        } finally {
            try {
                filereader.close();
            } catch (IOException y) {
                // swallow
            }
        }

        // Still null here if reading threw.
        return hexstring;
    }

    public static String hashSourceDir(@Nonnull P.a_2 context) throws InterruptedException {
        String sourceDir = P.i(context);
        DebugLog.log(logTag, "sourceDir: " + sourceDir);
        return PathValidator.isValid(sourceDir) ? md5OfFile(sourceDir) : null;
    }

}
