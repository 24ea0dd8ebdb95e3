/*
 * Static helper that hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text.
 */
package cyvatix.library.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex text.
 */
public final class MD5 {

    private MD5() {
    }

    public static String hash(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x gives two lowercase digits per byte, padding small values, so the 16-byte
            // digest becomes 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
