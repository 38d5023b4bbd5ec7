/*
 * Encrypts and decrypts strings with AES in CBC mode under one of two keys, each built from a
 * DataBus constant by taking its MD5 hex string. The cipher adds no padding of its own, so
 * plaintext is padded with spaces to a multiple of 16 bytes before encryption. Decryption trims
 * that padding off again, which also removes any whitespace the original had at its ends.
 * Ciphertext travels as Base64 text, and any failure in either direction returns null instead of
 * throwing.
 */
package unnamed;

import android.util.Base64;

import com.calrorix.android.contacts.common.DataBus;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Sixteen bytes, the length CBC needs for an IV, and shared by every call, so the same text
     * and key always give the same Base64 output.
     */
    private static final byte[] iv = "0000000000000000".getBytes();
    /**
     * Both keys are computed once at class load, after iv, and reused by every call.
     */
    private static final byte[] contactKey = getContactKey();
    private static final byte[] fileMaskKey = getFileMaskKey();

    public static String encryptDefault(final String str) {
        return enc(str, contactKey);
    }

    public static String encryptFileMask(final String str) {
        return enc(str, fileMaskKey);
    }

    public static String enc(final String str,final byte[] key) {
        String output = null;
        try {
            final IvParameterSpec ivSpec = new IvParameterSpec(iv);
            final SecretKeySpec aesKeySpec = new SecretKeySpec(key, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec, ivSpec);
            // padWithSpaces measures UTF-8 length, matching the bytes encrypted here, so the input
            // is block-aligned as NoPadding requires.
            final byte[] encrypted = cipher.doFinal(padWithSpaces(str).getBytes("utf-8"));
            // Flag 0 is Base64.DEFAULT; decrypt decodes with the same flag.
            output = new String(Base64.encode(encrypted, 0));
        } catch (Exception e) {
        }
        return output;
    }

    public static String decryptDefault(final String str) {
        return decrypt(str, contactKey);
    }

    public static String decryptFileMask(final String str) {
        return decrypt(str, fileMaskKey);
    }

    public static String decrypt(String str,final byte[] key) {
        String output = null;
        try {
            final byte[] encrypted = Base64.decode(str, 0);
            final IvParameterSpec ivSpec = new IvParameterSpec(iv);
            final SecretKeySpec aesKeySpec = new SecretKeySpec(key, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKeySpec, ivSpec);
            final byte[] decrypted = cipher.doFinal(encrypted);
            // trim strips the trailing spaces that padWithSpaces added.
            output = new String(decrypted).trim();
        } catch (Exception e) {
        }
        return output;
    }

    // Pads with spaces up to the next multiple of the AES block size (a full block if already aligned).
    private static String padWithSpaces(String str) {
        final int reqLength = 16;
        int length;
        try {
            length = str.getBytes("UTF-8").length % reqLength;
        } catch (UnsupportedEncodingException e) {
            length = str.length();
        }
        // Always 1 to 16: "hello" (5 bytes) gets 11 spaces to reach 16, while a 16-byte string
        // gets a full extra block of 16 spaces.
        final int padding =  reqLength - length;
        final StringBuilder stringBuilder = new StringBuilder(str);
        for (int i = 0; i < padding; i++) {
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    public static String md5Hex(String message) {
        // A null message is returned as null; if MD5 is unavailable the message itself is returned
        // unhashed.
        String digest = message;
        if (message != null) {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
                md.update(message.getBytes());
                // Signum 1 keeps the digest positive, but toString(16) drops leading zeros, so the
                // loop left-pads back to 32 hex digits; a digest whose first byte is 0x0a yields
                // 31 digits and gets one "0".
                digest = new BigInteger(1, md.digest()).toString(16);
                while (digest.length() < 32) {
                    digest = "0" + digest;
                }
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return digest;
    }

    public static byte[] getContactKey() {
        return md5Bytes(getContactSource());
    }

    private static byte[] getFileMaskKey() {
        return md5Bytes(DataBus.FILE_MASK);
    }

    // The 32-character hex MD5 string itself is used as the key bytes.
    private static byte[] md5Bytes(String message) {
        // The hex string gives 32 ASCII bytes, so the AES key is 256 bits long.
        String digest = md5Hex(message);
        if (digest == null) {
            digest = "";
        }
        return digest.getBytes();
    }

    private static String getContactSource(){
        return DataBus.CONTACT;
    }
}
